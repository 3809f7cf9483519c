// Stand-in for kotlinx-coroutines' MutableStateFlow under the name the manager calls it by.
package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class StateCell(value: Any?) : MutableStateFlow<Any?> by MutableStateFlow(value)
