// Stand-in for the UI runtime's semantics property keys.
package unnamed;

public final class SemanticsProps {
    public static final String SHOWING_SUBSTITUTION = "IsShowingTextSubstitution";

    private SemanticsProps() {
    }
}
