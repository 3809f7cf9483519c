// Stand-in for kotlin-stdlib's function type of 0 argument(s), under the name the code calls it by.
package unnamed;

import kotlin.jvm.functions.Function0;

public interface NoArgCallable extends Function0<Object> {
}
