// Stand-in for the UI runtime's semantics action keys.
package unnamed;

public final class SemanticsActions {
    public static final String SHOW_SUBSTITUTION = "ShowTextSubstitution";
    public static final String CLEAR_SUBSTITUTION = "ClearTextSubstitution";

    private SemanticsActions() {
    }
}
