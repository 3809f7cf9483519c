// Stand-in for the UI runtime's semantics node entry: the node, its layout node and that one's config.
package unnamed;

public final class NodeEntry {
    public final Node node;

    public NodeEntry(SemanticsConfig config) {
        this.node = new Node(new LayoutNode(config));
    }

    public static final class Node {
        public final LayoutNode layoutNode;

        Node(LayoutNode layoutNode) {
            this.layoutNode = layoutNode;
        }
    }

    public static final class LayoutNode {
        public final SemanticsConfig config;

        LayoutNode(SemanticsConfig config) {
            this.config = config;
        }
    }
}
