// Stand-ins for the UI runtime's task list and dispatch: items, their input and the dispatching callback.
package unnamed

import kotlinx.coroutines.delay

class TaskList(var content: Array<TaskItem?>) {
    var size = 0
}

class TaskInput(val delayMillis: Long)

class TaskItem(val action: suspend (TaskInput) -> Unit)

/** Runs an item after the input's delay. */
class TaskCallback(val kind: Int, private val input: TaskInput) : suspend (TaskItem) -> Unit {
    override suspend fun invoke(item: TaskItem) {
        delay(input.delayMillis)
        item.action(input)
    }
}

object TaskDispatch {
    suspend fun dispatch(item: TaskItem, callback: suspend (TaskItem) -> Unit) = callback(item)
}
