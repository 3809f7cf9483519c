// Stand-in for the UI runtime's semantics action: a function that returns whether it was handled.
package unnamed;

public final class SemanticsAction {
    public final Object action;

    public SemanticsAction(Object action) {
        this.action = action;
    }
}
