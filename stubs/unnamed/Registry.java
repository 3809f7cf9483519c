// Stand-in for the UI runtime's saveable registry: child registries and entries.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Registry {
    public final List<Registry> children = new ArrayList<>();
    public final List<RegistryEntry> entries = new ArrayList<>();
}
