// Stand-in for the UI runtime's window insets, in pixels.
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public interface InsetsSource {
    int getLeft(SimpleDensity density, LayoutDir layoutDirection);

    int getRight(SimpleDensity density, LayoutDir layoutDirection);

    int getTop(SimpleDensity density);

    int getBottom(SimpleDensity density);

    /** The system bars' insets of the view's window as they are at each call (none when detached). */
    static InsetsSource systemBars(View view) {
        return new InsetsSource() {
            private Insets current() {
                WindowInsets insets = view.getRootWindowInsets();
                return insets == null ? Insets.NONE : insets.getInsets(WindowInsets.Type.systemBars());
            }

            @Override
            public int getLeft(SimpleDensity density, LayoutDir layoutDirection) {
                return current().left;
            }

            @Override
            public int getRight(SimpleDensity density, LayoutDir layoutDirection) {
                return current().right;
            }

            @Override
            public int getTop(SimpleDensity density) {
                return current().top;
            }

            @Override
            public int getBottom(SimpleDensity density) {
                return current().bottom;
            }
        };
    }
}
