// Stand-in for the UI runtime's root view: a vertical LinearLayout with content capture and translation.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

public class ComposeOwnerView extends LinearLayout {
    private final ComposeContentCapture contentCapture = new ComposeContentCapture();

    public ComposeOwnerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        if (Build.VERSION.SDK_INT >= 31) {
            setViewTranslationCallback(ContentCaptureTranslationCallback.INSTANCE);
        }
    }

    public ComposeContentCapture getContentCaptureManager() {
        return contentCapture;
    }
}
