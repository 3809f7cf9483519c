/*
 * fail throws UnexpectedBranchException for a branch its values cannot reach.
 */
package unnamed;

public final class Unreachable {

    private Unreachable() {
    }

    public static void fail() {
        throw new UnexpectedBranchException();
    }
}
