// Stand-in for the UI runtime's measured layout element: its width and height.
package unnamed;

public final class LayoutElement {
    public final int width;
    public final int height;

    public LayoutElement(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public LayoutElement scaledBy(int factor) {
        return new LayoutElement(this.width * factor, this.height * factor);
    }
}
