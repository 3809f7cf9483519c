// Stand-in for a lifecycle owner: its registry of observers.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ObserverHost {
    public final ObserverRegistry registry = new ObserverRegistry();

    public static final class ObserverRegistry {
        public final List<HostObserver> observers = new ArrayList<>();

        public void unregister(HostObserver observer) {
            observers.remove(observer);
        }
    }
}
