// Stand-in for kotlin-stdlib's suspend lambda (kotlin.coroutines.jvm.internal.SuspendLambda), its create
// taking the completion first.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class SuspendLambdaBase extends SuspendLambda implements SuspendContinuation {

    protected SuspendLambdaBase(int arity, SuspendContinuation completion) {
        super(arity, completion);
    }

    public abstract SuspendContinuation create(SuspendContinuation continuation, Object value);

    /**
     * Kotlin's own base version throws UnsupportedOperationException; this one always forwards.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) create((SuspendContinuation) completion, value);
    }
}
