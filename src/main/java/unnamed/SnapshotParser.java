package unnamed;

import io.github.garranix.focusweave.policy.ConfigCodec;
import io.github.garranix.focusweave.policy.PolicySnapshot;

import java.util.ArrayList;

/**
 * Reads schema-1 JSON with the module's own decoder, so only what the module accepts is loaded.
 */
public final class SnapshotParser {

    private SnapshotParser() {
    }

    public static RuleSnapshot parse(String json) {
        PolicySnapshot decoded = ConfigCodec.decode(json);
        // The decoder answers every rejected text with this one object.
        if (decoded == PolicySnapshot.DISABLED) {
            throw new ServiceSnapshotException(ServiceSnapshotException.Reason.MALFORMED_SNAPSHOT);
        }
        ArrayList rules = new ArrayList();
        for (PolicySnapshot.Rule rule : decoded.rules) {
            rules.add(new AppRule(rule.packageName, rule.uid, rule.enabled, rule.ignoreGain, rule.ignoreTransient, rule.duck, rule.polite, rule.sources));
        }
        return new RuleSnapshot(decoded.revision, decoded.enabled, decoded.experimental37, rules);
    }
}
