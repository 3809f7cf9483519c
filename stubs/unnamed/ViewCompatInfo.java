// Stand-in for the compat library's SDK version check.
package unnamed;

import android.os.Build;

public final class ViewCompatInfo {
    public static final int VERSION = Build.VERSION.SDK_INT;

    private ViewCompatInfo() {
    }
}
