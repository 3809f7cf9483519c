// Stand-in for the UI runtime's theme local.
package unnamed;

public final class ThemeLocals {
    public static final LocalKey LOCAL_THEME = new LocalKey(ThemeValues.DEFAULT);

    private ThemeLocals() {
    }
}
