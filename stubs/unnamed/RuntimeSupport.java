// Stand-in for kotlin-stdlib's runtime helpers that compiled code calls.
package unnamed;

import kotlin.ResultKt;

public final class RuntimeSupport {

    private RuntimeSupport() {
    }

    /** Throws the exception of a failed Result; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
