// Stand-in for kotlinx-coroutines' Mutex under the name the manager calls it by.
package unnamed

import kotlinx.coroutines.sync.Mutex

class AsyncLock : Mutex by Mutex()
