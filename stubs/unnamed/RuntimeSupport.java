// Stand-in for kotlin-stdlib's runtime helpers that compiled code calls, and the UI runtime's support calls.
package unnamed;

import kotlin.ResultKt;

public final class RuntimeSupport {

    private RuntimeSupport() {
    }

    /** Throws the exception of a failed Result; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * Changed flags handed to a rerun: bit 0 forces the rerun, then three bits a parameter from bit 1.
     * A parameter's "same" mark (the low bit of its three) held only for the first run, so it is
     * cleared; the other marks stay.
     */
    public static int updateChangedFlags(int flags) {
        return flags & ~0x12492492;
    }
}
