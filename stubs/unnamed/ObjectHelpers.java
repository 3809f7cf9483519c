// Stand-in for the runtime helpers that build hash codes and strings of data classes.
package unnamed;

public final class ObjectHelpers {

    private ObjectHelpers() {
    }

    /** Adds the boolean's hash to result, then multiplies by factor. */
    public static int hashBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
