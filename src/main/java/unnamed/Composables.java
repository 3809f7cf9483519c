/*
 * Builds the screen as plain calls on each compose. screen wraps the status block and the rows as
 * composable lambdas and hands them to the adapter with the system-bar insets. Every clickable
 * line carries an ActionHandler that holds the package, uid and kind it acts on.
 */
package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screen's composables: the scaffold with the status, the change messages and the two policy
 * switches, one row per installed app or per rule whose app is gone, and a rule's editor.
 */
public final class Composables {

    private Composables() {
    }

    public static void screen(ItemContent owner, UiState state, UiComposer composer) {
        // Keys 1 and 2 tell the two lambdas apart; the changed flags are ignored.
        ComposableBlock top = LambdaMemo.composableLambda(1, (TwoArgCallable) (c, changed) -> status(owner, state, (UiComposer) c), composer);
        ComposableBlock content = LambdaMemo.composableLambda(2, (ThreeArgCallable) (padding, c, changed) -> rows(owner, state, (UiComposer) c), composer);
        new ComposeInvokeAdapter(SizeModifiers.BASE, top, null, null, null, 0, 0L, 0L, InsetsSource.systemBars(composer.root), content, 0).invoke(composer, 0);
    }

    private static Object status(ItemContent owner, UiState state, UiComposer composer) {
        ThemeValues.Typography typography = ((ThemeValues) composer.consume(ThemeLocals.LOCAL_THEME)).typography;
        // The order is fixed: framework label, scope status, status message, error, save error,
        // then each message. Null entries are skipped below.
        List<Object> texts = new ArrayList<>(Arrays.asList(state.frameworkLabel, state.scopeStatus, state.statusMessage, state.errorText, state.saveError));
        texts.addAll(state.messages);
        for (Object text : texts) {
            if (text != null) {
                TextComposables.text((String) text, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, typography.captionStyle, composer, 0, 0, 131070);
            }
        }
        // The switch handlers have a null package and uid 0; invoke handles these kinds without
        // reading the package.
        line(composer, composer.context.getString(R.string.switch_enabled, state.snapshot.enabled), new ActionHandler(owner, null, 0, ActionHandler.SWITCH_ENABLED));
        line(composer, composer.context.getString(R.string.switch_experimental37, state.snapshot.experimental37), new ActionHandler(owner, null, 0, ActionHandler.SWITCH_EXPERIMENTAL));
        return UnitValue.INSTANCE;
    }

    /** One row per installed app, then one per rule whose app is not installed, labelled with its package. */
    private static Object rows(ItemContent owner, UiState state, UiComposer composer) {
        List<Object> apps = new ArrayList<>(state.apps);
        for (Object candidate : state.snapshot.rules) {
            AppRule gone = (AppRule) candidate;
            // Example: a rule for a package that is absent from apps gets a placeholder row
            // labelled with that package, with targetSdk 0 and both flags false. The check scans
            // every app for each rule.
            if (state.apps.stream().noneMatch(app -> ((InstalledApp) app).packageName.equals(gone.packageName))) {
                apps.add(new InstalledApp(gone.packageName, gone.uid, gone.packageName, 0, false, false));
            }
        }
        for (Object app : apps) {
            InstalledApp installed = (InstalledApp) app;
            AppRule rule = null;
            // There is no break, so if two rules share a package the last one wins.
            for (Object candidate : state.snapshot.rules) {
                if (((AppRule) candidate).packageName.equals(installed.packageName)) {
                    rule = (AppRule) candidate;
                }
            }
            // The editor is open for a row only when its package equals owner.editing; a null
            // editing matches no row.
            ContentItem item = new ContentItem(installed, rule, installed.packageName.equals(owner.editing));
            // Each row gets its own handlers: a SELECT handler for the label and an OPEN handler
            // for the card.
            new WrappedFunction2(owner, item, new ActionHandler(owner, installed.packageName, installed.uid, ActionHandler.SELECT), new ActionHandler(owner, installed.packageName, installed.uid, ActionHandler.OPEN), 0).invoke(composer, 0);
        }
        return UnitValue.INSTANCE;
    }

    /** A rule's editor: one line a setting, each click saves; then the remove line. */
    public static void itemRow(ViewState state, UiModifier modifier, ActionHandler onRemove, ItemContent owner, UiComposer composer, int changed) {
        // rule is dereferenced at once; render builds the editor only for a row whose rule is
        // non-null.
        AppRule rule = state.rule;
        Context context = composer.context;
        ColumnLayout.column(modifier, (scope, c, flags) -> {
            // Each line makes a new handler for the rule's package and uid, so one click runs one
            // applyChange, which saves and then syncs.
            line((UiComposer) c, context.getString(R.string.rule_ignore_gain, rule.ignoreGain), new ActionHandler(owner, rule.packageName, rule.uid, ActionHandler.IGNORE_GAIN));
            line((UiComposer) c, context.getString(R.string.rule_ignore_transient, rule.ignoreTransient), new ActionHandler(owner, rule.packageName, rule.uid, ActionHandler.IGNORE_TRANSIENT));
            // The duck mode is shown by its enum name and moves to the next constant on each
            // click.
            line((UiComposer) c, context.getString(R.string.rule_duck, rule.duck.name()), new ActionHandler(owner, rule.packageName, rule.uid, ActionHandler.DUCK));
            line((UiComposer) c, context.getString(R.string.rule_polite, rule.polite), new ActionHandler(owner, rule.packageName, rule.uid, ActionHandler.POLITE));
            line((UiComposer) c, context.getString(R.string.rule_remove), onRemove);
            return UnitValue.INSTANCE;
        }, composer);
    }

    /** A clickable line of text, labelled with its text. */
    private static void line(UiComposer composer, String text, ActionHandler onClick) {
        ThemeValues.Typography typography = ((ThemeValues) composer.consume(ThemeLocals.LOCAL_THEME)).typography;
        // The line's text doubles as the click label.
        TextComposables.text(text, ClickModifiers.clickable(LayoutModifiers.padding(SizeModifiers.BASE, 8.0f), true, text, onClick, 0), 0L, 0L, 0L, 0L, 0, false, 0, 0, typography.bodyStyle, composer, 0, 0, 131068);
    }
}
