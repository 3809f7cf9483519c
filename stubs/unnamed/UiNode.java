// Stand-in for the UI runtime's layout node: its modifier chain's outer node, its place order and the view it renders to.
package unnamed;

import android.widget.LinearLayout;

public final class UiNode {
    public static final NoArgCallable FACTORY = UiNode::new;
    public final NodeChain nodes = new NodeChain();
    int placeOrder;
    public LinearLayout view;
    public LocalsMap locals;
    public int keyHash;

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
