/*
 * Value key pairing an Integer with any object, with equals and hashCode defined so it can serve
 * as a hash map key.
 */
package unnamed;

public final class JoinedKey {
    public final Integer left;
    public final Object right;

    public JoinedKey(Integer left, Object right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JoinedKey)) {
            return false;
        }
        JoinedKey joinedKey = (JoinedKey) obj;
        // left is dereferenced directly, so a null left throws here, while right may be null.
        return this.left.equals(joinedKey.left) && CommonUtils.areEqual(this.right, joinedKey.right);
    }

    public final int hashCode() {
        Object obj = this.right;
        int i = 0;
        // Enum values hash by ordinal rather than by Enum.hashCode, which is identity based, so an
        // equal enum always gives the same hash.
        if (obj instanceof Enum) {
            i = ((Enum) obj).ordinal();
        } else if (obj != null) {
            i = obj.hashCode();
        }
        // A null right adds 0; for example, left 2 with right null hashes to 62.
        return (this.left.hashCode() * 31) + i;
    }

    public final String toString() {
        return "JoinedKey(left=" + this.left + ", right=" + this.right + ")";
    }
}
