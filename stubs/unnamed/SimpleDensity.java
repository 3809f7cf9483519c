// Stand-in for the UI runtime's density: pixels per dp.
package unnamed;

import android.view.View;

public record SimpleDensity(float density) {

    static SimpleDensity of(View view) {
        return new SimpleDensity(view.getResources().getDisplayMetrics().density);
    }

    public float toDp(int px) {
        return px / density;
    }

    public int toPx(float dp) {
        return Math.round(dp * density);
    }
}
