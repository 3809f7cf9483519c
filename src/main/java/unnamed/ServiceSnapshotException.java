package unnamed;

/**
 * A snapshot the service side cannot use. ModuleScopeManager.describeError maps each reason, in
 * this order, to its message.
 */
public final class ServiceSnapshotException extends RuntimeException {
    public final Reason reason;

    public enum Reason {
        MISSING, OUTDATED, APPLY_CONFLICT, WRITE_FAILED, PROTOCOL_INVALID, MALFORMED_SNAPSHOT
    }

    public ServiceSnapshotException(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }
}
