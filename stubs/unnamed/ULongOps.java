// Stand-in for kotlin-stdlib's unsigned long equality.
package unnamed;

public final class ULongOps {

    private ULongOps() {
    }

    public static boolean equalsULong(long first, long second) {
        return first == second;
    }
}
