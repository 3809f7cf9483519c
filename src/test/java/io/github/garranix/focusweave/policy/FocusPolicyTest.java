/*
 * Tests FocusPolicy's decisions on hand-built Verified states. verified maps four uids to packages
 * and wraps the given rules in an enabled or disabled snapshot. In evaluate, the rule consulted
 * belongs to the first Request and the second Request is weighed against it, as the source and
 * polite cases show. The two trailing booleans select the FORCE_DUCK and EXTERNAL_POLICY guards.
 * The file also covers decide, the SDK range of supportsSdk and how Verified counts rules.
 */
package io.github.garranix.focusweave.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioAttributes;

import io.github.garranix.focusweave.policy.FocusPolicy.Action;
import io.github.garranix.focusweave.policy.FocusPolicy.Reason;
import io.github.garranix.focusweave.policy.FocusPolicy.Request;
import io.github.garranix.focusweave.policy.FocusPolicy.Verified;
import io.github.garranix.focusweave.policy.PolicySnapshot.Duck;
import io.github.garranix.focusweave.policy.PolicySnapshot.Rule;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FocusPolicyTest {

    static Rule rule(String pkg, int uid, boolean ignoreGain, Duck duck, boolean polite, String... sources) {
        return new Rule(pkg, uid, true, ignoreGain, false, duck, polite, Arrays.asList(sources));
    }

    static Verified verified(boolean enabled, Rule... rules) {
        Map<Integer, String> identities = new HashMap<>();
        identities.put(10001, "com.example.a");
        identities.put(10002, "com.example.b");
        identities.put(10003, "com.example.c");
        // Uid 1010004 belongs to Android user 10, since the user is uid / 100000, which gives the
        // cross-user case.
        identities.put(1010004, "com.example.d");
        return new Verified(new PolicySnapshot(1L, enabled, false, Arrays.asList(rules)), identities);
    }

    /**
     * Plain requests use media usage and music content with the last two fields zero, so none of
     * the speech or flag checks apply.
     */
    static Request request(String pkg, int uid, int gain) {
        return new Request(pkg, uid, "client", AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC,
                gain, 0, 0);
    }

    static final Request A = request("com.example.a", 10001, 1);
    static final Request B = request("com.example.b", 10002, 1);

    static void expect(Action action, Reason reason, FocusPolicy.Decision decision) {
        assertSame(action, decision.action);
        assertSame(reason, decision.reason);
    }

    static void system(Reason reason, Verified state, Request incoming, Request loser, int focus) {
        expect(Action.SYSTEM, reason, FocusPolicy.evaluate(state, incoming, loser, focus, false, false));
    }

    @Test
    public void eachGuardGivesItsReasonInOrder() {
        Verified state = verified(true, rule("com.example.a", 10001, true, Duck.SYSTEM, false, "com.example.b"));
        // A null or disabled state gives DISABLED_EMPTY before anything else is looked at, and a
        // null first request gives IDENTITY_UNKNOWN.
        system(Reason.DISABLED_EMPTY, null, A, B, 1);
        system(Reason.DISABLED_EMPTY, verified(false), A, B, 1);
        system(Reason.IDENTITY_UNKNOWN, state, null, B, 1);
        // Both trailing flags true gives FORCE_DUCK, and only the second true gives
        // EXTERNAL_POLICY.
        expect(Action.SYSTEM, Reason.FORCE_DUCK, FocusPolicy.evaluate(state, A, B, 1, true, true));
        expect(Action.SYSTEM, Reason.EXTERNAL_POLICY, FocusPolicy.evaluate(state, A, B, 1, false, true));
        // Focus 4 against a second request asking gain 4, and focus 2 against B's plain gain
        // request, are both INVALID_GAIN_EXCLUSIVE.
        system(Reason.INVALID_GAIN_EXCLUSIVE, state, A, request("com.example.b", 10002, 4), 4);
        system(Reason.INVALID_GAIN_EXCLUSIVE, state, A, B, 2);
        // The second request is refused as UNSAFE_SPEECH_USAGE_FLAGS when it has
        // voice-communication usage, speech content, a nonzero seventh field or the phone client
        // id.
        system(Reason.UNSAFE_SPEECH_USAGE_FLAGS, state, A, new Request("com.example.b", 10002, "client",
                AudioAttributes.USAGE_VOICE_COMMUNICATION, 2, 1, 0, 0), 1);
        system(Reason.UNSAFE_SPEECH_USAGE_FLAGS, state, A, new Request("com.example.b", 10002, "client",
                AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_SPEECH, 1, 0, 0), 1);
        system(Reason.UNSAFE_SPEECH_USAGE_FLAGS, state, A, new Request("com.example.b", 10002, "client",
                AudioAttributes.USAGE_MEDIA, 2, 1, 4, 0), 1);
        system(Reason.UNSAFE_SPEECH_USAGE_FLAGS, state, A, new Request("com.example.b", 10002,
                FocusPolicy.PHONE_CLIENT, AudioAttributes.USAGE_MEDIA, 2, 1, 0, 0), 1);
        // A shared uid, a different Android user, and a package that does not match its uid's
        // identity each give their own reason.
        system(Reason.SAME_UID, state, A, request("com.example.a", 10001, 1), 1);
        system(Reason.CROSS_USER, state, A, request("com.example.d", 1010004, 1), 1);
        system(Reason.IDENTITY_UNKNOWN, state, A, request("com.example.c", 10002, 1), 1);
        Verified polite = verified(true, rule("com.example.b", 10002, false, Duck.SYSTEM, true));
        expect(Action.KEEP_LOSER, Reason.OUTGOING_KEEP, FocusPolicy.evaluate(polite, A, B, 1, false, false));
        // When the first request has no rule, the result is RULE_NOT_ENABLED. When it has one, a
        // second request outside its sources gives SOURCE_MISMATCH, and one inside them with
        // ignoreGain gives INCOMING_KEEP.
        system(Reason.RULE_NOT_ENABLED, state, B, A, 1);
        system(Reason.SOURCE_MISMATCH, state, A, request("com.example.c", 10003, 1), 1);
        expect(Action.KEEP_LOSER, Reason.INCOMING_KEEP, FocusPolicy.evaluate(state, A, B, 1, false, false));
        // A notification loser is allowed; the focus and the rule's settings pick the action.
        Request notifying = new Request("com.example.b", 10002, "client", AudioAttributes.USAGE_NOTIFICATION,
                2, 2, 0, 0);
        // ignoreTransient with an empty source list keeps A against B's transient notification
        // request at focus 2, so an empty list matches B.
        Verified transientRule = verified(true, new Rule("com.example.a", 10001, true, false, true, Duck.SYSTEM,
                false, Collections.<String>emptyList()));
        expect(Action.KEEP_LOSER, Reason.INCOMING_KEEP, FocusPolicy.evaluate(transientRule, A, notifying, 2, false,
                false));
        // For a ducking request at focus 3, duck IGNORE keeps the holder with no callback, while
        // APP_CALLBACK asks for a callback.
        Request ducking = request("com.example.b", 10002, 3);
        expect(Action.KEEP_LOSER, Reason.INCOMING_KEEP, FocusPolicy.evaluate(
                verified(true, rule("com.example.a", 10001, false, Duck.IGNORE, false)), A, ducking, 3, false, false));
        expect(Action.APP_CALLBACK, Reason.APP_CALLBACK, FocusPolicy.evaluate(
                verified(true, rule("com.example.a", 10001, false, Duck.APP_CALLBACK, false)), A, ducking, 3, false,
                false));
        // With neither ignoreGain set nor a transient request, a plain gain is left to the system
        // as POLICY_DEFAULT. decide yields KEEP_LOSER for the same inputs that evaluate answers
        // with INCOMING_KEEP.
        system(Reason.POLICY_DEFAULT, transientRule, A, B, 1);
        assertSame(Action.KEEP_LOSER, FocusPolicy.decide(state, A, B, 1, false, false));
    }

    @Test
    public void supportsSdk() {
        PolicySnapshot plain = new PolicySnapshot(1L, true, false, Collections.<Rule>emptyList());
        PolicySnapshot experimental = new PolicySnapshot(1L, true, true, Collections.<Rule>emptyList());
        // Without experimental37, the supported range is SDK 32 to 36. The flag extends it to 37
        // only, and a disabled or null snapshot supports no SDK.
        assertFalse(FocusPolicy.supportsSdk(plain, 31));
        assertTrue(FocusPolicy.supportsSdk(plain, 32) && FocusPolicy.supportsSdk(plain, 36));
        assertFalse(FocusPolicy.supportsSdk(plain, 37));
        assertTrue(FocusPolicy.supportsSdk(experimental, 37));
        assertFalse(FocusPolicy.supportsSdk(experimental, 38));
        assertFalse(FocusPolicy.supportsSdk(PolicySnapshot.DISABLED, 35) || FocusPolicy.supportsSdk(null, 35));
    }

    @Test
    public void verifiedIndexesFirstMatchingRulePerUid() {
        Rule first = rule("com.example.a", 10001, true, Duck.SYSTEM, false);
        // The four rules are a disabled one, an enabled rule matching uid 10001's identity,
        // another package on uid 10001, and a uid with no known identity.
        List<Rule> rules = Arrays.asList(
                new Rule("com.example.c", 10003, false, false, false, Duck.SYSTEM, false,
                        Collections.<String>emptyList()),
                first,
                rule("com.example.x", 10001, false, Duck.SYSTEM, false),
                rule("com.example.b", 10009, false, Duck.SYSTEM, false));
        Verified state = new Verified(new PolicySnapshot(1L, true, false, rules),
                Collections.singletonMap(10001, "com.example.a"));
        // One rule becomes active and two count as skipped, so one of the four lands in neither
        // count. The empty state has no active rules.
        assertEquals(1, state.activeRuleCount());
        assertEquals(2, state.skippedRuleCount());
        assertEquals(1, state.identityCount());
        assertEquals(0, Verified.EMPTY.activeRuleCount());
    }
}
