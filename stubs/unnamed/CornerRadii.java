// Stand-in for the UI runtime's corner radius value: two float bit patterns packed in a long, x high, y low.
package unnamed;

public final class CornerRadii {

    private CornerRadii() {
    }

    /** Equal when the packed bits are equal. */
    public static boolean areEqual(long first, long second) {
        return first == second;
    }

    public static String format(long radius) {
        return "CornerRadius(x=" + FloatFormatting.toStringAsFixed(Float.intBitsToFloat((int) (radius >> 32)))
                + ", y=" + FloatFormatting.toStringAsFixed(Float.intBitsToFloat((int) radius)) + ")";
    }
}
