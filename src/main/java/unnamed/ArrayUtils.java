/*
 * Wraps an array as a fixed-size list backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }
}
