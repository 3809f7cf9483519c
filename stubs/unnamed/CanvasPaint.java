// Stand-in for the UI runtime's paint: alpha, packed colour and shader.
package unnamed;

public class CanvasPaint {
    public float alpha = 1.0f;
    public long color;
    public Object shader;

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(long color) {
        this.color = color;
    }

    public void setShader(Object shader) {
        this.shader = shader;
    }
}
