// Stand-in for kotlinx-coroutines' read-only StateFlow view under the name the manager calls it by.
package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class ReadOnlyStateCell(flow: StateFlow<Any?>) : StateFlow<Any?> by flow
