package unnamed;

/** The rule's status changed to status. */
public final class StatusChange extends ScopeChange {
    public final EntryStatus status;

    public StatusChange(String packageName, EntryStatus status) {
        super(packageName);
        this.status = status;
    }
}
