// Stand-in for kotlin-stdlib's function type of 1 argument(s), under the name the code calls it by.
package unnamed;

import kotlin.jvm.functions.Function1;

public interface SingleArgFunction extends Function1<Object, Object> {
}
