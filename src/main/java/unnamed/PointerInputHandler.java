/*
 * Shared pointer-input handlers chosen by kind. Kind 1 runs a gesture on the pointer input node
 * and may suspend, while every other kind returns unit at once.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final int kind;

    public static final PointerInputHandler NOOP = new PointerInputHandler(0);
    public static final PointerInputHandler AWAIT_POINTER = new PointerInputHandler(1);
    public static final PointerInputHandler DEFAULT_RESULT = new PointerInputHandler(2);

    public PointerInputHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(PointerScope pointerInputScope, SuspendContinuation continuation) {
        switch (this.kind) {
            case 0: {
                return UnitValue.INSTANCE;
            }
            case 1: {
                Object unit = UnitValue.INSTANCE;
                // The cast requires the scope to be a PointerInputNode.
                Object await = ((PointerInputNode) pointerInputScope).runGesture(new GestureLambda(null), continuation);
                Object suspend = SuspendSignal.COROUTINE_SUSPENDED;
                // Any result that is not COROUTINE_SUSPENDED is replaced by unit; the suspended
                // marker is passed up so the caller suspends as well.
                if (await != suspend) {
                    await = unit;
                }
                return await;
            }

            default: {
                return UnitValue.INSTANCE;
            }
        }

    }
}
