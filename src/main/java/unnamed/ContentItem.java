package unnamed;

/**
 * One row of the screen: an installed app, its rule (null when it has none) and whether that
 * rule's editor is open.
 */
public final class ContentItem {
    public final InstalledApp app;
    public final AppRule rule;
    public final boolean editing;

    public ContentItem(InstalledApp app, AppRule rule, boolean editing) {
        this.app = app;
        this.rule = rule;
        this.editing = editing;
    }
}
