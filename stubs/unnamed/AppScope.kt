// Stand-in for kotlinx-coroutines' CoroutineScope under the name the manager calls it by.
package unnamed

import kotlinx.coroutines.CoroutineScope

class AppScope(scope: CoroutineScope) : CoroutineScope by scope
