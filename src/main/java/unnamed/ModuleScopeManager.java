/*
 * Keeps the rule snapshot and the UI status in one StateCell, stores the snapshot in local
 * SharedPreferences, and copies it to the remote preferences of a bound ServiceHandle. The
 * constructor seeds the state, launches a SnapshotLoader on the shared scope, installs the
 * service-registry listener and registers for package broadcasts. Each state change is a
 * getValue/compareAndSet retry loop over UiState.copy, so a concurrent writer makes the loop retry
 * against the newer value. applyScope writes a new revision locally, loadInstalledApps reconciles
 * rules against installed packages and may call applyScope, and syncWithService pushes the current
 * snapshot after checking the API version and each enabled rule's uid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ModuleScopeManager {
    public static final SharedCompanion defaultValues = new SharedCompanion(28);
    public static volatile ModuleScopeManager instance;
    public final Context context;
    public final AppScope scope;
    public final AsyncLock bridgeLock;
    public final SharedPreferences prefs;
    /**
     * state is the mutable cell that every method here updates; stateHolder wraps the same cell as
     * a read-only view.
     */
    public final StateCell state;
    public final ReadOnlyStateCell stateHolder;
    /**
     * Assigned through the registry listener when a service binds; syncWithService compares it
     * with the handle it captured to detect a rebind during a sync.
     */
    public volatile ServiceHandle service;
    /**
     * When false, applyScope returns false without saving, loadInstalledApps skips saving
     * reconciled rules, and syncWithService publishes the init-snapshot-missing status.
     */
    public boolean enabled;

    public ModuleScopeManager(Context context) {
        // The application context is kept rather than the caller's, so the long-lived manager does
        // not hold on to a shorter-lived context.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.prefs = applicationContext.getSharedPreferences("focusweave_local", Context.MODE_PRIVATE);
        ParentJob parentJob = new ParentJob(null);
        // Every task this class launches runs on this one scope, rooted in a ParentJob with no
        // parent.
        this.scope = CoroutineUtils.createScope(ContextUtils.combine(parentJob, BackgroundScheduler.instance));
        this.bridgeLock = new AsyncLock();
        UiState initialState = new UiState(new RuleSnapshot(), EmptyItems.INSTANCE, true, null, null, EmptyItems.INSTANCE, false, null, "", "", "", null);
        String pendingText = this.context.getString(R.string.status_pending);
        String waitingText = this.context.getString(R.string.status_waiting_service);
        String serviceLabel = this.context.getString(R.string.service_label_waiting);
        // The literal is copied with the three localized pending and waiting strings, which need
        // the context to resolve.
        StateCell stateCell = StateCells.create(UiState.copy(initialState, null, null, false, null, null, null, false, null, pendingText, waitingText, serviceLabel, null, 2303));
        this.state = stateCell;
        this.stateHolder = new ReadOnlyStateCell(stateCell);
        // Loads the stored snapshot asynchronously; this is SnapshotLoader variant 0, while
        // requestReload launches variant 1.
        CoroutineUtils.launch(this.scope, null, new SnapshotLoader(this, 0), 3);
        CallbackHolder callbackHolder = new CallbackHolder(11, this);
        HashSet hashSet = ServiceRegistry.pendingServices;
        // Installing the listener and draining pendingServices both happen under the set's own
        // lock, so other code that synchronizes on the set sees them as one step.
        synchronized (hashSet) {
            ServiceRegistry.listener = callbackHolder;
            // Bind the services that were registered before this listener.
            if (!hashSet.isEmpty()) {
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    try {
                        ServiceHandle handle = (ServiceHandle) it.next();
                        ((ServiceProxy) handle.aidlService).remote.linkToDeath(new DeathHandler(handle, 1), 0);
                        // With several pending handles, each one overwrites service in turn and
                        // triggers a reload, so the last one processed stays bound.
                        CallbackHolder listener = ServiceRegistry.listener;
                        ((ModuleScopeManager) listener.target).service = handle;
                        ((ModuleScopeManager) listener.target).requestReload();
                    } catch (Throwable th) {
                        Log.e("XposedServiceHelper", "registerListener", th);
                        it.remove();
                    }
                }
                // The set is emptied afterwards whether each entry succeeded or failed.
                ServiceRegistry.pendingServices.clear();
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        // RECEIVER_EXPORTED exists from API 33; earlier releases get flags 0.
        this.context.registerReceiver(new PackageChangeReceiver(this), intentFilter, Build.VERSION.SDK_INT >= 33 ? Context.RECEIVER_EXPORTED : 0);
    }

    /**
     * Bit 1 of mask discards enabled and bit 2 discards experimental37, replacing each with null.
     * For example, mask = 3 passes null for both. The update runs asynchronously on scope.
     */
    public static void refreshState(ModuleScopeManager manager, Boolean enabled, Boolean experimental37, int mask) {
        if ((mask & 1) != 0) {
            enabled = null;
        }
        if ((mask & 2) != 0) {
            experimental37 = null;
        }
        StateUpdater update = new StateUpdater(9, enabled, experimental37);
        CoroutineUtils.launch(manager.scope, null, new UpdateTask(manager, update), 3);
    }

    /**
     * Maps each EntryStatus to its localized label; a constant not listed here reaches
     * Unreachable.fail, and null is returned if that call returns.
     */
    public final String getStatusLabel(EntryStatus status) {
        switch (status) {
            case SELECTED_AND_CONFIGURED:
                return this.context.getString(R.string.status_selected_and_configured);
            case SELECTED_WAITING_APPLY:
                return this.context.getString(R.string.status_selected_waiting_apply);
            case NOT_SELECTED:
                return this.context.getString(R.string.status_not_selected);
            default:
                Unreachable.fail();
                return null;
        }
    }

    /**
     * Writes synchronously, then reads the value back. If commit fails or the stored value differs
     * from json, it throws IllegalStateException with a localized message.
     */
    public final void saveSnapshot(String json) {
        if (!this.prefs.edit().putString("snapshot", json).commit()) {
            throw new IllegalStateException(this.context.getString(R.string.error_local_snapshot_save_failed));
        }
        if (CommonUtils.areEqual(this.prefs.getString("snapshot", null), json)) {
            return;
        }
        throw new IllegalStateException(this.context.getString(R.string.error_local_snapshot_verify_failed));
    }

    /**
     * Other exceptions yield their message, or their simple class name when the message is null,
     * so a bare IllegalStateException gives "IllegalStateException"; each ServiceSnapshotException
     * reason maps to its own localized string.
     */
    public final String describeError(Exception exc) {
        if (!(exc instanceof ServiceSnapshotException)) {
            String message = exc.getMessage();
            return message == null ? exc.getClass().getSimpleName() : message;
        }
        switch (((ServiceSnapshotException) exc).reason) {
            case MISSING:
                return this.context.getString(R.string.error_service_snapshot_missing);
            case OUTDATED:
                return this.context.getString(R.string.error_service_snapshot_outdated);
            case APPLY_CONFLICT:
                return this.context.getString(R.string.error_service_apply_conflict);
            case WRITE_FAILED:
                return this.context.getString(R.string.error_service_write_failed);
            case PROTOCOL_INVALID:
                return this.context.getString(R.string.error_service_protocol_invalid);
            case MALFORMED_SNAPSHOT:
                return this.context.getString(R.string.error_service_malformed_snapshot);
            default:
                Unreachable.fail();
                return null;
        }
    }

    /**
     * Does nothing when no service is bound. Each service query is wrapped so that one failing
     * call falls back instead of aborting: the API version becomes null, the framework label
     * becomes the unknown text, and the scope becomes a read-failed message. The state is written
     * only if service still equals the handle captured at the start.
     */
    public final void syncWithService() {
        ServiceHandle handle = this.service;
        if (handle != null) {
            Object apiResult;
            try {
                apiResult = handle.getApiVersion();
            } catch (Throwable th) {
                apiResult = new FailureResult(th);
            }
            // A failed getApiVersion leaves apiVersion null, which later forces the
            // init-snapshot-missing status.
            Integer apiVersion = (Integer) (apiResult instanceof FailureResult ? null : apiResult);
            Object labelResult;
            try {
                labelResult = handle.getFrameworkName() + " " + handle.getFrameworkVersion();
            } catch (Throwable th) {
                labelResult = new FailureResult(th);
            }
            String unknownLabel = this.context.getString(R.string.service_label_unknown);
            String frameworkLabel = (String) (labelResult instanceof FailureResult ? unknownLabel : labelResult);
            Object scopeStatus;
            try {
                Collection scopePackages = handle.getScope();
                // "system" takes precedence: a scope holding both "system" and "android" counts as
                // SYSTEM_SELECTED. The ordinal switch below ties 0, 1 and 2 to the selected,
                // android-only and missing texts, so reordering ScopeCoverage would mislabel the
                // scope.
                int ordinal = (scopePackages.contains("system") ? ScopeCoverage.SYSTEM_SELECTED : scopePackages.contains("android") ? ScopeCoverage.ANDROID_ONLY : ScopeCoverage.SYSTEM_MISSING).ordinal();
                if (ordinal == 0) {
                    scopeStatus = this.context.getString(R.string.scope_system_selected);
                } else if (ordinal == 1) {
                    scopeStatus = this.context.getString(R.string.scope_android_only);
                } else {
                    if (ordinal != 2) {
                        throw new UnexpectedBranchException();
                    }
                    scopeStatus = this.context.getString(R.string.scope_system_missing);
                }
            } catch (Throwable th) {
                scopeStatus = new FailureResult(th);
            }
            // When scopeStatus holds a failure, it is replaced by a read-failed message naming the
            // exception's simple class, so scopeText is a String on both paths and the cast cannot
            // fail.
            Throwable failure = ResultUtils.exceptionOrNull(scopeStatus);
            if (failure != null) {
                scopeStatus = this.context.getString(R.string.scope_read_failed, failure.getClass().getSimpleName());
            }
            String scopeText = (String) scopeStatus;
            // Another handle may have bound while the queries ran; in that case this sync writes
            // nothing.
            if (this.service == handle) {
                while (true) {
                    Object value = this.state.getValue();
                    // Publishes the API version, framework label and scope text in one copy,
                    // retrying whenever another writer changed the state in between.
                    if (this.state.compareAndSet(value, UiState.copy((UiState) value, null, null, false, null, null, null, true, apiVersion, frameworkLabel, scopeText, null, null, 3135))) {
                        break;
                    }
                }
                // The snapshot is pushed only when the API version is at least 102, enabled is
                // true and saveError is null; for example, apiVersion 101 stops here with the
                // init-snapshot-missing status.
                if (apiVersion == null || apiVersion < 102 || !this.enabled || ((UiState) this.state.getValue()).saveError != null) {
                    while (true) {
                        Object value2 = this.state.getValue();
                        String status = this.context.getString(R.string.error_service_init_snapshot_missing);
                        if (this.state.compareAndSet(value2, UiState.copy((UiState) value2, null, null, false, null, null, null, false, null, null, null, status, null, 1023))) {
                            return;
                        }
                    }
                } else {
                    try {
                        Iterable rules = ((UiState) this.state.getValue()).snapshot.rules;
                        ArrayList enabledRules = new ArrayList();
                        // Every enabled rule must still match an installed package with the same
                        // uid and no validation error; one mismatch aborts the push before
                        // anything is written remotely, and an uninstalled package throws
                        // NameNotFoundException, which the catch below also reports.
                        for (Object obj : rules) {
                            if (((AppRule) obj).enabled) {
                                enabledRules.add(obj);
                            }
                        }
                        for (Object obj : enabledRules) {
                            AppRule entry = (AppRule) obj;
                            PackageDetails packageInfo = getPackageInfo(entry.packageName);
                            if (!(packageInfo.uid == entry.uid && packageInfo.validationError() == null)) {
                                throw new IllegalStateException(this.context.getString(R.string.error_service_uid_missing));
                            }
                        }
                        RuleSnapshot snapshot = ((UiState) this.state.getValue()).snapshot;
                        String serialized = snapshot.toJson();
                        SharedPreferences remotePrefs;
                        // computeIfAbsent keeps one remote preferences object per name on the
                        // handle; locking the handle means two callers that synchronize on it
                        // cannot both run the factory at once.
                        synchronized (handle) {
                            remotePrefs = (SharedPreferences) handle.remotePreferences.computeIfAbsent("focusweave", new RemotePreferencesFactory(handle));
                        }
                        // The same write-then-read-back check as saveSnapshot, this time against
                        // the service's preferences.
                        if (!remotePrefs.edit().putString("snapshot", serialized).commit()) {
                            throw new IllegalStateException(this.context.getString(R.string.error_service_snapshot_save_failed));
                        }
                        if (!CommonUtils.areEqual(remotePrefs.getString("snapshot", null), serialized)) {
                            throw new IllegalStateException(this.context.getString(R.string.error_service_snapshot_verify_failed));
                        }
                        // Checked again after the write: if the service was rebound during the
                        // push, the data went to the old handle, and this is reported as stale.
                        if (this.service != handle) {
                            throw new IllegalStateException(this.context.getString(R.string.error_service_snapshot_stale));
                        }
                        Object current;
                        UiState uiState;
                        String status;
                        do {
                            current = this.state.getValue();
                            uiState = (UiState) current;
                            // The status text and the recorded revision both come from the
                            // snapshot captured before the push, not from the current state, which
                            // may have moved on since.
                            status = this.context.getString(R.string.status_saved_to_xposed, Long.valueOf(snapshot.revision));
                        } while (!this.state.compareAndSet(current, UiState.copy(uiState, null, null, false, null, null, null, false, null, null, null, status, Long.valueOf(snapshot.revision), 1023)));
                    } catch (Exception e) {
                        while (true) {
                            Object value3 = this.state.getValue();
                            String status = this.context.getString(R.string.error_service_snapshot_save_status, describeError(e));
                            if (this.state.compareAndSet(value3, UiState.copy((UiState) value3, null, null, false, null, null, null, false, null, null, null, status, null, 1023))) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws NameNotFoundException when packageName is not installed. Every package sharing the
     * uid is listed, or an empty list if none is reported. The label falls back to the package name.
     */
    public final PackageDetails getPackageInfo(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        String[] packagesForUid = packageManager.getPackagesForUid(applicationInfo.uid);
        // A null result from getPackagesForUid becomes the shared empty list, so packages is never
        // null.
        List packages = packagesForUid != null ? ArrayUtils.asList(packagesForUid) : null;
        if (packages == null) {
            packages = EmptyItems.INSTANCE;
        }
        Object label;
        try {
            label = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Throwable th) {
            label = new FailureResult(th);
        }
        if (label instanceof FailureResult) {
            label = applicationInfo.packageName;
        }
        // The FLAG_SYSTEM bit of flags decides the system-app boolean.
        return new PackageDetails(applicationInfo.packageName, applicationInfo.uid, (String) label, applicationInfo.targetSdkVersion, applicationInfo.enabled, (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0, packages);
    }

    /**
     * Queues SnapshotLoader variant 1 on scope and returns without waiting for it.
     */
    public final void requestReload() {
        SnapshotLoader task = new SnapshotLoader(this, 1);
        CoroutineUtils.launch(this.scope, null, task, 3);
    }

    /**
     * Returns false without doing anything when disabled. Otherwise it derives the next revision,
     * keeps only persistable rules, saves them locally and publishes the saved snapshot with a
     * saved-locally status. Any failure publishes an error with the blocked status and returns
     * false.
     */
    public final boolean applyScope(RuleSnapshot snapshot) {
        if (this.enabled) {
            try {
                // The revision comes from the snapshot in the state, not from the argument;
                // addExact throws ArithmeticException at Long.MAX_VALUE, which the catch reports,
                // so the revision never wraps to a negative number.
                long revision = Math.addExact(((UiState) this.state.getValue()).snapshot.revision, 1L);
                Iterable rules = snapshot.rules;
                ArrayList persistable = new ArrayList();
                for (Object obj : rules) {
                    if (((AppRule) obj).isPersistable()) {
                        persistable.add(obj);
                    }
                }
                RuleSnapshot updated = RuleSnapshot.copy(snapshot, revision, false, false, persistable, 6);
                // The local write must succeed before the state is touched; if it throws, the new
                // snapshot is never published.
                saveSnapshot(updated.toJson());
                while (true) {
                    Object value = this.state.getValue();
                    String status = this.context.getString(R.string.status_saved_locally, Long.valueOf(updated.revision));
                    if (this.state.compareAndSet(value, UiState.copy((UiState) value, updated, null, false, null, null, null, false, null, null, null, status, null, 1006))) {
                        break;
                    }
                }
                return true;
            } catch (Exception e) {
                while (true) {
                    Object value2 = this.state.getValue();
                    // The error text wraps describeError(e); an overflow from addExact, for
                    // example, shows that exception's message or its class name.
                    String error = this.context.getString(R.string.error_save_failed, describeError(e));
                    String status = this.context.getString(R.string.snapshot_blocked_message);
                    if (this.state.compareAndSet(value2, UiState.copy((UiState) value2, null, null, false, null, error, null, false, null, null, null, status, null, 1007))) {
                        break;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reads every installed app with its label, reconciles the list with the stored rules, turns
     * each reported change into a message, and saves the reconciled rules through applyScope when
     * they differ. It then publishes the app list together with the message list passed through
     * distinct and takeLast(30). Any Exception publishes a load-packages error instead.
     */
    public final void loadInstalledApps() {
        String message;
        while (true) {
            Object value = this.state.getValue();
            if (this.state.compareAndSet(value, UiState.copy((UiState) value, null, null, true, null, null, null, false, null, null, null, null, null, 4083))) {
                break;
            }
        }
        try {
            PackageManager packageManager = this.context.getPackageManager();
            // From API 33 the flags go through Api33Helper; earlier releases use the int overload
            // with 0.
            Iterable<ApplicationInfo> installedApplications = Build.VERSION.SDK_INT >= 33 ? packageManager.getInstalledApplications(Api33Helper.applicationInfoFlags()) : packageManager.getInstalledApplications(0);
            ArrayList installed = new ArrayList(CollectionSizes.sizeOrDefault(installedApplications));
            for (ApplicationInfo applicationInfo : installedApplications) {
                Object label;
                try {
                    label = packageManager.getApplicationLabel(applicationInfo).toString();
                } catch (Throwable th) {
                    label = new FailureResult(th);
                }
                // As in getPackageInfo, a label that cannot be read falls back to the package
                // name.
                if (label instanceof FailureResult) {
                    label = applicationInfo.packageName;
                }
                installed.add(new InstalledApp(applicationInfo.packageName, applicationInfo.uid, (String) label, applicationInfo.targetSdkVersion, applicationInfo.enabled, (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
            }
            List apps = ScopeMerging.toAppList(installed);
            // Starts from the existing messages, so the change messages are appended after them.
            ArrayList messages = new ArrayList(((UiState) this.state.getValue()).messages);
            ReconcileResult reconcileResult = ScopeMerging.reconcile(((UiState) this.state.getValue()).snapshot.rules, apps);
            for (Object obj : reconcileResult.changes) {
                ScopeChange change = (ScopeChange) obj;
                if (change instanceof DiscoveredChange) {
                    message = this.context.getString(R.string.status_discovered, ((DiscoveredChange) change).packageName);
                } else if (change instanceof RemovedChange) {
                    message = this.context.getString(R.string.status_removed, ((RemovedChange) change).packageName);
                } else if (change instanceof RestoredChange) {
                    message = this.context.getString(R.string.status_restored, ((RestoredChange) change).packageName);
                } else {
                    if (!(change instanceof StatusChange)) {
                        throw new UnexpectedBranchException();
                    }
                    StatusChange statusChange = (StatusChange) change;
                    // StatusChange messages carry the package name and the localized label from
                    // getStatusLabel.
                    message = this.context.getString(R.string.status_state_changed_v4, statusChange.packageName, getStatusLabel(statusChange.status));
                }
                messages.add(message);
            }
            ArrayList entries = reconcileResult.entries;
            // Something is saved only when reconciliation changed the rules; the 0L passed here is
            // replaced inside applyScope by the current revision plus one.
            if (!entries.equals(((UiState) this.state.getValue()).snapshot.rules)) {
                // When enabled is false, applyScope is not called, so the reconciled entries are
                // neither saved nor put into the state by this method.
                if (this.enabled && !applyScope(RuleSnapshot.copy(((UiState) this.state.getValue()).snapshot, 0L, false, false, entries, 7))) {
                    // If the save fails, the new change messages are discarded in favour of the
                    // current messages plus one version-exhausted note, and the status becomes
                    // scope-update-blocked.
                    messages.clear();
                    messages.addAll(((UiState) this.state.getValue()).messages);
                    messages.add(this.context.getString(R.string.messages_snapshot_output_version_exhausted));
                    while (true) {
                        Object value2 = this.state.getValue();
                        String status = this.context.getString(R.string.status_scope_update_blocked);
                        if (this.state.compareAndSet(value2, UiState.copy((UiState) value2, null, null, false, null, null, null, false, null, null, null, status, null, 3071))) {
                            break;
                        }
                    }
                }
            }
            while (true) {
                Object value3 = this.state.getValue();
                // Messages go through distinct and then takeLast with 30, which bounds the list
                // kept across repeated loads.
                List recentMessages = ListUtils.takeLast(30, ListUtils.distinct(messages));
                if (this.state.compareAndSet(value3, UiState.copy((UiState) value3, null, apps, false, null, null, recentMessages, false, null, null, null, null, null, 4057))) {
                    return;
                }
            }
        } catch (Exception e) {
            while (true) {
                Object value4 = this.state.getValue();
                // The message wraps describeError(e), so a package-manager failure shows its own
                // message or its class name.
                String error = this.context.getString(R.string.error_load_packages_failed, describeError(e));
                if (this.state.compareAndSet(value4, UiState.copy((UiState) value4, null, null, false, error, null, null, false, null, null, null, null, null, 4083))) {
                    return;
                }
            }
        }
    }

    /**
     * Queues an ApplyChangeTask for packageName and callback on scope, without waiting for it to
     * run.
     */
    public final void applyChange(String packageName, SingleArgFunction callback) {
        ApplyChangeTask task = new ApplyChangeTask(this, packageName, callback);
        CoroutineUtils.launch(this.scope, null, task, 3);
    }
}
