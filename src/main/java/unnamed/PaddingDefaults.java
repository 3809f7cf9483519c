/*
 * The static initializer converts a color and discards the result, then runs a non-negative
 * padding check on zero, which always passes.
 */
package unnamed;

public abstract class PaddingDefaults {
    public static final int ZERO = 0;

    static {
        ColorUtils.fromArgb(4284900966L);
        float f = 0;
        if (((f >= 0 ? 1 : 0) & (f >= 0 ? 1 : 0) & (f >= 0 ? 1 : 0) & (f >= 0 ? 1 : 0)) == 0) {
            ErrorUtils.throwIllegalArgument("Padding must be non-negative");
        }
    }
}
