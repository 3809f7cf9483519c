// Stand-in for the UI runtime's changed flags of a rerun.
package unnamed;

public final class RecomposeFlags {

    private RecomposeFlags() {
    }

    public static int update(int flags) {
        return RuntimeSupport.updateChangedFlags(flags);
    }
}
