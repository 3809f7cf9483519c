// Stand-in for kotlinx-coroutines' CoroutineScope.
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public interface ScopeHandle extends CoroutineScope {
}
