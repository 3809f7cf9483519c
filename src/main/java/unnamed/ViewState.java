package unnamed;

/**
 * What a rule's editor shows: the rule as it is saved.
 */
public final class ViewState {
    public final AppRule rule;

    public ViewState(AppRule rule) {
        this.rule = rule;
    }
}
