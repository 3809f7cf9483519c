/*
 * Holds one immutable policy: a revision, an enabled switch, an experimental37 switch and up to
 * 128 per-app rules, each with its own flags and an optional list of source packages. Constructors
 * check every bound and copy the caller's lists into unmodifiable ones, while validPackage and
 * validUid supply the shape rules that focus checks also use.
 */
package io.github.garranix.focusweave.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.Checks;

public final class PolicySnapshot {

    public static final int SCHEMA = 1;
    public static final int MAX_RULES = 128;
    public static final int MAX_SOURCES = 32;
    public static final int MAX_JSON_CHARS = 65536;
    /**
     * Fallback returned by ConfigCodec.decode on any failure; its disabled flag makes
     * FocusPolicy.evaluate return SYSTEM.
     */
    public static final PolicySnapshot DISABLED =
            new PolicySnapshot(0L, false, false, Collections.<Rule>emptyList());

    public enum Duck {
        SYSTEM, IGNORE, APP_CALLBACK
    }

    public static final class Rule {
        public final String packageName;
        public final int uid;
        public final boolean enabled;
        public final boolean ignoreGain;
        public final boolean ignoreTransient;
        public final Duck duck;
        public final boolean polite;
        public final List<String> sources;

        public Rule(
                String packageName,
                int uid,
                boolean enabled,
                boolean ignoreGain,
                boolean ignoreTransient,
                Duck duck,
                boolean polite,
                List<String> sources) {
            // Construction never completes with a bad package, uid or duck, a null or over-32
            // source list, or an invalid or repeated source.
            if (!validPackage(packageName) || !validUid(uid)
                    || duck == null || sources == null || sources.size() > MAX_SOURCES) {
                Checks.fail("rule bounds");
                throw null;
            }
            ArrayList<String> copy = new ArrayList<String>(sources);
            HashSet<String> users = new HashSet<String>();
            for (String source : copy) {
                if (!validPackage(source) || !users.add(source)) {
                    Checks.fail("invalid/duplicate source");
                    throw null;
                }
            }
            this.packageName = packageName;
            this.uid = uid;
            this.enabled = enabled;
            this.ignoreGain = ignoreGain;
            this.ignoreTransient = ignoreTransient;
            this.duck = duck;
            this.polite = polite;
            this.sources = Collections.unmodifiableList(copy);
        }
    }

    public final long revision;
    public final boolean enabled;
    public final boolean experimental37;
    public final List<Rule> rules;

    public PolicySnapshot(
            long revision,
            boolean enabled,
            boolean experimental37,
            List<Rule> rules) {
        if (revision < 0L || rules == null || rules.size() > MAX_RULES) {
            Checks.fail("snapshot bounds");
            throw null;
        }
        ArrayList<Rule> copy = new ArrayList<Rule>(rules);
        HashSet<String> keys = new HashSet<String>();
        for (Rule rule : copy) {
            // Rules are unique by uid and package together, so two rules for one uid with
            // different packages both pass here; Verified later keeps at most one per uid.
            if (rule == null || !keys.add(rule.uid + ":" + rule.packageName)) {
                Checks.fail("duplicate/null rule");
                throw null;
            }
        }
        this.revision = revision;
        this.enabled = enabled;
        this.experimental37 = experimental37;
        this.rules = Collections.unmodifiableList(copy);
    }

    /**
     * Needs at least two dot-separated segments, each starting with a letter or underscore: "a.b"
     * passes, "app" and "a.1b" fail.
     */
    public static boolean validPackage(String value) {
        return value != null
                && value.length() <= 255
                && value.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)+");
    }

    public static boolean validUid(int value) {
        // The remainder modulo 100000 must lie in 10000..19999: 1010123 gives 10123 and passes,
        // 1000 fails.
        int app = value % 100000;
        return value >= 0 && app >= 10000 && app <= 19999;
    }
}
