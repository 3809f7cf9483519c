// Stand-in for the UI runtime's indexed collection that a sequence walks.
package unnamed;

import java.util.List;

public final class SourceCollection {
    public final List<?> items;

    public SourceCollection(List<?> items) {
        this.items = items;
    }
}
