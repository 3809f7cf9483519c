// Stand-in for the compat library's setter of a view's window insets listener.
package unnamed;

import android.view.View;

public final class InsetsListenerSetter {

    private InsetsListenerSetter() {
    }

    public static void set(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
