/*
 * Tests the focus hooks end to end under Robolectric. Each test resets XposedFramework, stores a
 * JSON policy in the focusweave preference store, loads the module with the test class loader and
 * drives FocusRequester objects through ModuleStart's focus control. Package A (uid 10101) takes
 * focus and package B (uid 10102) then requests it. The test compares what the holder was told,
 * and the focus stack that results, against the lost or kept outcome, and failures appear as
 * stage= lines in the framework log.
 */
package io.github.garranix.focusweave.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.media.AudioAttributes;

import com.android.server.audio.FocusRequester;

import framework.ModuleStart;
import framework.RemotePreferenceStore;
import framework.XposedFramework;
import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FocusModuleTest {
    private static final String A = "com.example.a";
    private static final String B = "com.example.b";
    /**
     * In the lost outcome, the holder was told -1 (AUDIOFOCUS_LOSS) and only B remains on the
     * stack, listed as told nothing.
     */
    private static final String LOST = "[-1] " + B + " told []; ";
    private static final ClassLoader LOADER = FocusModuleTest.class.getClassLoader();
    private Object focus;

    @Before
    public void setUp() {
        XposedFramework.reset();
        ModuleStart.install(A, 10101, null);
        ModuleStart.install(B, 10102, null);
    }

    private static void policy(String rules) {
        RemotePreferenceStore.get("focusweave").edit().putString("snapshot",
                "{\"schema\":1,\"revision\":1,\"enabled\":true,\"rules\":[" + rules + "]}").commit();
    }

    private static String rule(String packageName, int uid, String fields) {
        return "{\"packageName\":\"" + packageName + "\",\"uid\":" + uid + ",\"enabled\":true," + fields + "}";
    }

    private static XposedModule start(String rules) throws Exception {
        XposedFramework.reset();
        policy(rules);
        return XposedFramework.load(true, LOADER);
    }

    private static boolean logged(String part) {
        return XposedFramework.log().toString().contains(part);
    }

    /** The holder takes GAIN, then the requester asks for gain: what the holder was told, then the stack. */
    private String exchange(String holder, String requester, int gain) throws Exception {
        focus = ModuleStart.focusControl();
        // The holder asks for gain 1 (AUDIOFOCUS_GAIN), and the returned Dispatcher's record is
        // read only after the requester's request, so it holds whatever the holder was told during
        // the exchange.
        ModuleStart.Dispatcher told = ModuleStart.request(focus, holder, holder.equals(A) ? 10101 : 10102, 1);
        ModuleStart.request(focus, requester, requester.equals(A) ? 10101 : 10102, gain);
        return told.told + " " + ModuleStart.stack(focus);
    }

    /**
     * In the kept outcome, the holder's told list comes first, then the stack with the requester
     * on top told nothing and the holder beneath it told that same list.
     */
    private static String kept(String holder, String requester, String told) {
        return told + " " + requester + " told []; " + holder + " told " + told + "; ";
    }

    private List<?> stack() {
        return ReflectionHelpers.getField(focus, "mFocusStack");
    }

    @Test
    public void installsOnceInSystemServerOnly() throws Exception {
        // With a first argument of false, not even onSystemServerStarting installs anything. start
        // loads with true, giving two hooks and one log line, and the later onSystemServerStarting
        // call installs nothing more.
        XposedModule module = XposedFramework.load(false, LOADER);
        module.onSystemServerStarting(() -> LOADER);
        assertEquals(Set.of(), XposedFramework.hooks());
        module = start("");
        module.onSystemServerStarting(() -> LOADER);
        assertEquals(List.of("I/FocusWeave: Hooks installed"), XposedFramework.log());
        assertEquals(2, XposedFramework.hooks().size());

        XposedFramework.reset();
        // A class loader with a null parent cannot find the focus classes, so loading logs
        // stage=ACCESS and leaves no hooks.
        XposedFramework.load(true, new ClassLoader(null) { });
        assertTrue(logged("stage=ACCESS") && XposedFramework.hooks().isEmpty());

        XposedFramework.reset();
        Method loss = FocusRequester.class.getDeclaredMethod("frameworkHandleFocusLoss", int.class,
                FocusRequester.class, boolean.class);
        // Hooking frameworkHandleFocusLoss beforehand makes the module's own hook of it fail.
        // HOOK_FRAMEWORK_LOSS is logged, no install line follows, and none of the module's hooks
        // remain, only the existing one.
        new XposedFramework().hook(loss).intercept(XposedInterface.Chain::proceed);
        XposedFramework.load(true, LOADER);
        assertTrue(logged("stage=HOOK_FRAMEWORK_LOSS") && !logged("installed"));
        assertEquals(Set.of(loss), XposedFramework.hooks());
    }

    @Test
    public void holderRuleOrPoliteRequesterKeepsHolder() throws Exception {
        // A's rule ignores gain requests from source B, so A stays below B. Its loss fields keep
        // their initial 0 and false, showing that no loss was recorded for it.
        start(rule(A, 10101, "\"ignoreGain\":true,\"sources\":[\"" + B + "\"]"));
        assertEquals(kept(A, B, "[]"), exchange(A, B, 1));
        Object holder = stack().get(0);
        assertEquals(List.of(0, false), List.of(ReflectionHelpers.getField(holder, "mFocusLossReceived"),
                ReflectionHelpers.getField(holder, "mFocusLossWasNotified")));

        start("");
        assertEquals(LOST, exchange(A, B, 1));
        // With no rule, A loses focus. A polite rule on the requester B keeps A, just as a holder
        // rule does.
        start(rule(B, 10102, "\"polite\":true"));
        assertEquals(kept(A, B, "[]"), exchange(A, B, 1));
    }

    @Test
    public void appCallbackTellsHolderInsteadOfDucking() throws Exception {
        start("");
        // For gain 3 (AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) with no rule, A is kept and told
        // nothing. With APP_CALLBACK, A is told -3 (AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) instead.
        assertEquals(kept(A, B, "[]"), exchange(A, B, 3));
        start(rule(A, 10101, "\"duck\":\"APP_CALLBACK\""));
        assertEquals(kept(A, B, "[-3]"), exchange(A, B, 3));
        // Outside the exchange, the framework's duck goes through.
        assertEquals(true, ReflectionHelpers.callInstanceMethod(stack().get(0), "frameworkHandleFocusLoss",
                from(int.class, -3), from(FocusRequester.class, (FocusRequester) stack().get(1)),
                from(boolean.class, false)));
    }

    @Test
    public void policyComesFromTheStore() throws Exception {
        start("");
        assertEquals(LOST, exchange(A, B, 1));
        // Rewriting the store without restarting the module changes the outcome of the next
        // exchange.
        policy(rule(A, 10101, "\"ignoreGain\":true"));
        assertEquals(kept(A, B, "[]"), exchange(A, B, 1));
        // A snapshot that cannot be parsed gives the lost outcome and logs stage=PARSE.
        RemotePreferenceStore.get("focusweave").edit().putString("snapshot", "{").commit();
        assertEquals(LOST, exchange(A, B, 1));
        assertTrue(logged("stage=PARSE"));
        // A rule whose uid differs from A's installed uid 10101 has no effect and RULE_ISOLATED is
        // logged, while B's matching rule still keeps B when the roles swap.
        policy(rule(A, 10199, "\"ignoreGain\":true") + "," + rule(B, 10102, "\"ignoreGain\":true"));
        assertEquals(LOST, exchange(A, B, 1));
        assertEquals(kept(B, A, "[]"), exchange(B, A, 1));
        assertTrue(logged("stage=RULE_ISOLATED"));
    }

    @Test
    @Config(shadows = BrokenAttributes.class)
    public void failureInHookDisarms() throws Exception {
        start(rule(A, 10101, "\"ignoreGain\":true,\"duck\":\"APP_CALLBACK\""));
        // While getAllFlags throws inside the hook, the exchange gives the lost outcome and logs
        // stage=FROM_GAIN.
        BrokenAttributes.broken = true;
        assertEquals(LOST, exchange(A, B, 1));
        BrokenAttributes.broken = false;
        assertTrue(logged("stage=FROM_GAIN"));
        // Once getAllFlags works again, the module still applies nothing: ignoreGain no longer
        // keeps A, and APP_CALLBACK no longer tells A anything.
        assertEquals(LOST, exchange(A, B, 1));
        assertEquals(kept(A, B, "[]"), exchange(A, B, 3));
    }

    /** Makes the module's read of a requester's attributes fail while broken. */
    @Implements(AudioAttributes.class)
    public static class BrokenAttributes {
        static boolean broken;

        @Implementation
        protected int getAllFlags() {
            if (broken) {
                throw new IllegalStateException("broken");
            }
            return 0;
        }
    }
}
