// Stand-in for the UI runtime's shape: gives the outline of a size.
package unnamed;

public interface OutlineShape {

    ShapeOutline createOutline(long size, LayoutDir layoutDirection, DensityScope density);
}
