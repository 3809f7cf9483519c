// Stand-in for the UI runtime's gesture block: awaits the next pointer event of its GestureScope.
package unnamed;

public final class GestureLambda extends SuspendLambdaBase implements TwoArgCallable {
    private Object scope;
    private int label;

    public GestureLambda(SuspendContinuation completion) {
        super(2, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((GestureLambda) create((SuspendContinuation) continuation, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public SuspendContinuation create(SuspendContinuation continuation, Object value) {
        GestureLambda lambda = new GestureLambda(continuation);
        lambda.scope = value;
        return lambda;
    }

    @Override
    public Object invokeSuspend(Object result) {
        RuntimeSupport.throwOnFailure(result);
        if (label == 0) {
            label = 1;
            return PointerAwait.next((GestureScope) scope, this);
        }
        return result;
    }
}
