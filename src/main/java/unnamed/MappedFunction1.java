/*
 * Single-argument function whose variant picks one fixed transform of its input using factor:
 * variants 0 to 3 scale a LayoutElement, and the rest do integer arithmetic on a boxed Integer.
 */
package unnamed;

public final class MappedFunction1 implements SingleArgFunction {
    public final int variant;
    public final int factor;

    public MappedFunction1(int factor, int variant) {
        this.variant = variant;
        this.factor = factor;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.variant) {
            case 0:
                // Variants 0 through 3 all call scaledBy with factor; p0 must be a LayoutElement,
                // or the cast throws ClassCastException.
                return ((LayoutElement) p0).scaledBy(this.factor);
            case 1:
                return ((LayoutElement) p0).scaledBy(this.factor);
            case 2:
                return ((LayoutElement) p0).scaledBy(this.factor);
            case 3:
                return ((LayoutElement) p0).scaledBy(this.factor);
            case 4:
                return Integer.valueOf(((Integer) p0).intValue() * this.factor);
            case 5:
                int i = ((Integer) p0).intValue();
                // Integer division truncates toward zero before the negated factor is applied:
                // with factor 3, input 12 gives (12 / 5) * -3 = -6, and input -7 gives -1 * -3 =
                // 3.
                return Integer.valueOf((i / 5) * (-this.factor));
            case 6:
                int value = ((Integer) p0).intValue();
                return Integer.valueOf((value / 5) * (-this.factor));
            case 7:
                return Integer.valueOf(((Integer) p0).intValue() * this.factor);
            case 8:
                return Integer.valueOf(((Integer) p0).intValue() * this.factor);
            default:
                // Any variant outside 0 to 8 negates the product: factor 2 and input 4 give -8.
                return Integer.valueOf(-this.factor * ((Integer) p0).intValue());
        }
    }
}
