/*
 * Decides, for one audio focus change between an incoming request and the current holder, whether
 * the result is SYSTEM, KEEP_LOSER or APP_CALLBACK, along with a Reason. Verified joins a
 * PolicySnapshot with a uid-to-package identity map and keeps only enabled rules whose package
 * matches that map, at most one per uid. evaluate runs a fixed sequence of guards and returns at
 * the first one that fires, each yielding SYSTEM, so only the loser's polite rule or the incoming
 * uid's rule can produce another action.
 */
package io.github.garranix.focusweave.policy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import android.media.AudioAttributes;
import android.media.AudioManager;

import unnamed.Checks;

public final class FocusPolicy {

    /**
     * A request whose client id equals this string fails safe, so evaluate returns SYSTEM for it.
     */
    public static final String PHONE_CLIENT = "AudioFocus_For_Phone_Ring_And_Calls";

    private FocusPolicy() {
    }

    public enum Action {
        SYSTEM, KEEP_LOSER, APP_CALLBACK
    }

    public enum Reason {
        DISABLED_EMPTY, INVALID_GAIN_EXCLUSIVE, SAME_UID, CROSS_USER,
        UNSAFE_SPEECH_USAGE_FLAGS, IDENTITY_UNKNOWN, SOURCE_MISMATCH,
        RULE_NOT_ENABLED, POLICY_DEFAULT, INCOMING_KEEP, OUTGOING_KEEP,
        APP_CALLBACK, FORCE_DUCK, EXTERNAL_POLICY
    }

    public static final class Decision {
        public final Action action;
        public final Reason reason;

        private Decision(Action action, Reason reason) {
            this.action = action;
            this.reason = reason;
        }
    }

    public static final class Verified {
        public static final Verified EMPTY =
                new Verified(PolicySnapshot.DISABLED, Collections.<Integer, String>emptyMap());

        public final PolicySnapshot snapshot;
        private final Map<Integer, String> identities;
        private final Map<Integer, PolicySnapshot.Rule> rules;
        private final int skippedRules;

        /**
         * Only enabled rules are considered; an enabled rule is skipped and counted when its
         * package differs from the identity for its uid or an earlier rule already took that uid.
         * With two matching enabled rules for uid 10123, the first wins and skippedRuleCount
         * returns 1. Disabled rules are neither kept nor counted.
         */
        public Verified(PolicySnapshot snapshot, Map<Integer, String> identities) {
            if (snapshot == null || identities == null) {
                Checks.fail("null verified state");
                throw null;
            }
            this.snapshot = snapshot;
            // The identity map is copied, so later changes to the caller's map do not alter
            // ownership checks.
            this.identities = Collections.unmodifiableMap(new HashMap<Integer, String>(identities));
            HashMap<Integer, PolicySnapshot.Rule> valid = new HashMap<Integer, PolicySnapshot.Rule>();
            int skipped = 0;
            for (PolicySnapshot.Rule candidate : snapshot.rules) {
                if (!candidate.enabled) {
                    continue;
                }
                if (!candidate.packageName.equals(this.identities.get(candidate.uid))
                        || valid.containsKey(candidate.uid)) {
                    skipped++;
                    continue;
                }
                valid.put(candidate.uid, candidate);
            }
            this.rules = Collections.unmodifiableMap(valid);
            this.skippedRules = skipped;
        }

        /**
         * True only when the request names a package equal to the identity recorded for its uid;
         * an unknown uid never matches.
         */
        private boolean owns(Request request) {
            return request.packageName != null && request.packageName.equals(identities.get(request.uid));
        }

        public int activeRuleCount() {
            return rules.size();
        }

        public int identityCount() {
            return identities.size();
        }

        public int skippedRuleCount() {
            return skippedRules;
        }
    }

    public static final class Request {
        public final String packageName;
        public final int uid;
        public final String clientId;
        public final int usage;
        public final int contentType;
        public final int gain;
        public final int flags;
        public final int attributeFlags;

        public Request(
                String packageName,
                int uid,
                String clientId,
                int usage,
                int contentType,
                int gain,
                int flags,
                int attributeFlags) {
            this.packageName = packageName;
            this.uid = uid;
            this.clientId = clientId;
            this.usage = usage;
            this.contentType = contentType;
            this.gain = gain;
            this.flags = flags;
            this.attributeFlags = attributeFlags;
        }
    }

    public static Action decide(
            Verified state,
            Request incoming,
            Request loser,
            int returnedFocus,
            boolean forceDuckActive,
            boolean externalPolicyActive) {
        return evaluate(
                state,
                incoming,
                loser,
                returnedFocus,
                forceDuckActive,
                externalPolicyActive).action;
    }

    public static Decision evaluate(
            Verified state,
            Request incoming,
            Request loser,
            int returnedFocus,
            boolean forceDuckActive,
            boolean externalPolicyActive) {
        if (state == null || !state.snapshot.enabled) {
            return system(Reason.DISABLED_EMPTY);
        }
        if (incoming == null || loser == null) {
            return system(Reason.IDENTITY_UNKNOWN);
        }
        if (forceDuckActive) {
            return system(Reason.FORCE_DUCK);
        }
        if (externalPolicyActive) {
            return system(Reason.EXTERNAL_POLICY);
        }
        // Gains must lie in 1..3 (GAIN, GAIN_TRANSIENT, GAIN_TRANSIENT_MAY_DUCK), which excludes
        // GAIN_TRANSIENT_EXCLUSIVE at 4, and returnedFocus must equal the loser's gain: loser.gain
        // 2 with returnedFocus 3 gives INVALID_GAIN_EXCLUSIVE.
        if (returnedFocus < 1 || returnedFocus > 3 || returnedFocus != loser.gain
                || incoming.gain < 1 || incoming.gain > 3) {
            return system(Reason.INVALID_GAIN_EXCLUSIVE);
        }
        // The incoming usage must be media or game, while the loser may also be a notification;
        // both requests must pass safe.
        if (!safe(incoming) || !safe(loser)
                || !media(incoming.usage)
                || (!media(loser.usage) && loser.usage != AudioAttributes.USAGE_NOTIFICATION)) {
            return system(Reason.UNSAFE_SPEECH_USAGE_FLAGS);
        }
        if (incoming.uid == loser.uid) {
            return system(Reason.SAME_UID);
        }
        // Dividing by 100000 gives the user part of a uid: 1010123 and 10123 give 10 and 0, so
        // they count as different users.
        if (incoming.uid / 100000 != loser.uid / 100000) {
            return system(Reason.CROSS_USER);
        }
        if (!state.owns(incoming) || !state.owns(loser)) {
            return system(Reason.IDENTITY_UNKNOWN);
        }
        // The loser's polite rule is tested before the incoming uid's rule, so it yields
        // KEEP_LOSER even when the incoming uid has no rule at all.
        PolicySnapshot.Rule outgoingRule = state.rules.get(loser.uid);
        if (outgoingRule != null && outgoingRule.polite) {
            return new Decision(Action.KEEP_LOSER, Reason.OUTGOING_KEEP);
        }
        PolicySnapshot.Rule rule = state.rules.get(incoming.uid);
        if (rule == null) {
            return system(Reason.RULE_NOT_ENABLED);
        }
        // An empty sources list matches any loser; otherwise the loser's package must be listed.
        if (!rule.sources.isEmpty() && !rule.sources.contains(loser.packageName)) {
            return system(Reason.SOURCE_MISMATCH);
        }
        // Each returned focus kind has its own opt-out: ignoreGain for GAIN, ignoreTransient for
        // GAIN_TRANSIENT and Duck.IGNORE for MAY_DUCK.
        if ((returnedFocus == AudioManager.AUDIOFOCUS_GAIN && rule.ignoreGain)
                || (returnedFocus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                && rule.ignoreTransient)
                || (returnedFocus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                && rule.duck == PolicySnapshot.Duck.IGNORE)) {
            return new Decision(Action.KEEP_LOSER, Reason.INCOMING_KEEP);
        }
        // Only a duckable transient with Duck.APP_CALLBACK reaches APP_CALLBACK; Duck.SYSTEM falls
        // through to POLICY_DEFAULT.
        if (returnedFocus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                && rule.duck == PolicySnapshot.Duck.APP_CALLBACK) {
            return new Decision(Action.APP_CALLBACK, Reason.APP_CALLBACK);
        }
        return system(Reason.POLICY_DEFAULT);
    }

    /**
     * The uid must pass validUid and the client id must be non-empty, and apart from DELAY_OK and
     * PAUSES_ON_DUCKABLE_LOSS any focus flag bit fails, as does any attribute flag; content type
     * must be UNKNOWN through SONIFICATION but not SPEECH.
     */
    private static boolean safe(Request request) {
        return PolicySnapshot.validUid(request.uid)
                && request.clientId != null
                && !request.clientId.isEmpty()
                && !PHONE_CLIENT.equals(request.clientId)
                && request.gain >= 1 && request.gain <= 3
                && (request.flags & ~(AudioManager.AUDIOFOCUS_FLAG_DELAY_OK
                | AudioManager.AUDIOFOCUS_FLAG_PAUSES_ON_DUCKABLE_LOSS)) == 0
                && request.attributeFlags == 0
                && request.contentType >= AudioAttributes.CONTENT_TYPE_UNKNOWN
                && request.contentType <= AudioAttributes.CONTENT_TYPE_SONIFICATION
                && request.contentType != AudioAttributes.CONTENT_TYPE_SPEECH;
    }

    private static boolean media(int usage) {
        return usage == AudioAttributes.USAGE_MEDIA
                || usage == AudioAttributes.USAGE_GAME;
    }

    /**
     * Accepts SDK levels 32 to 37 for an enabled snapshot, with 37 allowed only when
     * experimental37 is set; sdk 37 with experimental37 false returns false.
     */
    public static boolean supportsSdk(PolicySnapshot snapshot, int sdk) {
        return snapshot != null
                && snapshot.enabled
                && sdk >= 32
                && sdk <= 37
                && (sdk != 37 || snapshot.experimental37);
    }

    private static Decision system(Reason reason) {
        return new Decision(Action.SYSTEM, reason);
    }
}
