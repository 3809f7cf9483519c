/*
 * Tests suspend functions by calling them directly with a Done continuation that records how it
 * was resumed. With no dispatcher in the context, a resume runs inline, so each assert right after
 * an unlock, complete or send sees the result at once. The cases cover a locked session, a suspend
 * invoker, pointer handlers, a gesture resolver, a frame delayer and a task queue.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class SuspendRuntimeTest {
    /**
     * Holds only the latest result. Passing a Job as the context lets cancelling that Job reach
     * the suspended call.
     */
    class Done(override val context: CoroutineContext = EmptyCoroutineContext) : SuspendContinuation {
        var result: Result<Any?>? = null
        override fun resumeWith(result: Result<Any?>) {
            this.result = result
        }
    }

    @Test
    fun sessionResumesAfterLockAndEndsOnCancel() {
        val controller = SessionController()
        val state = StateHandle()
        val job = Job()
        val done = Done(job)
        // The test takes the mutex itself, so runSession must suspend. Unlocking resumes it
        // inline: the session then holds the lock and publishes its job. Cancelling releases the
        // lock, clears the job and resumes Done with a CancellationException.
        assertTrue(controller.lock.mutex.tryLock(null))
        assertSame(COROUTINE_SUSPENDED, SessionController.runSession(controller, state, done))
        assertNull(state.job)
        controller.lock.unlock()
        assertSame(job, state.job.job)
        assertTrue(controller.lock.mutex.isLocked)
        job.cancel()
        assertNull(state.job)
        assertFalse(controller.lock.mutex.isLocked)
        assertTrue(done.result!!.exceptionOrNull() is CancellationException)
    }

    @Test
    fun suspendInvokerResumesAndDelivers() {
        val owner = CoroutineOwner()
        val source = StateSource()
        val sink = ResultSink()
        val done = Done()
        // The call suspends until the deferred completes. Completing it resumes inline and
        // delivers "v" both to the sink and to the continuation.
        assertSame(COROUTINE_SUSPENDED, SuspendOps.runSuspending(owner, source, sink, done))
        source.deferred.complete("v")
        assertEquals("v", sink.value)
        assertEquals("v", done.result!!.getOrNull())
    }

    @Test
    fun pointerInputHandlerKinds() {
        val node = PointerInputNode()
        assertSame(UnitValue.INSTANCE, PointerInputHandler.NOOP.invoke(node, Done()))
        assertSame(UnitValue.INSTANCE, PointerInputHandler.DEFAULT_RESULT.invoke(node, Done()))
        node.events.trySend(PointerEvent(1, true))
        // With an event already queued, AWAIT_POINTER returns Unit without suspending. With an
        // empty channel it suspends, and the event sent next becomes its result.
        assertSame(UnitValue.INSTANCE, PointerInputHandler.AWAIT_POINTER.invoke(node, Done()))
        val done = Done()
        assertSame(COROUTINE_SUSPENDED, PointerInputHandler.AWAIT_POINTER.invoke(node, done))
        val event = PointerEvent(2, true)
        node.events.trySend(event)
        assertSame(event, done.result!!.getOrNull())
    }

    /**
     * Every run starts from a node whose latest batch holds one pressed event at time 0, with the
     * given events queued behind it.
     */
    private fun resolve(kind: Int, timeout: Long, input: Any, vararg events: PointerEvent): Any = runBlocking {
        val node = PointerInputNode()
        node.latest = PointerBatch(listOf(PointerEvent(0, true)))
        events.forEach { node.events.trySend(it) }
        PointerGestureResolver(kind, timeout, input).invoke(GestureScope(node))
    }

    @Test
    fun gestureResolverDragUpCancelAndSkip() {
        // For kind 0, a still-pressed event gives Drag, a release gives Up and marks that event
        // consumed, and no events within a timeout of 10 give Cancel. For kind 1, the two earlier
        // queued events are passed over and the last one is returned itself.
        assertEquals(PointerAction.Drag, resolve(0, 1000, GestureInput(), PointerEvent(5, true, 7L)))
        val release = PointerEvent(5, false)
        assertEquals(PointerAction.Up, resolve(0, 1000, GestureInput(), release))
        assertTrue(release.isConsumed)
        assertEquals(PointerAction.Cancel, resolve(0, 10, GestureInput()))
        val at1040 = PointerEvent(1040, true)
        assertSame(at1040, resolve(1, 0, PointerEvent(1000, true), PointerEvent(1010, true), PointerEvent(1030, true), at1040))
    }

    @Test
    fun frameDelayerEnabledDisabledPaused() = runBlocking {
        val source = FrameSource(16, 3)
        val delayer = FrameDelayer(source, true)
        // Repeated afterConsume calls with the same arguments return 32, then 16, then 0, so each
        // call changes the source's state. Pausing the source gives back the full 40. Disabling
        // the delayer gives 0 even after the timer is refilled.
        assertEquals(8L, delayer.afterSettle(0, 40).value)
        assertEquals(32L, delayer.afterConsume(0, 40, 0))
        assertEquals(16L, delayer.afterConsume(0, 40, 0))
        assertEquals(0L, delayer.afterConsume(0, 40, 0))
        source.paused = true
        assertEquals(40L, delayer.afterSettle(0, 40).value)
        delayer.enabled = false
        assertEquals(0L, delayer.afterSettle(0, 40).value)
        source.timer.remaining = 3
        assertEquals(0L, delayer.afterConsume(0, 40, 0))
    }

    @Test
    fun taskQueueDispatchesFirstSizeTasks() = runBlocking {
        val ran = mutableListOf<String>()
        val queue = TaskQueue()
        // Three tasks are stored, but size is 2, so only the first two run, each seeing the
        // input's delay of 5.
        for (i in 0..2) queue.tasks.content[i] = TaskItem { ran += "$i:${it.delayMillis}" }
        queue.tasks.size = 2
        queue.runAll(TaskInput(5))
        assertEquals(listOf("0:5", "1:5"), ran)
    }
}
