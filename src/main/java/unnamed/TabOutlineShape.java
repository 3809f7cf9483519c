/*
 * Outline shapes chosen by kind. Kind 0 extends a rectangle of the given size 30 dp above and
 * below, kind 1 extends it 30 dp left and right, and any other kind uses the plain rectangle. The
 * size is a packed long holding the width's float bits in the high 32 bits and the height's in the
 * low 32 bits.
 */
package unnamed;

public final class TabOutlineShape implements OutlineShape {
    public final int kind;

    public static final TabOutlineShape TOP = new TabOutlineShape(0);
    public static final TabOutlineShape BOTTOM = new TabOutlineShape(1);

    public TabOutlineShape(int i) {
        this.kind = i;
    }

    @Override
    public final ShapeOutline createOutline(long size, LayoutDir layoutDirection, DensityScope density) {

        switch (this.kind) {
            case 0: {
                float extra = density.toPx(30.0f);

                // With a size of 100 by 40 px and 30 dp equal to 60 px, the rectangle is (0, -60,
                // 100, 100).
                return new RectangleOutline(new FloatRect(0.0f, -extra, Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) (size & 4294967295L)) + extra));
            }
            case 1: {
                float extra2 = density.toPx(30.0f);

                // With the same size and density, the rectangle is (-60, 0, 160, 40).
                return new RectangleOutline(new FloatRect(-extra2, 0.0f, Float.intBitsToFloat((int) (size >> 32)) + extra2, Float.intBitsToFloat((int) (size & 4294967295L))));
            }
            default: {
                return new RectangleOutline(GeometryUtils.rectOf(0L, size));
            }

        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // Only kind 2 has a custom name; other kinds use the default Object string.
                return "RectangleShape";
            default:
                return super.toString();
        }
    }
}
