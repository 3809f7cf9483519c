package unnamed;

/** A branch that the values it chooses from cannot reach. */
public final class UnexpectedBranchException extends RuntimeException {
}
