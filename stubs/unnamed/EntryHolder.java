// Stand-in for the holder of a registry entry: its current EntryState, or null.
package unnamed;

public class EntryHolder {
    public final MutableValue state = new MutableValue(null);
}
