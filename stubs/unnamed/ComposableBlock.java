// Stand-in for the UI runtime's composable lambda: a block that runs in a group under its key.
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableBlock implements TwoArgCallable, ThreeArgCallable {
    public final int key;
    public final Object block;

    public ComposableBlock(int key, Object block) {
        this.key = key;
        this.block = block;
    }

    /** (composer, changed) */
    @Override
    public Object invoke(Object composer, Object changed) {
        ((UiComposer) composer).startReplaceGroup(key);
        ((Function2) block).invoke(composer, changed);
        ((UiComposer) composer).endGroup(false);
        return UnitValue.INSTANCE;
    }

    /** (scope or parameter, composer, changed) */
    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        ((UiComposer) composer).startReplaceGroup(key);
        ((Function3) block).invoke(scope, composer, changed);
        ((UiComposer) composer).endGroup(false);
        return UnitValue.INSTANCE;
    }
}
