/*
 * Brush that paints one packed color value. applyTo resets the paint alpha to full, writes the
 * color with the requested alpha folded into it, and removes any shader.
 */
package unnamed;

public final class SolidColorBrush extends BrushBase {
    public final long value;

    public SolidColorBrush(long value) {
        this.value = value;
    }

    @Override
    public final void applyTo(float alpha, long size, CanvasPaint paint) {
        // The paint alpha stays at 1 because the requested alpha is applied to the color itself
        // below.
        paint.setAlpha(1.0f);
        long color = this.value;
        // The color's own alpha is multiplied by the requested one; for example, 0.8 times 0.5
        // gives 0.4. An alpha of exactly 1 leaves the color unchanged.
        paint.setColor(alpha != 1.0f ? ColorOps.copyWithAlpha(ColorOps.alpha(color) * alpha, color) : color);
        // A shader left on the paint would take the place of the solid color, so it is cleared
        // when present.
        if (paint.shader != null) {
            paint.setShader(null);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SolidColorBrush)) {
            return false;
        }
        long other = ((SolidColorBrush) obj).value;
        // Compares the two packed values as unsigned longs, so only identical bits count as equal.
        return ULongOps.equalsULong(this.value, other);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return ObjectHelpers.concat("SolidColor(value=", ColorOps.describe(this.value), ")");
    }
}
