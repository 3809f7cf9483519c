// Stand-in for the UI runtime's modifier materializer.
package unnamed;

public final class ModifierMaterializer {

    private ModifierMaterializer() {
    }

    /** This renderer's modifiers hold no composed parts, so a chain is already material. */
    public static UiModifier materialize(UiComposer composer, UiModifier modifier) {
        return modifier;
    }
}
