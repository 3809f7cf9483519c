// Stand-in for kotlin-stdlib's intrinsics that the code calls under this name.
package unnamed;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int compareValues(Comparable first, Comparable second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }
}
