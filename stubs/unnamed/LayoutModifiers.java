// Stand-in for the UI runtime's padding modifiers and its card.
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class LayoutModifiers {

    private LayoutModifiers() {
    }

    /** The same padding in dp on all four sides, added to the view's padding. */
    public static UiModifier padding(UiModifier modifier, float all) {
        return modifier.then(view -> pad(view, all, all, all, all));
    }

    public static UiModifier padding(UiModifier modifier, ContentPadding padding) {
        return modifier.then(view -> {
            LayoutDir dir = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? LayoutDir.Rtl : LayoutDir.Ltr;
            pad(view, padding.calculateLeftPadding(dir), padding.calculateTopPadding(), padding.calculateRightPadding(dir), padding.calculateBottomPadding());
        });
    }

    private static void pad(View view, float left, float top, float right, float bottom) {
        SimpleDensity density = SimpleDensity.of(view);
        view.setPadding(view.getPaddingLeft() + density.toPx(left), view.getPaddingTop() + density.toPx(top), view.getPaddingRight() + density.toPx(right), view.getPaddingBottom() + density.toPx(bottom));
    }

    /** A card: a column node in a rounded frame, its content run in that column. */
    public static void card(ComposableBlock content, UiComposer composer, int changed) {
        UiModifier frame = SizeModifiers.BASE.then(view -> {
            GradientDrawable drawable = new GradientDrawable();
            SimpleDensity density = SimpleDensity.of(view);
            drawable.setCornerRadius(density.toPx(12.0f));
            drawable.setStroke(density.toPx(1.0f), 0xFF888888);
            view.setBackground(drawable);
        });
        ColumnLayout.column(frame, content, composer);
    }
}
