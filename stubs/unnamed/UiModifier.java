// Stand-in for the UI runtime's modifier: a chain of changes that the renderer applies to a node's view.
package unnamed;

import android.view.View;

import java.util.function.Consumer;

public final class UiModifier {
    final UiModifier outer;
    final Consumer<View> change;

    UiModifier(UiModifier outer, Consumer<View> change) {
        this.outer = outer;
        this.change = change;
    }

    /** This chain followed by one more change. */
    UiModifier then(Consumer<View> change) {
        return new UiModifier(this, change);
    }

    /** Applies the chain's changes, outermost first. */
    void applyTo(View view) {
        if (outer != null) {
            outer.applyTo(view);
        }
        if (change != null) {
            change.accept(view);
        }
    }
}
