/*
 * Keeps one verified policy for the process it runs in. The constructor registers a preference
 * listener and then loads once. reload decodes the stored text into snapshot. verify pairs that
 * snapshot with a uid-to-package map read from the package manager and publishes the pair as
 * current. verify gets the system context by reflection, and on that first success it registers a
 * receiver so that package changes re-verify. reload and verify lock the instance, while context
 * and current are volatile, so current() reads without the lock.
 */
package io.github.garranix.focusweave.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import io.github.garranix.focusweave.policy.ConfigCodec;
import io.github.garranix.focusweave.policy.FocusPolicy;
import io.github.garranix.focusweave.policy.PolicySnapshot;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Holds the verified policy: reads the snapshot from the remote preferences, reloads it when it
 * changes, and checks its rules against the installed packages. Every failure goes to the
 * diagnostics with its stage; until a policy verifies, current() is Verified.EMPTY.
 */
final class PolicyRuntime {
    private static final String KEY = "snapshot";

    private final ClassLoader classLoader;
    private final FinalDiagnostics diagnostics;
    private final SharedPreferences preferences;
    // Kept in a field: the preferences may hold their listeners weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = (changed, key) -> {
        if (KEY.equals(key)) {
            reload();
        }
    };
    /**
     * Starts as DISABLED until the first reload; it is written only in reload and read in verify,
     * both under the instance lock.
     */
    private PolicySnapshot snapshot = PolicySnapshot.DISABLED;
    private volatile Context context;
    /**
     * Volatile and swapped whole, so a reader outside the lock sees either the old or the new
     * Verified, never a half-built one.
     */
    private volatile FocusPolicy.Verified current = FocusPolicy.Verified.EMPTY;

    PolicyRuntime(ClassLoader classLoader, Supplier<SharedPreferences> preferences, FinalDiagnostics diagnostics) {
        this.classLoader = classLoader;
        this.diagnostics = diagnostics;
        this.preferences = preferences.get();
        // Registering before the first read means a change written during construction still
        // triggers a reload rather than being missed.
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
        reload();
    }

    FocusPolicy.Verified current() {
        // No system context yet (the CONTEXT stage failed): try again.
        if (context == null) {
            // Each call made while context is still null repeats the reflective lookup and, on
            // failure, logs another CONTEXT warning; verify is synchronized, so concurrent callers
            // wait for each other.
            verify();
        }
        return current;
    }

    private synchronized void reload() {
        String text = preferences.getString(KEY, null);
        snapshot = ConfigCodec.decode(text);
        // Only a stored text that decodes to DISABLED is reported; with no text stored there is
        // nothing to reject.
        if (text != null && snapshot == PolicySnapshot.DISABLED) {
            diagnostics.warn(FinalDiagnostics.Stage.PARSE, new IllegalArgumentException("snapshot rejected"));
        }
        verify();
    }

    private synchronized void verify() {
        // Built anew on each call; on the CONTEXT failure path it stays empty.
        Map<Integer, String> identities = new HashMap<>();
        if (context == null) {
            try {
                Class<?> thread = Class.forName("android.app.ActivityThread", false, classLoader);
                Object activityThread = thread.getMethod("currentActivityThread").invoke(null);
                // context is assigned only after both reflective calls succeed, so a failure
                // leaves it null and a later current() tries again.
                context = (Context) thread.getMethod("getSystemContext").invoke(activityThread);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                diagnostics.warn(FinalDiagnostics.Stage.CONTEXT, e);
                // The snapshot is still published, paired with an empty identity map.
                current = new FocusPolicy.Verified(snapshot, identities);
                return;
            }
            // Reached only on the call that first obtains the context, so a failed registration is
            // warned once and never retried.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                filter.addDataScheme("package");
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Re-scans the installed apps on every package add, remove or replace and
                        // publishes a new Verified.
                        verify();
                    }
                }, filter);
            } catch (RuntimeException e) {
                diagnostics.warn(FinalDiagnostics.Stage.RECEIVER, e);
            }
        }
        try {
            // A uid shared by several packages identifies none of them.
            Set<Integer> shared = new HashSet<>();
            for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                // put returns the previous package for a repeated uid. Example: "a" and "b" both
                // on uid 10050; putting "b" returns "a", so 10050 goes into shared.
                if (identities.put(app.uid, app.packageName) != null) {
                    shared.add(app.uid);
                }
            }
            // Removing after the loop drops the uid however many packages share it; removing on
            // the second hit would let a third package put it back.
            identities.keySet().removeAll(shared);
        } catch (RuntimeException e) {
            diagnostics.warn(FinalDiagnostics.Stage.PM_VERIFY, e);
            // Drops any partial map, so a failed scan publishes no identities at all.
            identities.clear();
        }
        FocusPolicy.Verified verified = new FocusPolicy.Verified(snapshot, identities);
        if (verified.skippedRuleCount() > 0) {
            diagnostics.warn(FinalDiagnostics.Stage.RULE_ISOLATED, new SecurityException("rule identity"));
        }
        // Published last, after the rule check has been reported.
        current = verified;
    }
}
