// Stand-in for the UI runtime's rectangular outline.
package unnamed;

public final class RectangleOutline extends ShapeOutline {
    public final FloatRect rect;

    public RectangleOutline(FloatRect rect) {
        this.rect = rect;
    }
}
