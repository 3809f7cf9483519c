/*
 * Immutable rectangle given by its four edges plus one radius per corner, each radius a long
 * packing two floats: toString reads the high 32 bits as x and the low 32 bits as y. equals and
 * hashCode cover all eight fields. toString prints a single radius when all four corners match and
 * x equals y, an x/y pair when the corners match but x and y differ, and each corner otherwise.
 */
package unnamed;

public final class RoundRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final long topLeftRadius;
    public final long topRightRadius;
    public final long bottomRightRadius;
    public final long bottomLeftRadius;

    static {
        // Runs RoundRectFactory.create with all zeros when the class is first initialized; the
        // result is discarded.
        RoundRectFactory.create(0.0f, 0.0f, 0.0f, 0.0f, 0L);
    }

    public RoundRect(float left, float top, float right, float bottom, long topLeftRadius, long topRightRadius, long bottomRightRadius, long bottomLeftRadius) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    /**
     * Neither height nor width is clamped: with top 10 and bottom 4 the height is -6.
     */
    public final float height() {
        return this.bottom - this.top;
    }

    public final float width() {
        return this.right - this.left;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RoundRect) {
                RoundRect object = (RoundRect) other;
                // Float.compare instead of == makes NaN equal NaN and 0.0f differ from -0.0f,
                // which keeps equals consistent with Float.hashCode.
                if (Float.compare(this.left, object.left) == 0) {
                    if (Float.compare(this.top, object.top) == 0) {
                        if (Float.compare(this.right, object.right) == 0) {
                            if (Float.compare(this.bottom, object.bottom) == 0) {
                                if (CornerRadii.areEqual(this.topLeftRadius, object.topLeftRadius)) {
                                    if (CornerRadii.areEqual(this.topRightRadius, object.topRightRadius)) {
                                        if (CornerRadii.areEqual(this.bottomRightRadius, object.bottomRightRadius)) {
                                            if (CornerRadii.areEqual(this.bottomLeftRadius, object.bottomLeftRadius)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds fields in declaration order: each ObjectUtils helper receives the running
        // value and 31, and the last radius is added to the result at the end.
        int result = Float.hashCode(this.left) * 31;
        int top = ObjectUtils.hashFloat(this.top, result, 31);
        int right = ObjectUtils.hashFloat(this.right, top, 31);
        int bottom = ObjectUtils.hashFloat(this.bottom, right, 31);
        int topLeftRadius = ObjectUtils.hashLong(this.topLeftRadius, bottom, 31);
        int topRightRadius = ObjectUtils.hashLong(this.topRightRadius, topLeftRadius, 31);
        int bottomRightRadius = ObjectUtils.hashLong(this.bottomRightRadius, topRightRadius, 31);
        return Long.hashCode(this.bottomLeftRadius) + bottomRightRadius;
    }

    @Override
    public final String toString() {
        String left = FloatFormatting.toStringAsFixed(this.left);
        String top = FloatFormatting.toStringAsFixed(this.top);
        String right = FloatFormatting.toStringAsFixed(this.right);
        String bottom = FloatFormatting.toStringAsFixed(this.bottom);
        String left2 = left + ", " + top + ", " + right + ", " + bottom;
        // All four corners must match for the short forms; any two neighbouring corners that
        // differ send the output to the per-corner form below.
        if (CornerRadii.areEqual(this.topLeftRadius, this.topRightRadius)) {
            if (CornerRadii.areEqual(this.topRightRadius, this.bottomRightRadius)) {
                if (CornerRadii.areEqual(this.bottomRightRadius, this.bottomLeftRadius)) {
                    long radius = this.topLeftRadius;
                    int bitsToFloat = (int) (radius >> 32);
                    // Compares the high and low halves with float ==, unlike Float.compare in
                    // equals, so NaN halves never count as equal and fall through to the x=/y=
                    // output; for example, x 8 with y 8 prints one radius, while x 8 with y 4
                    // prints both.
                    if (Float.intBitsToFloat(bitsToFloat) == Float.intBitsToFloat((int) (radius & 4294967295L))) {
                        StringBuilder sb = new StringBuilder("RoundRect(rect=");
                        sb.append(left2);
                        sb.append(", radius=");
                        sb.append(FloatFormatting.toStringAsFixed(Float.intBitsToFloat(bitsToFloat)));
                        sb.append(")");
                        return sb.toString();
                    }
                    StringBuilder sb2 = new StringBuilder("RoundRect(rect=");
                    sb2.append(left2);
                    sb2.append(", x=");
                    sb2.append(FloatFormatting.toStringAsFixed(Float.intBitsToFloat((int) (this.topLeftRadius >> 32))));
                    sb2.append(", y=");
                    // The mask 4294967295L keeps the low 32 bits, which hold the y radius.
                    sb2.append(FloatFormatting.toStringAsFixed(Float.intBitsToFloat((int) (this.topLeftRadius & 4294967295L))));
                    sb2.append(")");
                    return sb2.toString();
                }
            }
        }
        // CornerRadii.format renders each packed radius on its own.
        String topLeft = CornerRadii.format(this.topLeftRadius);
        String topRight = CornerRadii.format(this.topRightRadius);
        String bottomRight = CornerRadii.format(this.bottomRightRadius);
        String bottomLeft = CornerRadii.format(this.bottomLeftRadius);
        StringBuilder sb3 = new StringBuilder("RoundRect(rect=");
        sb3.append(left2);
        sb3.append(", topLeft=");
        sb3.append(topLeft);
        sb3.append(", topRight=");
        ObjectUtils.appendAll(sb3, topRight, ", bottomRight=", bottomRight, ", bottomLeft=");
        sb3.append(bottomLeft);
        sb3.append(")");
        return sb3.toString();
    }
}
