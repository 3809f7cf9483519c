// Stand-in for the UI runtime's outline: the shape a layout draws or clips to; and its screen scaffold.
package unnamed;

public abstract class ShapeOutline {

    /**
     * The screen: top bar, then the content padded by the insets (and handed that padding), then
     * the bottom bar, snackbar host and action button, each that is given. Colours and the action
     * button's position are not rendered.
     */
    public static void screenScaffold(UiModifier modifier, ComposableBlock topBar, ComposableBlock bottomBar, TwoArgCallable snackbarHost, TwoArgCallable actionButton, int actionPosition, long containerColor, long contentColor, InsetsSource insets, ComposableBlock content, UiComposer composer, int changed) {
        ContentPadding padding = new InsetsPaddingValues(insets, new SimpleDensity(composer.context.getResources().getDisplayMetrics().density));
        ColumnLayout.column(modifier, (scope, c, flags) -> {
            if (topBar != null) {
                topBar.invoke(c, 0);
            }
            ColumnLayout.column(LayoutModifiers.padding(SizeModifiers.BASE, padding), (inner, c2, flags2) -> content.invoke(padding, c2, 0), (UiComposer) c);
            for (TwoArgCallable bar : new TwoArgCallable[]{bottomBar, snackbarHost, actionButton}) {
                if (bar != null) {
                    bar.invoke(c, 0);
                }
            }
            return UnitValue.INSTANCE;
        }, composer);
    }
}
