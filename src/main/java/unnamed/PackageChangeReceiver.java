package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package added, removed or replaced (the actions ModuleScopeManager registers it for) reloads
 * the manager's apps and rules.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    private final ModuleScopeManager manager;

    public PackageChangeReceiver(ModuleScopeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.requestReload();
    }
}
