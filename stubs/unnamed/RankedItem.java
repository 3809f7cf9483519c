// Stand-in for the runtime's item that sorts by rank.
package unnamed;

public class RankedItem {
    public final int rank;

    public RankedItem(int rank) {
        this.rank = rank;
    }
}
