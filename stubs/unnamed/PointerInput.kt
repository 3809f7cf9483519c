// Stand-ins for the UI runtime's pointer input: the input node, its events, gesture scope and helpers.
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

interface PointerScope

class PointerEvent(val timestamp: Long, val pressed: Boolean, val position: Long = 0L) {
    var isConsumed = false
        private set

    fun consume() {
        isConsumed = true
    }
}

class PointerBatch(val events: List<PointerEvent>)

/** Stand-in for the pointer input's view configuration. */
class PointerSettings

/** Receives pointer events and hands them, one batch each, to the gesture awaiting them. */
class PointerInputNode : PointerScope {
    val events = Channel<PointerEvent>(Channel.UNLIMITED)
    var latest = PointerBatch(emptyList())
    val settings = PointerSettings()

    suspend fun runGesture(block: suspend GestureScope.() -> Any?): Any? = block(GestureScope(this))
}

class GestureScope(val node: PointerInputNode) {
    fun settings() = node.settings
}

object PointerAwait {
    @JvmStatic
    suspend fun next(scope: GestureScope): Any {
        val event = scope.node.events.receive()
        scope.node.latest = PointerBatch(listOf(event))
        return event
    }
}

object PointerTimeouts {
    suspend fun awaitWithin(scope: GestureScope, timeout: Long, block: suspend (GestureScope) -> PointerEvent?): PointerEvent? =
        withTimeoutOrNull(timeout) { block(scope) }
}

object PointerChecks {
    fun isReleased(event: PointerEvent) = !event.pressed && !event.isConsumed
}

object ListHelpers {
    fun firstItem(list: List<*>): Any? = list.first()
}

enum class PointerAction { Drag, Up, Cancel }

/** A gesture's request: the offset it moved to, or the unspecified offset while it has not. */
class GestureInput(var offset: Long = 9205357640488583168L)

/** Awaits the next event; a pressed one records its position in the request and is returned, a release gives null. */
class GestureCallback(val kind: Int, private val request: GestureInput) : suspend (GestureScope) -> PointerEvent? {
    override suspend fun invoke(scope: GestureScope): PointerEvent? {
        val event = PointerAwait.next(scope) as PointerEvent
        if (!event.pressed) return null
        request.offset = event.position
        return event
    }
}
