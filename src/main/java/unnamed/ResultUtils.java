package unnamed;

public final class ResultUtils {

    private ResultUtils() {
    }

    /** What a failed outcome threw, or null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof FailureResult ? ((FailureResult) result).exception : null;
    }
}
