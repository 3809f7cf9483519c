// Stand-in for a source of events: the callbacks it notifies.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventSource {
    public final List<Object> callbacks = new ArrayList<>();
}
