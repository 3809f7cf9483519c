// Stand-in for kotlinx-coroutines' CoroutineContext.plus under the name the manager calls it by.
package unnamed

import kotlin.coroutines.CoroutineContext

object ContextUtils {
    @JvmStatic
    fun combine(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}
