package unnamed;

/** One difference that reconciling the rules with the installed apps found. */
public abstract class ScopeChange {
    public final String packageName;

    protected ScopeChange(String packageName) {
        this.packageName = packageName;
    }
}
