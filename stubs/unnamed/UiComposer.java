// Stand-in for the UI runtime's composer: it renders each pass anew into android.widget views under a root.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayDeque;

public final class UiComposer {
    public final ViewGroup root;
    public final Context context;
    /** Every pass builds its nodes anew, so each node is inserted and no group is skipped. */
    public final boolean inserting = true;
    public long compoundKeyHash;
    private final ArrayDeque<Long> groups = new ArrayDeque<>();
    private final ArrayDeque<UiNode> nodes = new ArrayDeque<>();

    public UiComposer(ViewGroup root) {
        this.root = root;
        this.context = root.getContext();
    }

    /** Runs a group's body when forced, when its inputs changed, or when it is inserted. */
    public boolean shouldExecute(int forced, boolean changed) {
        return forced != 0 || changed || inserting;
    }

    /** Nothing of an earlier pass is kept, so a skipped group leaves nothing to keep. */
    public void skipToGroupEnd() {
    }

    public void startReplaceGroup(int key) {
        groups.push(compoundKeyHash);
        compoundKeyHash = Long.rotateLeft(compoundKeyHash, 3) ^ key;
    }

    public void startNode() {
        groups.push(compoundKeyHash);
    }

    /** The node gets a vertical LinearLayout as its view; NodeUpdater.finish attaches it. */
    public void createNode(NoArgCallable factory) {
        UiNode node = (UiNode) factory.invoke();
        node.view = new LinearLayout(context);
        node.view.setOrientation(LinearLayout.VERTICAL);
        nodes.push(node);
    }

    public void useNode() {
        throw new IllegalStateException("This renderer inserts every node anew");
    }

    /** Closes the innermost group; a node group also closes its node. */
    public void endGroup(boolean node) {
        compoundKeyHash = groups.pop();
        if (node) {
            nodes.pop();
        }
    }

    public LocalsMap currentLocals() {
        UiNode node = nodes.peek();
        return node == null || node.locals == null ? LocalsMap.EMPTY : node.locals;
    }

    public Object consume(LocalKey key) {
        return currentLocals().get(key);
    }

    UiNode currentNode() {
        return nodes.peek();
    }

    /** Where views go now: the innermost open node's view, else the root. */
    ViewGroup parent() {
        UiNode node = nodes.peek();
        return node == null ? root : node.view;
    }

    void attachCurrentNode() {
        UiNode node = nodes.pop();
        ViewGroup parent = parent();
        node.placeOrder = parent.getChildCount();
        parent.addView(node.view);
        nodes.push(node);
    }
}
