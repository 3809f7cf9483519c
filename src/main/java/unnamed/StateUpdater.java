package unnamed;

/** Maps a RuleSnapshot to a copy whose enabled and experimental37 flags are replaced where not null. */
public final class StateUpdater implements SingleArgFunction {
    private final Boolean enabled;
    private final Boolean experimental37;

    /** kind tags the shared function class; the flags' update is its only kind here. */
    public StateUpdater(int kind, Boolean enabled, Boolean experimental37) {
        this.enabled = enabled;
        this.experimental37 = experimental37;
    }

    @Override
    public Object invoke(Object value) {
        RuleSnapshot snapshot = (RuleSnapshot) value;
        boolean newEnabled = enabled != null ? enabled : snapshot.enabled;
        boolean newExperimental37 = experimental37 != null ? experimental37 : snapshot.experimental37;
        // Mask 9 keeps revision and rules.
        return RuleSnapshot.copy(snapshot, 0L, newEnabled, newExperimental37, null, 9);
    }
}
