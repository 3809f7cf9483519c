// Stand-in for the runtime's item that sorts by index.
package unnamed;

public class IndexedItem {
    public final int index;

    public IndexedItem(int index) {
        this.index = index;
    }
}
