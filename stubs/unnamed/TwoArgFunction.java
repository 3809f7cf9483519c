// Stand-in for kotlin-stdlib's function type of 2 argument(s), under the name the code calls it by.
package unnamed;

import kotlin.jvm.functions.Function2;

public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
