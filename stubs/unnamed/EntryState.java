// Stand-in for the registered state of a holder: its registry entry.
package unnamed;

public final class EntryState {
    public final RegistryEntry entry;

    public EntryState(RegistryEntry entry) {
        this.entry = entry;
    }
}
