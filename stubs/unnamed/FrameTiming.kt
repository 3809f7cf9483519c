// Stand-ins for the UI runtime's frame-based delays: the provider interface, its result and the frame source.
package unnamed

import kotlinx.coroutines.delay

interface DelayProvider {
    suspend fun afterSettle(deadline: Long, minDelay: Long): DelayResult

    fun afterConsume(time: Long, minDelay: Long, defaultValue: Int): Long
}

class DelayResult(val value: Long) {
    companion object {
        fun subtract(value: Long, other: Long) = value - other
    }
}

/** Frames of frameMillis; direction -1 runs them backwards. The timer holds a budget of frames. */
class FrameSource(private val frameMillis: Long, budgetFrames: Long, private val direction: Int = 1) {
    var paused = false
    val timer = FrameTimer(budgetFrames)

    /** Waits the whole frames that fit in millis and returns the time waited. */
    suspend fun awaitFrames(millis: Long): DelayResult {
        val waited = millis / frameMillis * frameMillis
        delay(waited)
        return DelayResult(waited)
    }

    fun normalize(millis: Long) = millis / frameMillis

    fun orient(frames: Long) = frames * direction

    fun restore(frames: Long) = frames * frameMillis

    class FrameTimer(var remaining: Long) {
        fun isDone() = remaining == 0L

        /** Takes up to the remaining frames, keeping the sign of frames. */
        fun consume(frames: Long): Long {
            val taken = frames.coerceIn(-remaining, remaining)
            remaining -= Math.abs(taken)
            return taken
        }
    }
}
