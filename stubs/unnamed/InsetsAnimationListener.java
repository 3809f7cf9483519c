// Stand-in for the UI runtime's window insets listener: its attach count and attach listener.
package unnamed;

import android.view.View;

public class InsetsAnimationListener {
    public int attachCount;
    public View.OnAttachStateChangeListener attachListener;
}
