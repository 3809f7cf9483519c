// Stand-in for the UI runtime's visibility thresholds: the smallest visible change per value type.
package unnamed;

import java.util.Map;

public final class VisibilityThresholds {
    public static final Map<Class<?>, Object> thresholds = Map.of(IntSizeValue.class, new IntSizeValue(4294967297L));

    private VisibilityThresholds() {
    }
}
