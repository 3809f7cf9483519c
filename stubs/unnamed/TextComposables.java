// Stand-in for the UI runtime's text: a TextView in the style's size.
package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

public final class TextComposables {

    private TextComposables() {
    }

    /** Renders the text, its style's size and the modifier (null: none); the other settings keep the view's defaults. */
    public static void text(String text, UiModifier modifier, long color, long fontSize, long letterSpacing, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, ThemeValues.TextStyle style, UiComposer composer, int changed, int changed1, int mask) {
        TextView view = new TextView(composer.context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSizeSp);
        if (modifier != null) {
            modifier.applyTo(view);
        }
        composer.parent().addView(view);
    }
}
