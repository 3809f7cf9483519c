/*
 * Two-argument callback whose kind, set by the constructor used, decides what it calls: the
 * ViewState constructor leads to Composables.itemRow and the ContentItem constructor to
 * owner.render. In both cases p2 is cast to UiComposer, and the stored fields go with it.
 */
package unnamed;

public final class WrappedFunction2 implements TwoArgFunction {
    public final int mask;
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;
    public final ItemContent owner;

    public WrappedFunction2(ItemContent owner, ContentItem first, Object second, Object third, int mask) {
        this.kind = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object p2, Object p3) {
        switch (this.kind) {
            case 0:
                // getClass() on p3 throws NullPointerException when p3 is null, so it works as a
                // null check; p3 is not otherwise used.
                p3.getClass();
                // The stored mask is passed with bit 1 set through RecomposeFlags.update; for
                // example, a mask of 4 becomes 5.
                Composables.itemRow((ViewState) this.first, (UiModifier) this.second, (ActionHandler) this.third, this.owner, (UiComposer) p2, RecomposeFlags.update(this.mask | 1));
                return UnitValue.INSTANCE;
            default:
                p3.getClass();
                // Kind 1, like kind 0, sets bit 1 before RecomposeFlags.update.
                this.owner.render((ContentItem) this.first, this.second, this.third, (UiComposer) p2, RecomposeFlags.update(this.mask | 1));
                return UnitValue.INSTANCE;
        }
    }

    public WrappedFunction2(ViewState first, UiModifier second, ActionHandler third, ItemContent owner, int mask) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
        this.mask = mask;
    }
}
