package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package added, removed or replaced reloads the manager's apps and rules. */
public final class PackageChangeReceiver extends BroadcastReceiver {
    private final ModuleScopeManager manager;

    public PackageChangeReceiver(ModuleScopeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            manager.requestReload();
        }
    }
}
