// Stand-in for the framework service library's listener: binds the service to the manager, drops it on death.
package unnamed;

public final class CallbackHolder {
    public final Object target;

    /** kind tags the library's callback class; only the manager's kind is stood in. */
    public CallbackHolder(int kind, Object target) {
        this.target = target;
    }

    public void onServiceBind(ServiceHandle handle) {
        ModuleScopeManager manager = (ModuleScopeManager) target;
        manager.service = handle;
        manager.requestReload();
    }

    public void onServiceDied(ServiceHandle handle) {
        ModuleScopeManager manager = (ModuleScopeManager) target;
        if (manager.service == handle) {
            manager.service = null;
            manager.requestReload();
        }
    }
}
