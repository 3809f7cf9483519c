/*
 * Function reference to createSegment, usable as a two-argument callable that builds a new
 * SemaphoreSegment from a numeric id and the previous segment.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends FunctionReferenceBase implements TwoArgCallable {
    /**
     * Shared instance; the owner class, name and signature string describe the function being
     * referenced.
     */
    public static final SemaphoreSegmentFactory CREATE_SEGMENT = new SemaphoreSegmentFactory(2, SemaphoreFunctions.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object id, Object previous) {
        // The id may be any Number and is converted to long; the third constructor argument is
        // always 0.
        long longValue = ((Number) id).longValue();
        SemaphoreSegment segment = (SemaphoreSegment) previous;
        return new SemaphoreSegment(longValue, segment, 0);
    }
}
