// Stand-in for the UI runtime's node updater: sets a property on the node being emitted.
package unnamed;

public final class NodeUpdater {

    private NodeUpdater() {
    }

    /** key is one of NodeKeys' setters. */
    public static void set(TwoArgCallable key, UiComposer composer, Object value) {
        key.invoke(composer.currentNode(), value);
    }

    /** Ends the node's first settings: the node's view joins its parent. */
    public static void finish(UiComposer composer) {
        composer.attachCurrentNode();
    }
}
