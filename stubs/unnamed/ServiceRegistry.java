// Stand-in for the framework service library's registry: services wait here until a listener exists.
package unnamed;

import android.util.Log;

import java.util.HashSet;

public final class ServiceRegistry {
    public static final HashSet pendingServices = new HashSet();
    public static volatile CallbackHolder listener;

    private ServiceRegistry() {
    }

    /** Hands a service over: kept pending until a listener exists, else bound to the listener. */
    public static void deliver(ServiceHandle handle) {
        synchronized (pendingServices) {
            CallbackHolder current = listener;
            if (current == null) {
                pendingServices.add(handle);
                return;
            }
            try {
                ((ServiceProxy) handle.aidlService).remote.linkToDeath(new DeathHandler(handle, 1), 0);
            } catch (Exception e) {
                // A service whose death link fails is logged and dropped, as the manager does.
                Log.e("XposedServiceHelper", "deliver", e);
                return;
            }
            current.onServiceBind(handle);
        }
    }
}
