/*
 * Immutable snapshot of app rules with a revision and two flags. toJson checks the limits, writes
 * a schema-1 JSON document with the rules and their sources sorted, and rejects output over 65536
 * characters. It then parses that text back and requires it to equal a normalized copy of this
 * snapshot. Every failure throws SnapshotValidationException with a specific SnapshotError. copy
 * gives defaulted-argument copies driven by a bit mask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RuleSnapshot {

    /**
     * Must be zero or greater for toJson to accept the snapshot.
     */
    public final long revision;

    public final boolean enabled;

    public final boolean experimental37;

    /**
     * Holds AppRule elements; toJson casts each element to AppRule.
     */
    public final List rules;

    public RuleSnapshot(long revision, boolean enabled, boolean experimental37, List rules) {
        this.revision = revision;
        this.enabled = enabled;
        this.experimental37 = experimental37;
        this.rules = rules;
    }

    /**
     * Each mask bit keeps the source's field, and a clear bit takes the argument: 1 is revision, 2
     * enabled, 4 experimental37 and 8 rules. Mask 7, used in toJson, keeps the three scalars and
     * takes the new rule list.
     */
    public static RuleSnapshot copy(RuleSnapshot ruleSnapshot, long revision, boolean enabled, boolean experimental37, ArrayList rules, int mask) {
        long newRevision = (mask & 1) != 0 ? ruleSnapshot.revision : revision;
        boolean newEnabled = (mask & 2) != 0 ? ruleSnapshot.enabled : enabled;
        boolean newExperimental37 = (mask & 4) != 0 ? ruleSnapshot.experimental37 : experimental37;
        List newRules = (mask & 8) != 0 ? ruleSnapshot.rules : rules;
        ruleSnapshot.getClass();

        return new RuleSnapshot(newRevision, newEnabled, newExperimental37, newRules);
    }

    public final String toJson() throws JSONException {
        long revision = this.revision;
        // A negative revision, or more than 128 rules, fails with RULE_LIMIT; exactly 128 rules
        // are accepted.
        if (revision < 0 || this.rules.size() > 128) {
            throw new SnapshotValidationException(SnapshotError.RULE_LIMIT);
        }
        Iterator it = this.rules.iterator();
        while (it.hasNext()) {
            // Every rule's source count is checked before any duplicate check, so a rule with 33
            // sources reports SOURCE_LIMIT even if some of them repeat.
            if (((AppRule) it.next()).sources.size() > 32) {
                throw new SnapshotValidationException(SnapshotError.SOURCE_LIMIT);
            }
        }
        Iterator it2 = this.rules.iterator();
        while (it2.hasNext()) {
            AppRule rule = (AppRule) it2.next();
            // Duplicates show up as a smaller set; for example, sources [a, b, a] give a set of 2
            // against a list of 3, which fails with DUPLICATE_SOURCES.
            if (CollectionOps.toSet(rule.sources).size() != rule.sources.size()) {
                throw new SnapshotValidationException(SnapshotError.DUPLICATE_SOURCES);
            }
        }
        JSONArray rulesArray = new JSONArray();
        // Kind 10 is not one of MultiComparator's explicit cases, so the rules are ordered by
        // ComparatorSupport.fallback.
        Iterator it3 = CollectionOps.sortedWith(this.rules, new MultiComparator(10)).iterator();
        while (it3.hasNext()) {
            AppRule rule2 = (AppRule) it3.next();
            // Sources are written deduplicated and sorted, and duck is written as its enum name.
            final JSONObject rulesJson = new JSONObject()
                    .put("packageName", rule2.packageName)
                    .put("uid", rule2.uid)
                    .put("enabled", rule2.enabled)
                    .put("ignoreGain", rule2.ignoreGain)
                    .put("ignoreTransient", rule2.ignoreTransient)
                    .put("duck", rule2.duck.name())
                    .put("polite", rule2.polite)
                    .put("sources", new JSONArray(CollectionOps.sorted(CollectionOps.toSet(rule2.sources))));
            rulesArray.put(rulesJson);
        }

        // The schema number is fixed at 1, and revision and the flags are written unchanged.
        String modifiersJson = new JSONObject()
                .put("schema", 1)
                .put("revision", revision)
                .put("enabled", this.enabled)
                .put("experimental37", this.experimental37)
                .put("rules", rulesArray)
                .toString();
        modifiersJson.getClass();
        // The limit counts UTF-16 characters of the JSON text, not encoded bytes; a length of
        // exactly 65536 is allowed.
        if (modifiersJson.length() > 65536) {
            throw new SnapshotValidationException(SnapshotError.JSON_LIMIT);
        }

        // Parse the output back and compare it with a normalized copy of this snapshot.
        RuleSnapshot decoded = SnapshotParser.parse(modifiersJson);
        // Kind 9 also reaches the fallback branch, so this order matches the order written to JSON
        // above.
        Iterable sortedRules = CollectionOps.sortedWith(this.rules, new MultiComparator(9));
        ArrayList sorted = new ArrayList(CollectionSizes.sizeOrDefault(sortedRules));
        Iterator it4 = sortedRules.iterator();
        while (it4.hasNext()) {
            AppRule rule3 = (AppRule) it4.next();
            // Each rule is rebuilt through AppRule.copy with the deduplicated and sorted source
            // list that was written to JSON.
            sorted.add(AppRule.copy(rule3, null, 0, false, false, false, null, false, CollectionOps.sorted(CollectionOps.toSet(rule3.sources)), 127));
        }
        // Mask 7 keeps revision, enabled and experimental37 from this snapshot and takes the
        // normalized rule list.
        RuleSnapshot canonical = RuleSnapshot.copy(this, 0, false, false, sorted, 7);
        // The rule lists are compared as lists, so any difference in order or content after
        // parsing fails with ROUND_TRIP_MISMATCH.
        boolean matches = decoded.equals(canonical);
        if (!matches) {
            throw new SnapshotValidationException(SnapshotError.ROUND_TRIP_MISMATCH);
        }
        return modifiersJson;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RuleSnapshot)) {
            return false;
        }
        RuleSnapshot snapshot = (RuleSnapshot) other;
        if (this.revision != snapshot.revision) {
            return false;
        }
        if (this.enabled != snapshot.enabled) {
            return false;
        }
        if (this.experimental37 != snapshot.experimental37) {
            return false;
        }
        return CommonUtils.areEqual(this.rules, snapshot.rules);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, multiplying by 31 at each step.
        return this.rules.hashCode() + ObjectHelpers.hashBoolean(ObjectHelpers.hashBoolean(Long.hashCode(this.revision) * 31, 31, this.enabled), 31, this.experimental37);
    }

    public final String toString() {
        return "Snapshot(revision=" + this.revision + ", enabled=" + this.enabled + ", experimental37=" + this.experimental37 + ", rules=" + this.rules + ")";
    }

    /**
     * Default snapshot with revision 0, both flags false and an empty rule list.
     */
    public RuleSnapshot() {
        this(0L, false, false, EmptyItems.INSTANCE);
    }
}
