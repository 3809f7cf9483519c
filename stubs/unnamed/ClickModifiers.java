// Stand-in for the UI runtime's clickable modifier.
package unnamed;

public final class ClickModifiers {

    private ClickModifiers() {
    }

    /**
     * Mask bit 1 takes the default for enabled (true), bit 2 for label (none). A disabled view
     * gets no click listener; the label becomes the view's content description.
     */
    public static UiModifier clickable(UiModifier modifier, boolean enabled, String label, NoArgCallable onClick, int mask) {
        boolean on = (mask & 1) != 0 || enabled;
        String text = (mask & 2) != 0 ? null : label;
        return modifier.then(view -> {
            if (on) {
                view.setOnClickListener(v -> onClick.invoke());
            }
            view.setEnabled(on);
            view.setContentDescription(text);
        });
    }
}
