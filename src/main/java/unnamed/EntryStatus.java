package unnamed;

/** A rule's state against the installed apps. */
public enum EntryStatus {
    SELECTED_AND_CONFIGURED, SELECTED_WAITING_APPLY, NOT_SELECTED
}
