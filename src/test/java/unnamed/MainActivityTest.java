/*
 * Robolectric tests of the manager screen. open installs two apps, seeds the local snapshot
 * preferences and launches the activity. The tests then click rows and wait until remote() holds
 * the expected JSON, and state reads the UiState from the shared ModuleScopeManager instance.
 */
package unnamed;

import static org.junit.Assert.*;
import static framework.ModuleStart.install;
import static unnamed.AppStart.*;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import io.github.garranix.focusweave.policy.PolicySnapshot;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Activity activity;

    /** Alpha and Beta installed; Alpha's rule with these sources stored (null: no snapshot); the screen started. */
    void open(String... sources) throws Exception {
        install("com.alpha", 10100, "Alpha");
        install("com.beta", 10101, "Beta");
        // A null sources array stores null, which SharedPreferences treats as removing the key, so
        // no snapshot exists. Otherwise the snapshot has revision 3, is enabled, and holds one
        // enabled rule for Alpha with sources as its list.
        String stored = sources == null ? null : new RuleSnapshot(3, true, false, List.of(new AppRule("com.alpha", 10100, true, false, false, PolicySnapshot.Duck.SYSTEM, false, List.of(sources)))).toJson();
        RuntimeEnvironment.getApplication().getSharedPreferences("focusweave_local", 0).edit().putString("snapshot", stored).commit();
        activity = launch();
    }

    String text(int id, Object... args) {
        return activity.getString(id, args);
    }

    boolean shows(String text) {
        return texts(activity.findViewById(android.R.id.content)).stream().anyMatch(view -> text.contentEquals(view.getText()));
    }

    static UiState state() {
        return (UiState) ModuleScopeManager.instance.stateHolder.getValue();
    }

    /** Clicks the line showing text; the framework then holds held and the screen shows next. */
    void click(String text, String next, String held) {
        find(activity, text).performClick();
        await(() -> remote().contains(held));
        find(activity, next);
    }

    @Test
    public void screenOpensWithStatusRowsAndCards() throws Exception {
        open("com.beta", "com.gamma");
        // The status rows show the framework label and version, the system scope as selected, and
        // the saved revision 3.
        find(activity, "XposedFramework 1.0");
        find(activity, text(R.string.scope_system_selected));
        find(activity, text(R.string.status_saved_to_xposed, 3L));
        // The rule card counts the two stored sources and is clickable and enabled.
        View card = (View) find(activity, "Focus rule").getParent();
        find(activity, "2 sources");
        find(activity, "Tap to edit");
        assertTrue(card.hasOnClickListeners() && card.isEnabled());
        assertEquals("Edit rule", card.getContentDescription());
        // The app list has three rows, and Beta's row shows a single text, its label.
        LinearLayout rows = (LinearLayout) ((View) find(activity, "Alpha").getParent()).getParent();
        assertEquals(3, rows.getChildCount());
        assertEquals("Beta", texts(rows.getChildAt(1)).get(0).getText().toString());
        assertEquals(1, texts(rows.getChildAt(1)).size());

        LinearLayout other = new LinearLayout(activity);
        AppRule rule = (AppRule) state().snapshot.rules.get(0);
        // A card rendered directly for a uid 1000 app is neither clickable nor enabled and shows
        // Any source as its second line.
        new PolicyCardContent(new InstalledApp("com.system", 1000, "System", 35, true, true), () -> null, AppRule.copy(rule, null, 0, false, false, false, null, false, List.of(), 127), 1)
                .invoke(ItemContentScope.INSTANCE, new UiComposer(other), 0);
        View systemCard = (View) texts(other).get(0).getParent();
        assertFalse(systemCard.hasOnClickListeners() || systemCard.isEnabled());
        assertEquals("Any source", texts(other).get(1).getText().toString());
    }

    @Test
    public void selectingAnAppSavesItsRuleAndShowsItsCard() throws Exception {
        // The cast passes a null array rather than an array holding one null, so no snapshot is
        // stored and no rule card shows.
        open((String[]) null);
        assertFalse(shows("Focus rule"));
        // Tapping Beta saves an enabled rule for com.beta to both the local preferences and
        // remote(), and its card shows Any source. Tapping again writes the rule with enabled
        // false.
        click("Beta", "Any source", "\"packageName\":\"com.beta\"");
        assertTrue(ModuleScopeManager.instance.prefs.getString("snapshot", "").contains("\"packageName\":\"com.beta\""));
        assertTrue(((AppRule) state().snapshot.rules.get(0)).enabled);
        click("Beta", "Any source", "\"enabled\":false");
    }

    @Test
    public void editorChangesEachSettingAndRemoves() throws Exception {
        // open with no arguments stores Alpha's rule with an empty source list, so its card is
        // present to click.
        open();
        ((View) find(activity, "Focus rule").getParent()).performClick();
        // Each setting click flips its boolean, and duck cycles SYSTEM, IGNORE, APP_CALLBACK.
        // Every change must reach remote() before the next click.
        click(text(R.string.rule_ignore_gain, false), text(R.string.rule_ignore_gain, true), "\"ignoreGain\":true");
        click(text(R.string.rule_ignore_transient, false), text(R.string.rule_ignore_transient, true), "\"ignoreTransient\":true");
        click(text(R.string.rule_duck, "SYSTEM"), text(R.string.rule_duck, "IGNORE"), "IGNORE");
        click(text(R.string.rule_duck, "IGNORE"), text(R.string.rule_duck, "APP_CALLBACK"), "APP_CALLBACK");
        click(text(R.string.rule_polite, false), text(R.string.rule_polite, true), "\"polite\":true");
        // Remove drops com.alpha from remote() and the card from the screen, and leaves the
        // snapshot with no rules.
        find(activity, text(R.string.rule_remove)).performClick();
        await(() -> !remote().contains("com.alpha") && !shows("Focus rule"));
        assertTrue(state().snapshot.rules.isEmpty());
    }

    @Test
    public void switchesChangeTheSnapshotFlags() throws Exception {
        open((String[]) null);
        // With no stored snapshot, both switches start false, and each click toggles its flag in
        // the saved JSON.
        click(text(R.string.switch_enabled, false), text(R.string.switch_enabled, true), "\"enabled\":true");
        click(text(R.string.switch_experimental37, false), text(R.string.switch_experimental37, true), "\"experimental37\":true");
        click(text(R.string.switch_enabled, true), text(R.string.switch_enabled, false), "\"enabled\":false");
    }
}
