// Stand-in for the UI runtime's colour factory (see ColorOps for the packing).
package unnamed;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static long fromArgb(long argb) {
        return argb << 32;
    }
}
