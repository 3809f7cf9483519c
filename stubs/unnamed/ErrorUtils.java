// Stand-in for kotlin-stdlib's require failure.
package unnamed;

public final class ErrorUtils {

    private ErrorUtils() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
