package unnamed;

public final class ContinuationStateMachine extends ContinuationBase {
    public final SessionController this$0;
    public SessionController L$0;
    public LockHandle L$1;
    public StateHandle L$2;
    public JobHandle L$3;
    public Object result;
    public int label;

    public ContinuationStateMachine(SessionController controller, SuspendContinuation continuation) {
        super(continuation);
        this.this$0 = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering runSession. The saved state travels in
        // this object's fields.
        this.label |= Integer.MIN_VALUE;
        return SessionController.runSession(this.this$0, null, this);
    }
}
