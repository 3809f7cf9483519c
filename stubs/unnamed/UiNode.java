// Stand-in for the UI runtime's layout node: its modifier chain's outer node and its place order.
package unnamed;

public final class UiNode {
    public final NodeChain nodes = new NodeChain();
    int placeOrder;

    /** The order in which this node was placed among its siblings. */
    public int placeOrder() {
        return placeOrder;
    }

    public static final class NodeChain {
        public final OuterNode outer = new OuterNode();
    }

    public static final class OuterNode {
        public float zIndex;
    }
}
