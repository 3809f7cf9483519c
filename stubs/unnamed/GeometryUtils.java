// Stand-in for the UI runtime's rectangle factory; offsets and sizes pack two float bit patterns, x/width high.
package unnamed;

public final class GeometryUtils {

    private GeometryUtils() {
    }

    public static FloatRect rectOf(long offset, long size) {
        float x = Float.intBitsToFloat((int) (offset >> 32));
        float y = Float.intBitsToFloat((int) offset);
        return new FloatRect(x, y, x + Float.intBitsToFloat((int) (size >> 32)), y + Float.intBitsToFloat((int) size));
    }
}
