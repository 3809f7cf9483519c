/*
 * Continuation frame for SessionController.runSession. When resumed, it records the result, sets a
 * flag in label and calls runSession again with this frame, so the call continues with the state
 * held in these fields.
 */
package unnamed;

public final class ContinuationStateMachine extends ContinuationBase {
    public final SessionController owner;
    public SessionController controller;
    public LockHandle lock;
    public StateHandle state;
    public JobHandle job;
    public Object result;
    public int label;

    public ContinuationStateMachine(SessionController controller, SuspendContinuation continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its lower bits, before runSession is entered again.
        this.label |= Integer.MIN_VALUE;
        // The second argument is always null on resume; only the owner and this frame are passed.
        return SessionController.runSession(this.owner, null, this);
    }
}
