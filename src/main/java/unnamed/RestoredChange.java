package unnamed;

/** The rule's package is installed again under another uid. */
public final class RestoredChange extends ScopeChange {

    public RestoredChange(String packageName) {
        super(packageName);
    }
}
