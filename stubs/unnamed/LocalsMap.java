// Stand-in for the UI runtime's map of composition locals.
package unnamed;

import java.util.Map;

public final class LocalsMap {
    public static final LocalsMap EMPTY = new LocalsMap(Map.of());
    public final Map<LocalKey, Object> values;

    public LocalsMap(Map<LocalKey, Object> values) {
        this.values = values;
    }

    /** The provided value, else the key's default. */
    public Object get(LocalKey key) {
        return values.containsKey(key) ? values.get(key) : key.defaultValue;
    }
}
