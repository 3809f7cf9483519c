// Stand-in for kotlinx-coroutines' Job of a coroutine context.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public final class JobHandle {
    public final Job job;

    public JobHandle(CoroutineContext context) {
        this.job = context.get(Job.Key);
    }
}
