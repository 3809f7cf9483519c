// Stand-in for the framework service library's death recipient: a dead service is reported to the listener.
package unnamed;

import android.os.IBinder;

public final class DeathHandler implements IBinder.DeathRecipient {
    private final ServiceHandle handle;

    /** kind tags the library's callback class; only the death kind is stood in. */
    public DeathHandler(ServiceHandle handle, int kind) {
        this.handle = handle;
    }

    @Override
    public void binderDied() {
        CallbackHolder listener = ServiceRegistry.listener;
        if (listener != null) {
            listener.onServiceDied(handle);
        }
    }
}
