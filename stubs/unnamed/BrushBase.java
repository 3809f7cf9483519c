// Stand-in for the UI runtime's brush: something that paints an area.
package unnamed;

public abstract class BrushBase {

    public abstract void applyTo(float alpha, long size, CanvasPaint paint);
}
