/*
 * Turns an InsetsSource into ContentPadding. For each side it asks the insets for a pixel amount
 * using the stored density and converts that amount to dp with the same density. Equality and
 * hashing use both fields.
 */
package unnamed;

public final class InsetsPaddingValues implements ContentPadding {
    public final InsetsSource insets;
    public final SimpleDensity density;

    public InsetsPaddingValues(InsetsSource insets, SimpleDensity density) {
        this.insets = insets;
        this.density = density;
    }

    @Override
    public final float calculateLeftPadding(LayoutDir layoutDirection) {
        // Left and right take the layout direction so the insets can resolve them for it; top and
        // bottom are asked without one.
        return this.density.toDp(this.insets.getLeft(this.density, layoutDirection));
    }

    @Override
    public final float calculateRightPadding(LayoutDir layoutDirection) {
        return this.density.toDp(this.insets.getRight(this.density, layoutDirection));
    }

    @Override
    public final float calculateTopPadding() {
        return this.density.toDp(this.insets.getTop(this.density));
    }

    @Override
    public final float calculateBottomPadding() {
        return this.density.toDp(this.insets.getBottom(this.density));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InsetsPaddingValues)) {
            return false;
        }
        InsetsPaddingValues insets = (InsetsPaddingValues) other;
        // insets are compared with areEqual, but density is compared with its own equals method,
        // so density must not be null.
        return CommonUtils.areEqual(this.insets, insets.insets) && this.density.equals(insets.density);
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, so equal instances give equal hashes.
        return this.density.hashCode() + (this.insets.hashCode() * 31);
    }

    public final String toString() {
        return "InsetsPaddingValues(insets=" + this.insets + ", density=" + this.density + ")";
    }
}
