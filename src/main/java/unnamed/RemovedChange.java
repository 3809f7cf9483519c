package unnamed;

/** The rule's package is not installed. */
public final class RemovedChange extends ScopeChange {

    public RemovedChange(String packageName) {
        super(packageName);
    }
}
