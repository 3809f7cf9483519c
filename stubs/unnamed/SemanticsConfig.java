// Stand-in for the UI runtime's semantics configuration: keyed properties and actions.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class SemanticsConfig {
    private final Map<Object, Object> values = new HashMap<>();

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    public Object getOrNull(Object key) {
        return values.get(key);
    }
}
