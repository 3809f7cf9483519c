// Stand-in for the UI runtime's float formatting: one decimal place.
package unnamed;

import java.util.Locale;

public final class FloatFormatting {

    private FloatFormatting() {
    }

    public static String toStringAsFixed(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
