/*
 * Xposed entry point that, only in the system server, hooks two focus-loss methods of the
 * framework's focus requester so that a policy decides how a losing requester reacts when another
 * gains focus. Setup resolves members through FocusAccess, installs both hooks, builds a
 * PolicyRuntime over remote preferences and only then arms; a failure unhooks whatever was
 * installed and logs the stage reached. The from-gain hook can either answer false itself to keep
 * the loser, or store a per-thread Ticket while the original runs so the framework-loss hook on
 * that thread can suppress the duck loss for the same pair. A later reflective or runtime error
 * disarms the module and restores the original behaviour.
 */
package io.github.garranix.focusweave.hook;

import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;
import io.github.garranix.focusweave.policy.FocusPolicy;

import java.util.ArrayList;
import java.util.List;

public final class FocusModule extends XposedModule {
    /**
     * Volatile because the hooks read these flags on whatever thread runs focus code.
     */
    private volatile boolean systemServer;
    private volatile boolean armed;
    private final List<XposedInterface.HookHandle> handles = new ArrayList<>();
    private PolicyRuntime runtime;
    private FocusAccess access;
    private FinalDiagnostics diagnostic = new FinalDiagnostics(this::emit);
    /**
     * Set by fromGain only around proceed and restored afterwards, so frameworkLoss sees the
     * innermost pair on its thread.
     */
    private final ThreadLocal<Ticket> callback = new ThreadLocal<>();

    @Override
    public void onModuleLoaded(XposedModuleInterface.ModuleLoadedParam param) {
        systemServer = param.isSystemServer();
    }

    @Override
    public void onSystemServerStarting(XposedModuleInterface.SystemServerStartingParam param) {
        // Skips setup outside the system server, or when it has already succeeded or left handles
        // behind.
        if (!systemServer || armed || !handles.isEmpty()) {
            return;
        }
        // Advanced before each step so the warning names the step that threw.
        FinalDiagnostics.Stage stage = FinalDiagnostics.Stage.ACCESS;
        try {
            access = new FocusAccess(param.getClassLoader(), Build.VERSION.SDK_INT);
            stage = FinalDiagnostics.Stage.HOOK_FROM_GAIN;
            // Every handle is kept so a later failing step can undo this hook.
            handles.add(hook(access.fromGain).setExceptionMode(XposedInterface.ExceptionMode.PASSTHROUGH)
                    .intercept(this::fromGain));
            stage = FinalDiagnostics.Stage.HOOK_FRAMEWORK_LOSS;
            handles.add(hook(access.frameworkLoss).setExceptionMode(XposedInterface.ExceptionMode.PASSTHROUGH)
                    .intercept(this::frameworkLoss));
            stage = FinalDiagnostics.Stage.PREF;
            runtime = new PolicyRuntime(param.getClassLoader(), () -> getRemotePreferences("focusweave"),
                    diagnostic);
            // Armed only after every step succeeds; until then the installed hooks just call
            // through.
            armed = true;
            diagnostic.installed();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            armed = false;
            // Unhook failures are ignored so the remaining handles are still released.
            for (XposedInterface.HookHandle handle : handles) {
                try {
                    handle.unhook();
                } catch (RuntimeException ignored) {
                }
            }
            handles.clear();
            diagnostic.warn(stage, e);
        }
    }

    private boolean allowedVersion(FocusPolicy.Verified verified) {
        return FocusPolicy.supportsSdk(verified.snapshot, Build.VERSION.SDK_INT);
    }

    private Object fromGain(XposedInterface.Chain chain) {
        // SYSTEM means the framework's own behaviour runs unchanged.
        FocusPolicy.Action result = FocusPolicy.Action.SYSTEM;
        FocusPolicy.Verified policy = null;
        Object loser = chain.getThisObject();
        Object winner = chain.getArg(1);
        if (armed && runtime != null) {
            // Read once and stored in the Ticket, so frameworkLoss can tell by identity whether
            // the policy changed in the meantime.
            policy = runtime.current();
            try {
                int causeGain = (Integer) chain.getArg(0);
                boolean forceDuck = (Boolean) chain.getArg(2);
                if (winner != null && loser != null) {
                    int previousLoss = access.loss.getInt(loser);
                    // Bit 0 marks the loser in fade limbo and bit 1 the winner; any set bit forces
                    // SYSTEM.
                    int activeLimbo = 0;
                    if (access.limbo.getBoolean(loser)) {
                        activeLimbo |= 1;
                    }
                    if (access.limbo.getBoolean(winner)) {
                        activeLimbo |= 2;
                    }
                    FocusPolicy.Decision decision = FocusPolicy.evaluate(
                            policy,
                            access.read(loser),
                            access.read(winner),
                            causeGain,
                            forceDuck,
                            access.externalOrMismatched(loser, winner)
                    );
                    // The policy's action applies only when the snapshot supports this SDK, the
                    // loser has no loss recorded yet (0), and neither side is in limbo. Example: a
                    // loser whose loss field already holds a transient loss always gets SYSTEM.
                    result = allowedVersion(policy) && previousLoss == 0
                            && activeLimbo == 0 ? decision.action
                            : FocusPolicy.Action.SYSTEM;
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                // result stays SYSTEM, so this call proceeds normally, and all later calls pass
                // through.
                disarm(FinalDiagnostics.Stage.FROM_GAIN, e);
            }
        }
        // KEEP_LOSER resets the loser's notified flag and answers false without running the
        // original method.
        if (result == FocusPolicy.Action.KEEP_LOSER) {
            try {
                access.lossWasNotified.setBoolean(loser, false);
                return Boolean.FALSE;
            } catch (ReflectiveOperationException | RuntimeException e) {
                disarm(FinalDiagnostics.Stage.FIELD_WRITE, e);
                // If the field write fails, the call falls through to the original method.
                result = FocusPolicy.Action.SYSTEM;
            }
        }
        if (result == FocusPolicy.Action.APP_CALLBACK) {
            // The outer ticket is saved so that a reentrant call on the same thread gets it back
            // in the finally block.
            Ticket previous = callback.get();
            callback.set(new Ticket(loser, winner, policy));
            try {
                return chain.proceed();
            } finally {
                if (previous == null) {
                    callback.remove();
                } else {
                    callback.set(previous);
                }
            }
        }
        return chain.proceed();
    }

    private Object frameworkLoss(XposedInterface.Chain chain) {
        Ticket ticket = callback.get();
        // Acts only when the ticket's policy is still the current one and the call concerns the
        // same loser and winner, all compared by reference.
        if (armed && ticket != null && runtime != null
                && runtime.current() == ticket.policy
                && ticket.loser == chain.getThisObject()
                && ticket.winner == chain.getArg(1)) {
            try {
                int causeGain = (Integer) chain.getArg(0);
                boolean forceDuck = (Boolean) chain.getArg(2);
                // Suppresses only an unforced duck where the loser's recorded loss is already
                // can-duck and both sides still share a plain controller; every other case runs
                // the original.
                if (causeGain == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                        && !forceDuck
                        && access.loss.getInt(ticket.loser) == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                        && !access.externalOrMismatched(ticket.loser, ticket.winner)) {
                    return Boolean.FALSE;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                disarm(FinalDiagnostics.Stage.FRAMEWORK_LOSS, e);
            }
        }
        return chain.proceed();
    }

    private void disarm(FinalDiagnostics.Stage stage, Throwable throwable) {
        // Nothing sets armed back to true after setup, so this lasts for the process; the hooks
        // stay installed but call through.
        armed = false;
        diagnostic.warn(stage, throwable);
    }

    /**
     * Writes to the Android log and the Xposed log, each guarded separately so a failure in one
     * does not skip the other.
     */
    private void emit(boolean warning, String message) {
        try {
            if (warning) {
                Log.w("FocusWeave", message);
            } else {
                Log.i("FocusWeave", message);
            }
        } catch (Throwable ignored) {
        }
        int level = warning ? Log.WARN : Log.INFO;
        try {
            super.log(level, "FocusWeave", message);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records the loser, winner and policy snapshot for which fromGain chose APP_CALLBACK;
     * frameworkLoss compares all three by reference.
     */
    public static final class Ticket {
        final Object loser;
        final Object winner;
        final FocusPolicy.Verified policy;

        public Ticket(Object loser, Object winner, FocusPolicy.Verified policy) {
            this.loser = loser;
            this.winner = winner;
            this.policy = policy;
        }
    }
}
