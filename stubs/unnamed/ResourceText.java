// Stand-in for the UI runtime's resource strings, read from the composer's context.
package unnamed;

public final class ResourceText {

    private ResourceText() {
    }

    public static String string(int id, UiComposer composer) {
        return composer.context.getString(id);
    }

    public static String plural(int id, int count, Object[] args, UiComposer composer) {
        return composer.context.getResources().getQuantityString(id, count, args);
    }
}
