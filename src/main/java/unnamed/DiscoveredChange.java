package unnamed;

/** The rule's package is installed; its old uid was no app uid. */
public final class DiscoveredChange extends ScopeChange {

    public DiscoveredChange(String packageName) {
        super(packageName);
    }
}
