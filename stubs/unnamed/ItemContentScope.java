// Stand-in for the UI runtime's list item scope.
package unnamed;

public final class ItemContentScope {
    public static final ItemContentScope INSTANCE = new ItemContentScope();

    private ItemContentScope() {
    }
}
