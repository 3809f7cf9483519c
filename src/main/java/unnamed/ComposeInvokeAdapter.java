/*
 * Holds every argument of a ShapeOutline.screenScaffold call so it can be run later as a
 * (composer, changed) callback. invoke passes each stored field unchanged, together with the
 * composer it is given.
 */
package unnamed;

public final class ComposeInvokeAdapter implements TwoArgCallable {

    public final UiModifier modifier;

    public final ComposableBlock firstState;

    public final ComposableBlock secondState;

    public final TwoArgCallable contentLambda;

    public final TwoArgCallable footerLambda;

    public final int flags;

    public final long widthPx;

    public final long heightPx;

    public final InsetsSource shape;

    public final ComposableBlock colorState;

    /**
     * The trailing mask parameter is accepted but not stored in any field.
     */
    public ComposeInvokeAdapter(UiModifier modifier, ComposableBlock firstState, ComposableBlock secondState, TwoArgCallable contentLambda, TwoArgCallable footerLambda, int flags, long widthPx, long heightPx, InsetsSource shape, ComposableBlock colorState, int mask) {
        this.modifier = modifier;
        this.firstState = firstState;
        this.secondState = secondState;
        this.contentLambda = contentLambda;
        this.footerLambda = footerLambda;
        this.flags = flags;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.shape = shape;
        this.colorState = colorState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The incoming changed argument is not read; the flags passed on are derived from a fixed
        // constant by updateChangedFlags.
        int updatedFlags = RuntimeSupport.updateChangedFlags(805306801);
        ShapeOutline.screenScaffold(modifier, firstState, secondState, contentLambda, footerLambda, flags, widthPx, heightPx, shape, colorState, (UiComposer) composer, updatedFlags);
        return UnitValue.INSTANCE;
    }
}
