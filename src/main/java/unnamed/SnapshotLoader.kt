/*
 * Runs one of two jobs on the owning manager, chosen by type: type 0 loads the stored snapshot and
 * applies it, and any other type syncs with the service and reloads installed apps. Both jobs hold
 * the bridge lock for their whole body and release it in finally.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class SnapshotLoader(private val owner: ModuleScopeManager, private val type: Int) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        when (type) {
            0 -> {
                owner.bridgeLock.lock()
                try {
                    val raw = owner.prefs.getString("snapshot", null)
                    // A missing stored string yields a default RuleSnapshot, so the saved data and
                    // the state are always replaced when parsing succeeds.
                    val snapshotToLoad = if (raw != null) SnapshotParser.parse(raw) else RuleSnapshot()
                    owner.saveSnapshot(snapshotToLoad.toJson())
                    owner.state.update { (it as UiState).copy(snapshot = snapshotToLoad) }
                    owner.enabled = true
                } catch (e: Exception) {
                    // On failure only errorText is set, so enabled keeps its earlier value and the
                    // lock is still released.
                    owner.state.update { (it as UiState).copy(errorText = owner.context.getString(R.string.module_runtime_apply_failed, owner.describeError(e))) }
                } finally {
                    owner.bridgeLock.unlock(null)
                }
                // The reload is requested after unlocking and runs even when applying failed.
                owner.requestReload()
            }
            else -> {
                owner.bridgeLock.lock()
                try {
                    // Unlike type 0, an exception here is not caught and propagates after the lock
                    // is released.
                    owner.syncWithService()
                    owner.loadInstalledApps()
                } finally {
                    owner.bridgeLock.unlock(null)
                }
            }
        }
    }
}
