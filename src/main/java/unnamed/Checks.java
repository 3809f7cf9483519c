package unnamed;

/**
 * Fails a policy check. The exception is unchecked, so a decoder that catches any Exception turns
 * it into its rejected result.
 */
public final class Checks {

    private Checks() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
