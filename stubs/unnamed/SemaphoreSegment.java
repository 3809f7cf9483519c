// Stand-in for kotlinx-coroutines' semaphore segment, over its real linked-list Segment.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;

public final class SemaphoreSegment extends Segment<SemaphoreSegment> {

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreFunctions.SEGMENT_SIZE;
    }

    /**
     * Unlike kotlinx-coroutines, this stub never marks the slot cancelled.
     */
    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        onSlotCleaned();
    }
}
