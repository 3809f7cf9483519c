// Stand-in for the UI runtime's colour value: an ARGB int in the high 32 bits of a long.
package unnamed;

public final class ColorOps {
    private ColorOps() {
    }

    public static float alpha(long color) {
        return ((color >>> 56) & 0xff) / 255.0f;
    }

    public static long copyWithAlpha(float alpha, long color) {
        long bits = Math.round(alpha * 255.0f) & 0xffL;
        return (bits << 56) | (color & 0x00ffffffffffffffL);
    }

    public static String describe(long color) {
        return String.format("Color(0x%08X)", (int) (color >>> 32));
    }
}
