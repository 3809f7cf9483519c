package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Passes the package's rule (null if none) to transform under the bridge lock: a null result
 * removes the rule, another replaces or adds it. Saves, then syncs.
 */
class ApplyChangeTask(
    private val owner: ModuleScopeManager,
    private val packageName: String,
    private val transform: SingleArgFunction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.bridgeLock.withLock {
            val snapshot = (owner.state.value as UiState).snapshot
            val rules = ArrayList<Any?>(snapshot.rules)
            val index = rules.indexOfFirst { (it as AppRule).packageName == packageName }
            val changed = transform.invoke(if (index >= 0) rules[index] else null)
            when {
                changed == null -> if (index >= 0) rules.removeAt(index)
                index >= 0 -> rules[index] = changed
                else -> rules.add(changed)
            }
            owner.applyScope(RuleSnapshot.copy(snapshot, 0, false, false, rules, 7))
        }
        owner.requestReload()
    }
}
