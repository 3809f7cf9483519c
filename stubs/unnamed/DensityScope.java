// Stand-in for the UI runtime's density: dp to px.
package unnamed;

public class DensityScope {
    public final float density;

    public DensityScope(float density) {
        this.density = density;
    }

    public float toPx(float dp) {
        return dp * this.density;
    }
}
