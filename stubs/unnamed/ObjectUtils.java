// Stand-in for the runtime helpers that build hash codes and strings of value classes.
package unnamed;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** Adds the float's hash to result, then multiplies by factor. */
    public static int hashFloat(float value, int result, int factor) {
        return (result + Float.hashCode(value)) * factor;
    }

    /** Adds the long's hash to result, then multiplies by factor. */
    public static int hashLong(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }

    public static void appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }
}
