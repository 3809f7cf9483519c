// Stand-in for the UI runtime's column: a node whose children stack vertically.
package unnamed;

public final class ColumnLayout {

    private ColumnLayout() {
    }

    public static MeasurePolicyImpl measurePolicy(int arrangement, int alignment, UiComposer composer, int changed) {
        return new MeasurePolicyImpl(arrangement, alignment);
    }

    /** A column node with the modifier; content runs inside it with (ColumnContentScope, composer, flags). */
    public static void column(UiModifier modifier, ThreeArgCallable content, UiComposer composer) {
        composer.startNode();
        composer.createNode(UiNode.FACTORY);
        NodeUpdater.set(NodeKeys.SET_MEASURE_POLICY, composer, measurePolicy(CommonUtils.columnArrangement, NodeKeys.START, composer, 0));
        NodeUpdater.finish(composer);
        NodeUpdater.set(NodeKeys.SET_MODIFIER, composer, modifier);
        content.invoke(ColumnContentScope.INSTANCE, composer, 0);
        composer.endGroup(true);
    }
}
