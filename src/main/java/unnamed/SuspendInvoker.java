/*
 * Continuation frame for SuspendOps.runSuspending. When resumed, it stores the result, sets the
 * sign bit of label and calls runSuspending again with null arguments and this frame.
 */
package unnamed;

public final class SuspendInvoker extends ContinuationBase {
    public CoroutineOwner owner;
    public StateSource source;
    public ResultSink sink;
    public Object result;
    public int label;

    public SuspendInvoker(SuspendContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The three leading arguments are always null here; only this frame is passed.
        return SuspendOps.runSuspending(null, null, null, this);
    }
}
