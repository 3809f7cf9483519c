// Stand-in for kotlinx-coroutines' SupervisorJob(parent): a job whose children fail on their own.
package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

@OptIn(InternalForInheritanceCoroutinesApi::class)
class ParentJob(parent: Job?) : CompletableJob by SupervisorJob(parent)
