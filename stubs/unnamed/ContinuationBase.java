// Stand-in for kotlin-stdlib's continuation of a suspend function (kotlin.coroutines.jvm.internal.ContinuationImpl).
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl implements SuspendContinuation {

    protected ContinuationBase(SuspendContinuation completion) {
        super(completion);
    }
}
