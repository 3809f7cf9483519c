/*
 * Robolectric tests that drive ModuleScopeManager end to end. Each test seeds the
 * "focusweave_local" preferences with a stored snapshot string and builds a fresh manager through
 * start. It then polls the manager's UiState with until, waiting for the expected status, messages
 * or snapshot. Services are simulated by XposedFramework.deliverService and by
 * ServiceRegistry.deliver with a ServiceHandle. remote() shows what the manager pushed to the
 * framework side. reset runs around every test and clears every static handle the manager reaches,
 * so no state leaks from one test into the next.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import framework.ModuleStart;
import framework.RemotePreferenceStore;
import framework.XposedFramework;
import io.github.garranix.focusweave.policy.PolicySnapshot;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import kotlinx.coroutines.CoroutineScopeKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    ModuleScopeManager m;

    /**
     * Runs both before and after each test. It cancels the previous manager's coroutine scope, so
     * no load or save still in flight can write into the next test. Nulling instance makes the
     * next getInstance build a new manager.
     */
    @Before
    @After
    public void reset() {
        if (m != null) {
            CoroutineScopeKt.cancel(m.scope, null);
        }
        XposedFramework.reset();
        ModuleScopeManager.instance = null;
        ServiceRegistry.listener = null;
        ServiceRegistry.pendingServices.clear();
    }

    /**
     * commit writes synchronously, so the manager's load sees the string. A null value removes the
     * key, which is how start(null) means nothing stored. Nulling instance lets a test call start
     * twice and get a second manager.
     */
    ModuleScopeManager start(String stored) {
        app.getSharedPreferences("focusweave_local", 0).edit().putString("snapshot", stored).commit();
        ModuleScopeManager.instance = null;
        return m = ModuleScopeManager.defaultValues.getInstance(app);
    }

    UiState s() {
        return (UiState) m.stateHolder.getValue();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds. It then evaluates the condition
     * once more and asserts it, so a condition never met fails the test instead of hanging.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns a fresh read of the state after the condition held, which may already be newer than
     * the state that passed the check.
     */
    UiState until(Predicate<UiState> done) throws InterruptedException {
        until(() -> done.test(s()));
        return s();
    }

    /**
     * The version is the snapshot revision. For example, start with revision 3 is followed by
     * sent(3), and the state then reports savedVersion 3.
     */
    UiState sent(long version) throws InterruptedException {
        return until(x -> x.statusMessage.equals("Policy version " + version + " sent to the framework"));
    }

    String stored() {
        return app.getSharedPreferences("focusweave_local", 0).getString("snapshot", null);
    }

    void install(String pkg, int uid) {
        ModuleStart.install(pkg, uid, null);
    }

    static SharedPreferences remote() {
        return RemotePreferenceStore.get("focusweave");
    }

    static ServiceHandle service(List<String> scope) {
        return new ServiceHandle(new ServiceProxy(new Binder(), 102, "", "", scope));
    }

    /**
     * Only the package, uid and sources vary. The other flags are fixed, and the sources keep the
     * order given.
     */
    static AppRule rule(String pkg, int uid, String... sources) {
        return new AppRule(pkg, uid, true, false, false, PolicySnapshot.Duck.SYSTEM, false, Arrays.asList(sources));
    }

    /**
     * Rule i gets package com.r.a(10+i) and uid 10010+i. Each source name is "s<j>.x" followed by
     * pad more x's. For example, rules(9, 32, 240) gives 288 sources of about 245 characters each,
     * which drives the JSON size up.
     */
    static AppRule[] rules(int count, int sources, int pad) {
        AppRule[] rules = new AppRule[count];
        for (int i = 0; i < count; i++) {
            String[] names = new String[sources];
            for (int j = 0; j < sources; j++) {
                names[j] = "s" + j + ".x" + "x".repeat(pad);
            }
            rules[i] = rule("com.r.a" + (10 + i), 10010 + i, names);
        }
        return rules;
    }

    static RuleSnapshot snapshot(long revision, AppRule... rules) {
        return new RuleSnapshot(revision, true, false, Arrays.asList(rules));
    }

    /**
     * Validation happens inside toJson, and the two exception types carry the reason in
     * differently named fields. fail() throws an AssertionError, which neither catch takes, so a
     * snapshot that serializes fails the test.
     */
    static void refuses(Object why, AppRule... rules) throws Exception {
        try {
            snapshot(0, rules).toJson();
            fail();
        } catch (SnapshotValidationException e) {
            assertEquals(why, e.error);
        } catch (ServiceSnapshotException e) {
            assertEquals(why, e.reason);
        }
    }

    @Test
    public void startLoadsWritesBackOrRejects() throws Exception {
        install("com.a.app", 10061);
        // The stored text has loose spacing and omits fields. The asserts below show that the load
        // writes it back in canonical toJson form, with defaults filled in.
        start("{ \"schema\": 1, \"revision\": 5, \"enabled\": true, \"rules\": [{\"uid\": 10061, \"packageName\": \"com.a.app\", \"enabled\": true}] }");
        UiState s = until(x -> !x.loading);
        assertTrue(m.enabled);
        assertEquals(snapshot(5, rule("com.a.app", 10061)).toJson(), stored());
        assertEquals(stored(), s.snapshot.toJson());
        // No service has been delivered in this test, so the state shows no connection.
        assertFalse(s.serviceConnected);

        start("{\"schema\":2}");
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // The reload that follows the load clears errorText as it starts: a service probe reads it
        // before that, on a load run again once the service is bound.
        ServiceRegistry.deliver(new ServiceHandle(new ServiceProxy(new Binder(), 101, "", "", List.of())) {
            public int getApiVersion() {
                seen.add(s().errorText);
                return 101;
            }
        });
        CoroutineUtils.launch(m.scope, null, new SnapshotLoader(m, 0), 3);
        until(() -> seen.contains("The saved policy could not be loaded: The stored policy is malformed"));
        // After a rejected load, saving stays blocked: applyScope refuses even an empty snapshot.
        // The unreadable stored string is left as it was rather than overwritten.
        assertFalse(m.enabled);
        assertFalse(m.applyScope(snapshot(0)));
        assertEquals("{\"schema\":2}", stored());
    }

    @Test
    public void reconcilesWithInstalledApps() throws Exception {
        install("com.z.app", 10062);
        // rules(31, 0, 0) adds com.r.a10 to com.r.a40, and none of them is installed. A second
        // com.r.a40 rule uses another uid. com.z.app is stored under 10061 but installed under
        // 10062.
        List<AppRule> rules = new ArrayList<>(Arrays.asList(rules(31, 0, 0)));
        rules.add(rule("com.r.a40", 10099));
        rules.add(rule("com.z.app", 10061));
        start(new RuleSnapshot(5, true, false, rules).toJson());
        UiState s = until(x -> !x.loading);
        List<String> labels = new ArrayList<>();
        s.apps.forEach(a -> labels.add(((InstalledApp) a).label));
        assertEquals(CollectionOps.sorted(labels), labels);
        // The list starts at com.r.a13 and has no line for com.r.a12, so the oldest lines are not
        // kept. The two com.z.app lines come last, at positions 28 and 29.
        assertEquals(30, new HashSet<>(s.messages).size());
        assertFalse(s.messages.contains("com.r.a12 is no longer installed"));
        assertEquals(Arrays.asList("com.r.a13 is no longer installed", "com.r.a14 is no longer installed"), s.messages.subList(0, 2));
        assertEquals(Arrays.asList("com.z.app was installed again", "com.z.app: Selected and applied"), s.messages.subList(28, 30));
        // Reconciling changed the rules, so the manager saved them again, raising the revision
        // from 5 to 6. The com.z.app rule now carries its installed uid.
        assertEquals(6, s.snapshot.revision);
        assertTrue(s.snapshot.rules.contains(rule("com.z.app", 10062)));
        assertEquals(s.snapshot.toJson(), stored());
    }

    @Test
    public void savesOnlyWhatTheModuleAccepts() throws Exception {
        start(null);
        until(x -> !x.loading);
        // The revision 9 passed in is ignored. The saved snapshot gets revision 1, the next after
        // the empty start. The com.a.app rule with uid 1000 and the com.c.app rule with source
        // "bad" are dropped, yet applyScope still returns true.
        assertTrue(m.applyScope(snapshot(9, rule("com.b.app", 10062, "z.z", "y.y"), rule("com.a.app", 1000), rule("com.c.app", 10063, "bad"))));
        UiState s = s();
        // In memory the sources keep their given order, z.z then y.y. The next assert shows that
        // toJson orders rules by package and sources alphabetically.
        assertEquals(snapshot(1, rule("com.b.app", 10062, "z.z", "y.y")), s.snapshot);
        assertEquals("Policy version 1 saved", s.statusMessage);
        assertEquals(stored(), s.snapshot.toJson());
        assertTrue(snapshot(0, rule("com.b.app", 10062, "z.z", "y.y"), rule("com.a.app", 10061)).toJson()
                .matches(".*com.a.app.*com.b.app.*\\[\"y.y\",\"z.z\"].*"));

        // 129 rules exceed the rule limit. The save is refused, the error blocks later saves, and
        // the revision stays at 1.
        assertFalse(m.applyScope(snapshot(0, rules(129, 0, 0))));
        s = s();
        assertEquals("Save failed: Snapshot refused: RULE_LIMIT", s.saveError);
        assertEquals("Saving is blocked until the error is fixed", s.statusMessage);
        assertEquals(1, s.snapshot.revision);

        refuses(SnapshotError.SOURCE_LIMIT, rules(1, 33, 0));
        refuses(SnapshotError.DUPLICATE_SOURCES, rule("com.a.app", 10061, "y.y", "y.y"));
        // Each of the nine rules stays at 32 sources, so here only the long names make the JSON
        // too large.
        refuses(SnapshotError.JSON_LIMIT, rules(9, 32, 240));
        refuses(ServiceSnapshotException.Reason.MALFORMED_SNAPSHOT, rule("bad", 10061));
    }

    @Test
    public void editsSaveThenSync() throws Exception {
        install("com.a.app", 10061);
        // The service is delivered before the manager starts, so the first load is already sent,
        // as version 0.
        XposedFramework.deliverService();
        start(null);
        sent(0);
        m.applyChange("com.a.app", r -> rule("com.a.app", 10061));
        assertEquals(Arrays.asList(rule("com.a.app", 10061)), sent(1).snapshot.rules);
        m.applyChange("com.a.app", r -> AppRule.copy((AppRule) r, null, 0, false, false, false, null, true, null, 191));
        assertTrue(((AppRule) sent(2).snapshot.rules.get(0)).polite);
        // A change function that returns null deletes the rule, leaving an empty rule list at
        // revision 3.
        m.applyChange("com.a.app", r -> null);
        assertEquals(List.of(), sent(3).snapshot.rules);
        // The asserts show that the first call leaves enabled off and turns experimental37 on. The
        // second turns enabled on and keeps experimental37. Each call is a save with its own
        // revision.
        ModuleScopeManager.refreshState(m, false, true, 0);
        UiState s = sent(4);
        assertTrue(!s.snapshot.enabled && s.snapshot.experimental37);
        ModuleScopeManager.refreshState(m, true, false, 2);
        s = sent(5);
        assertTrue(s.snapshot.enabled && s.snapshot.experimental37);
        assertEquals(stored(), remote().getString("snapshot", null));
    }

    @Test
    public void syncsWithTheService() throws Exception {
        install("com.a.app", 10061);
        // com.s.one and com.s.two share uid 10080.
        install("com.s.one", 10080);
        install("com.s.two", 10080);
        XposedFramework.deliverService();
        start(snapshot(3, rule("com.a.app", 10061)).toJson());
        UiState s = sent(3);
        assertEquals(stored(), remote().getString("snapshot", null));
        assertEquals(Arrays.asList("XposedFramework 1.0", "Scope: system selected", 102, 3L),
                Arrays.asList(s.frameworkLabel, s.scopeStatus, s.apiVersion, s.savedVersion));

        // Forwards every call to the real remote preferences. The first getString also clears
        // m.service, which simulates the service going away while a save is reading, and the
        // manager reports this as a changed service.
        SharedPreferences swapping = (SharedPreferences) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SharedPreferences.class}, (p, method, args) -> {
                    if (method.getName().equals("getString")) {
                        m.service = null;
                    }
                    return method.invoke(remote(), args);
                });
        ServiceHandle handle = service(List.of("system"));
        handle.remotePreferences.put("focusweave", swapping);
        ServiceRegistry.deliver(handle);
        until(x -> x.statusMessage.equals("Not sent to the framework: The framework service changed while saving"));

        ServiceRegistry.deliver(service(List.of("android")));
        until(x -> x.scopeStatus.equals("Scope: only android selected"));
        // com.s.one is installed under 10080, yet the send is refused with the uid message.
        m.applyChange("com.s.one", r -> rule("com.s.one", 10080));
        until(x -> x.statusMessage.equals("Not sent to the framework: An app in the policy is no longer installed under its uid"));
        ServiceRegistry.deliver(service(List.of()));
        until(x -> x.scopeStatus.equals("Scope: system not selected"));
        // A null scope list makes reading the scope throw, and the status names the exception
        // class.
        ServiceRegistry.deliver(service(null));
        until(x -> x.scopeStatus.equals("Scope could not be read (NullPointerException)"));

        // The remote store is emptied and the service reports API 101. The manager then refuses to
        // send, so the remote snapshot stays absent.
        RemotePreferenceStore.reset();
        XposedFramework.serviceApiVersion = 101;
        XposedFramework.deliverService();
        until(x -> x.statusMessage.equals("The policy was not sent to the framework"));
        assertNull(remote().getString("snapshot", null));
    }

    @Test
    public void packageChangeReloads() throws Exception {
        install("com.gone.app", 10091);
        XposedFramework.deliverService();
        start(snapshot(1, rule("com.gone.app", 10091)).toJson());
        sent(1);
        // The package is removed from the shadow package manager before the broadcast, so a reload
        // triggered by the broadcast no longer sees it. Idling the main looper delivers the queued
        // broadcasts.
        shadowOf(app.getPackageManager()).removePackage("com.gone.app");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone.app")));
        install("com.new.app", 10090);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.new.app")));
        shadowOf(Looper.getMainLooper()).idle();
        until(x -> x.apps.stream().anyMatch(a -> ((InstalledApp) a).packageName.equals("com.new.app"))
                && x.messages.contains("com.gone.app is no longer installed"));
        m.applyChange("com.new.app", r -> rule("com.new.app", 10090));
        // The send is refused because the policy still holds a rule for the uninstalled
        // com.gone.app.
        until(x -> x.statusMessage.equals("Not sent to the framework: com.gone.app"));

        ItemContent screen = new ItemContent(m, new LinearLayout(app));
        screen.compose();
        Map<String, TextView> shown = new HashMap<>();
        AppStart.texts(screen.root).forEach(text -> shown.put(text.getText().toString(), text));
        assertTrue(shown.containsKey("com.gone.app is no longer installed"));
        // Clicking the com.gone.app entry on the composed screen turns that rule off. The asserts
        // then find com.new.app sent, with com.gone.app kept but disabled.
        shown.get("com.gone.app").performClick();
        until(() -> remote().getString("snapshot", "").contains("com.new.app"));
        Map<String, Boolean> enabled = new HashMap<>();
        SnapshotParser.parse(remote().getString("snapshot", null)).rules.forEach(r -> enabled.put(((AppRule) r).packageName, ((AppRule) r).enabled));
        assertEquals(Map.of("com.gone.app", false, "com.new.app", true), enabled);
    }

    /**
     * com.a.app requests focus first, then com.b.app. The method returns what the first
     * requester's dispatcher was told when the second request came in.
     */
    String holderTold() throws Exception {
        Object focus = ModuleStart.focusControl();
        ModuleStart.Dispatcher holder = ModuleStart.request(focus, "com.a.app", 10101, 1);
        ModuleStart.request(focus, "com.b.app", 10102, 1);
        return holder.told.toString();
    }

    @Test
    public void savedRuleChangesTheModulesFocusDecision() throws Exception {
        install("com.a.app", 10101);
        install("com.b.app", 10102);
        XposedFramework.load(true, getClass().getClassLoader());
        XposedFramework.deliverService();
        start(snapshot(0).toJson());
        sent(0);
        assertEquals("[-1]", holderTold());
        // With this rule for com.a.app listing com.b.app as a source, the same pair of requests
        // tells the first holder nothing.
        m.applyChange("com.a.app", r -> new AppRule("com.a.app", 10101, true, true, false, PolicySnapshot.Duck.SYSTEM, false, List.of("com.b.app")));
        sent(1);
        assertEquals("[]", holderTold());
    }
}
