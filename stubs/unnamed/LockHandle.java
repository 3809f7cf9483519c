// Stand-in for kotlinx-coroutines' Mutex, over the real one.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class LockHandle {
    public final Mutex mutex = MutexKt.Mutex(false);

    public Object lock(Continuation<? super kotlin.Unit> continuation) {
        return mutex.lock(null, continuation);
    }

    public void unlock() {
        mutex.unlock(null);
    }
}
