// Stand-in for the UI runtime's node property setters and its start alignment.
package unnamed;

import android.view.Gravity;

public final class NodeKeys {
    public static final int START = Gravity.START;

    /**
     * The runtime keeps the policy to measure by; this stub sets only orientation and gravity.
     */
    public static final TwoArgCallable SET_MEASURE_POLICY = (node, policy) -> {
        ((MeasurePolicyImpl) policy).applyTo(((UiNode) node).view);
        return UnitValue.INSTANCE;
    };

    public static final TwoArgCallable SET_LOCALS = (node, locals) -> {
        ((UiNode) node).locals = (LocalsMap) locals;
        return UnitValue.INSTANCE;
    };

    public static final TwoArgCallable SET_KEY_HASH = (node, hash) -> {
        ((UiNode) node).keyHash = (Integer) hash;
        return UnitValue.INSTANCE;
    };

    public static final TwoArgCallable SET_MODIFIER = (node, modifier) -> {
        ((UiModifier) modifier).applyTo(((UiNode) node).view);
        return UnitValue.INSTANCE;
    };

    private NodeKeys() {
    }
}
