// Stand-in for kotlin-stdlib's Continuation, under the name the code calls it by.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendContinuation extends Continuation<Object> {
}
