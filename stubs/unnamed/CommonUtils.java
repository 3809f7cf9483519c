// Stand-in for kotlin-stdlib's intrinsics that the code calls under this name, and the UI runtime's column arrangement.
package unnamed;

import android.view.Gravity;

public final class CommonUtils {
    /** Column children from the top. */
    public static final int columnArrangement = Gravity.TOP;

    private CommonUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int compareValues(Comparable first, Comparable second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }
}
