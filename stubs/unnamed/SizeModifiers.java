// Stand-in for the UI runtime's size modifiers and the empty modifier they start from.
package unnamed;

public final class SizeModifiers {
    /** The empty modifier. */
    public static final UiModifier BASE = new UiModifier(null, null);

    private SizeModifiers() {
    }

    /** The renderer does not lay out, so only the minimum height applies; max is not enforced. */
    public static UiModifier heightIn(UiModifier modifier, float min, float max) {
        return modifier.then(view -> view.setMinimumHeight(SimpleDensity.of(view).toPx(min)));
    }
}
