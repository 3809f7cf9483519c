// Stand-in for the UI toolkit's pointer input handler: a suspend function of a pointer scope.
package androidx.compose.ui.input.pointer;

import unnamed.PointerScope;
import unnamed.SuspendContinuation;

public interface PointerInputEventHandler {

    Object invoke(PointerScope scope, SuspendContinuation continuation);
}
