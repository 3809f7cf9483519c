/*
 * Supplies frame-based delays through DelayProvider, and both hooks return zero while enabled is
 * false.
 */
package unnamed

class FrameDelayer(val source: FrameSource, var enabled: Boolean) : DelayProvider {
    override suspend fun afterSettle(
        deadline: Long,
        minDelay: Long
    ): DelayResult {
        if (!enabled) return DelayResult(0L)
        // A paused source contributes no frames, so the full minDelay is passed to subtract.
        val extra = if (source.paused) 0L else source.awaitFrames(minDelay).value
        return DelayResult(DelayResult.subtract(minDelay, extra))
    }

    override fun afterConsume(
        time: Long,
        minDelay: Long,
        defaultValue: Int
    ): Long {
        if (!enabled || source.timer.isDone()) return 0L
        // minDelay is normalized and oriented before the timer consumes it, then the result goes
        // back through orient and restore.
        return source.restore(source.orient(source.timer.consume(source.orient(source.normalize(minDelay)))))
    }
}
