// Stand-in for the runtime's item that sorts by key.
package unnamed;

public class KeyedItem {
    public final Comparable key;

    public KeyedItem(Comparable key) {
        this.key = key;
    }
}
