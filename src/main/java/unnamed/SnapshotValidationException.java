package unnamed;

/** RuleSnapshot.toJson refused the snapshot for this error. */
public final class SnapshotValidationException extends RuntimeException {
    public final SnapshotError error;

    public SnapshotValidationException(SnapshotError error) {
        super("Snapshot refused: " + error);
        this.error = error;
    }
}
