// Stand-in for kotlinx-coroutines' Dispatchers under the name the manager calls it by.
package unnamed

import kotlinx.coroutines.Dispatchers

object DispatcherRegistry {
    @JvmField
    val defaultDispatcher: DispatcherBase = DispatcherBase(Dispatchers.Default)
}
