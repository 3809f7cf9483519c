// Stand-in for kotlinx-coroutines' MutableStateFlow(value) factory.
package unnamed

object StateCells {
    @JvmStatic
    fun create(value: Any?): StateCell = StateCell(value)
}
