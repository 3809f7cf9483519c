/*
 * Resolves one pointer step inside a gesture scope, chosen by kind. Kind 0 waits within timeout
 * for a callback on the request and reports Drag, Up or Cancel. Other kinds skip pointer events
 * until one arrives at least 40 after the input's timestamp, and return that event.
 */
package unnamed

class PointerGestureResolver(private val kind: Int, private val timeout: Long, private val input: Any) {
    suspend operator fun invoke(scope: GestureScope): Any = when (kind) {
        0 -> {
            val request = input as GestureInput
            val event = PointerTimeouts.awaitWithin(scope, timeout, GestureCallback(21, request))
            // the request's packed offset must differ from the unspecified sentinel
            if (event != null && (request.offset and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                PointerAction.Drag
            } else {
                // When there is no drag, only the first event of the latest pointer batch decides
                // the result: a released pointer is consumed and reported as Up, and anything else
                // becomes Cancel.
                val pointerEvent = ListHelpers.firstItem(scope.node.latest.events) as PointerEvent
                if (PointerChecks.isReleased(pointerEvent)) {
                    pointerEvent.consume()
                    PointerAction.Up
                } else {
                    PointerAction.Cancel
                }
            }
        }
        else -> {
            val start = (input as PointerEvent).timestamp
            scope.settings()
            // Example: a start of 1000 gives a minTime of 1040, so events at 1010 and 1030 are
            // skipped and one at 1040 is returned.
            val minTime = start + 40L
            var pointerEvent = PointerAwait.next(scope) as PointerEvent
            while (pointerEvent.timestamp < minTime) {
                pointerEvent = PointerAwait.next(scope) as PointerEvent
            }
            pointerEvent
        }
    }
}
