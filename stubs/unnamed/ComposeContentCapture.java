// Stand-in for the UI runtime's content capture manager: translate status and the current semantics nodes.
package unnamed;

public class ComposeContentCapture {
    public TranslateStatus translateStatus = TranslateStatus.SHOW_ORIGINAL;
    public NodeMap nodes = new NodeMap(7);

    public NodeMap currentSemanticsNodes() {
        return nodes;
    }
}
