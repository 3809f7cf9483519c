// Stand-in for the UI runtime's geometry factory of rounded rectangles.
package unnamed;

public final class RoundRectFactory {

    private RoundRectFactory() {
    }

    /** A rounded rectangle whose four corners share one packed radius. */
    public static RoundRect create(float left, float top, float right, float bottom, long radius) {
        return new RoundRect(left, top, right, bottom, radius, radius, radius, radius);
    }
}
