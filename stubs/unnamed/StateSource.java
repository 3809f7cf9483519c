// Stand-in for kotlinx-coroutines' CompletableDeferred: a state that is awaited once.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class StateSource {
    public final CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);

    public Object await(Continuation<Object> continuation) {
        return deferred.await(continuation);
    }
}
