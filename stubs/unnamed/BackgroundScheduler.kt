// Stand-in for kotlinx-coroutines' default scheduler (Dispatchers.Default).
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object BackgroundScheduler {
    @JvmField
    val instance: CoroutineDispatcher = Dispatchers.Default
}
