// Stand-in for the UI runtime's theme: its typography, as text sizes.
package unnamed;

public final class ThemeValues {
    public static final ThemeValues DEFAULT = new ThemeValues(new Typography(new TextStyle(20.0f), new TextStyle(16.0f), new TextStyle(12.0f)));
    public final Typography typography;

    public ThemeValues(Typography typography) {
        this.typography = typography;
    }

    public static final class Typography {
        public final TextStyle titleStyle;
        public final TextStyle bodyStyle;
        public final TextStyle captionStyle;

        public Typography(TextStyle titleStyle, TextStyle bodyStyle, TextStyle captionStyle) {
            this.titleStyle = titleStyle;
            this.bodyStyle = bodyStyle;
            this.captionStyle = captionStyle;
        }
    }

    public static final class TextStyle {
        public final float fontSizeSp;

        public TextStyle(float fontSizeSp) {
            this.fontSizeSp = fontSizeSp;
        }
    }
}
