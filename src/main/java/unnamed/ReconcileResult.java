/*
 * Result of reconcile: the updated rules in their input order, plus the changes it found.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReconcileResult {
    public final ArrayList entries;
    public final List changes;

    public ReconcileResult(ArrayList entries, List changes) {
        this.entries = entries;
        this.changes = changes;
    }
}
