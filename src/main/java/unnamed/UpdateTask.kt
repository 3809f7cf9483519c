package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/** Saves the current snapshot as update maps it, under the bridge lock, then syncs. */
class UpdateTask(private val owner: ModuleScopeManager, private val update: StateUpdater) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.bridgeLock.withLock {
            owner.applyScope(update.invoke((owner.state.value as UiState).snapshot) as RuleSnapshot)
        }
        owner.requestReload()
    }
}
