package unnamed;

import android.content.pm.PackageManager;

/** Calls that exist from API 33 on. */
public final class Api33Helper {

    private Api33Helper() {
    }

    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0L);
    }
}
