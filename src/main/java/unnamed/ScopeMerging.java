package unnamed;

import io.github.garranix.focusweave.policy.PolicySnapshot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/** Sorts the installed apps and reconciles the saved rules with them. */
public final class ScopeMerging {

    private ScopeMerging() {
    }

    /** Sorted by label, then package name. */
    public static List toAppList(List apps) {
        ArrayList sorted = new ArrayList(apps);
        sorted.sort(Comparator.comparing((InstalledApp app) -> app.label).thenComparing(app -> app.packageName));
        return sorted;
    }

    /**
     * A rule whose package is not installed stays and gives RemovedChange. One installed under
     * another uid takes that uid and gives RestoredChange, or DiscoveredChange when its old uid was
     * no app uid. A StatusChange follows where the rule's status changed by that.
     */
    public static ReconcileResult reconcile(List rules, List apps) {
        HashMap<String, InstalledApp> installed = new HashMap<>();
        for (Object app : apps) {
            installed.put(((InstalledApp) app).packageName, (InstalledApp) app);
        }
        ArrayList entries = new ArrayList();
        ArrayList changes = new ArrayList();
        for (Object item : rules) {
            AppRule rule = (AppRule) item;
            InstalledApp app = installed.get(rule.packageName);
            AppRule updated = rule;
            if (app == null) {
                changes.add(new RemovedChange(rule.packageName));
            } else if (app.uid != rule.uid) {
                updated = AppRule.copy(rule, null, app.uid, false, false, false, null, false, null, 253);
                changes.add(PolicySnapshot.validUid(rule.uid) ? new RestoredChange(rule.packageName) : new DiscoveredChange(rule.packageName));
            }
            EntryStatus status = status(updated, installed);
            if (status != status(rule, installed)) {
                changes.add(new StatusChange(rule.packageName, status));
            }
            entries.add(updated);
        }
        return new ReconcileResult(entries, changes);
    }

    private static EntryStatus status(AppRule rule, HashMap<String, InstalledApp> installed) {
        if (!rule.enabled) {
            return EntryStatus.NOT_SELECTED;
        }
        InstalledApp app = installed.get(rule.packageName);
        return app != null && app.uid == rule.uid ? EntryStatus.SELECTED_AND_CONFIGURED : EntryStatus.SELECTED_WAITING_APPLY;
    }
}
