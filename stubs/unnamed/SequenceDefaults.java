// Stand-in for the UI runtime's sequence defaults: where a walk starts.
package unnamed;

public final class SequenceDefaults {
    public static final int initialValue = 0;

    private SequenceDefaults() {
    }
}
