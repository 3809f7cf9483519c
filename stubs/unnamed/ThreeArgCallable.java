// Stand-in for kotlin-stdlib's function type of 3 argument(s), under the name the code calls it by.
package unnamed;

import kotlin.jvm.functions.Function3;

public interface ThreeArgCallable extends Function3<Object, Object, Object, Object> {
}
