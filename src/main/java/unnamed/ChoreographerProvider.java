/*
 * Suspend lambda that, when started, completes with the Choreographer of the thread it runs on.
 */
package unnamed;

import android.view.Choreographer;

public final class ChoreographerProvider extends SuspendLambdaBase implements TwoArgCallable {
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A fresh instance is bound to the continuation through create and then started with the
        // unit value as its initial result.
        return ((ChoreographerProvider) create((SuspendContinuation) continuation, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final SuspendContinuation create(SuspendContinuation continuation, Object value) {
        // The value argument is not used, so each created instance is the same apart from its
        // continuation.
        return new ChoreographerProvider(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried in result is rethrown here before the choreographer is looked up.
        RuntimeSupport.throwOnFailure(result);
        return Choreographer.getInstance();
    }

    public ChoreographerProvider(int i, SuspendContinuation continuation) {
        super(i, continuation);
    }
}
