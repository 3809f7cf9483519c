/*
 * Keeps tasks in a TaskList that starts with room for 16 and dispatches each one with the same
 * delay input.
 */
package unnamed

class TaskQueue {
    val tasks = TaskList(arrayOfNulls<TaskItem>(16))

    suspend fun runAll(delay: TaskInput) {
        // Content and size are read once, so the loop covers only the first size slots.
        val arr = tasks.content
        val sz = tasks.size
        for (i in 0 until sz) {
            TaskDispatch.dispatch(arr[i] as TaskItem, TaskCallback(6, delay))
        }
    }
}
