package unnamed;

import android.view.ViewGroup;

/**
 * The screen of the manager: composes the manager's state into root, and one app's row on
 * render. editing names the package whose rule's editor is open.
 */
public final class ItemContent {
    public final ModuleScopeManager manager;
    public final ViewGroup root;
    public String editing;

    public ItemContent(ModuleScopeManager manager, ViewGroup root) {
        this.manager = manager;
        this.root = root;
    }

    /** Renders the whole screen again from the current state. */
    public final void compose() {
        root.removeAllViews();
        Composables.screen(this, (UiState) manager.stateHolder.getValue(), new UiComposer(root));
    }

    /**
     * A row: the app's label, a click on it selects the app (onSelect); when the app has a rule, its
     * card (a click opens the editor: onOpen) and, when open, the editor.
     */
    public final void render(ContentItem item, Object onSelect, Object onOpen, UiComposer composer, int changed) {
        ColumnLayout.column(SizeModifiers.BASE, (scope, c, flags) -> {
            UiComposer rowComposer = (UiComposer) c;
            ThemeValues.Typography typography = ((ThemeValues) rowComposer.consume(ThemeLocals.LOCAL_THEME)).typography;
            TextComposables.text(item.app.label, ClickModifiers.clickable(LayoutModifiers.padding(SizeModifiers.BASE, 8.0f), true, item.app.label, (NoArgCallable) onSelect, 0), 0L, 0L, 0L, 0L, 0, false, 0, 0, typography.bodyStyle, rowComposer, 0, 0, 131068);
            if (item.rule != null) {
                new PolicyCardContent(item.app, (NoArgCallable) onOpen, item.rule, 1).invoke(ItemContentScope.INSTANCE, rowComposer, 0);
                if (item.editing) {
                    new WrappedFunction2(new ViewState(item.rule), LayoutModifiers.padding(SizeModifiers.BASE, 8.0f), new ActionHandler(this, item.rule.packageName, item.rule.uid, ActionHandler.REMOVE), this, 0).invoke(rowComposer, 0);
                }
            }
            return UnitValue.INSTANCE;
        }, composer);
    }
}
