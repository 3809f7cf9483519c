// Stand-in for the UI runtime's suspend helper that waits on an owner's source.
package unnamed;

public final class SuspendOps {

    private SuspendOps() {
    }

    /**
     * Makes source the owner's, awaits its value and returns it; the sink gets the value only while
     * the source is still the owner's. A SuspendInvoker keeps its place.
     */
    public static Object runSuspending(CoroutineOwner owner, StateSource source, ResultSink sink, SuspendContinuation continuation) {
        SuspendInvoker invoker;
        if (continuation instanceof SuspendInvoker && (((SuspendInvoker) continuation).label & Integer.MIN_VALUE) != 0) {
            invoker = (SuspendInvoker) continuation;
            invoker.label -= Integer.MIN_VALUE;
        } else {
            invoker = new SuspendInvoker(continuation);
        }
        Object value;
        switch (invoker.label) {
            case 0:
                RuntimeSupport.throwOnFailure(invoker.result);
                owner.source = source;
                invoker.owner = owner;
                invoker.source = source;
                invoker.sink = sink;
                invoker.label = 1;
                value = source.await(invoker);
                if (value == SuspendSignal.COROUTINE_SUSPENDED) {
                    return value;
                }
                break;
            case 1:
                owner = invoker.owner;
                source = invoker.source;
                sink = invoker.sink;
                RuntimeSupport.throwOnFailure(invoker.result);
                value = invoker.result;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (owner.source == source) {
            owner.source = null;
            sink.accept(value);
        }
        return value;
    }
}
