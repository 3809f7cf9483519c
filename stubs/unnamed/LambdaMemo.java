// Stand-in for the UI runtime's composable lambda holder.
package unnamed;

public final class LambdaMemo {

    private LambdaMemo() {
    }

    /** The renderer keeps nothing between passes, so each call wraps the block anew. */
    public static ComposableBlock composableLambda(int key, Object block, UiComposer composer) {
        return new ComposableBlock(key, block);
    }
}
