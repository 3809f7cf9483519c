package unnamed;

import android.content.Context;

/** ModuleScopeManager's companion: the one manager of the app. */
public final class SharedCompanion {

    /** kind tags the shared companion class; the manager's is its only kind here. */
    public SharedCompanion(int kind) {
    }

    /** Gets the manager, creating it from the application context on first use. */
    public ModuleScopeManager getInstance(Context context) {
        ModuleScopeManager manager = ModuleScopeManager.instance;
        if (manager == null) {
            synchronized (this) {
                manager = ModuleScopeManager.instance;
                if (manager == null) {
                    manager = new ModuleScopeManager(context.getApplicationContext());
                    ModuleScopeManager.instance = manager;
                }
            }
        }
        return manager;
    }
}
