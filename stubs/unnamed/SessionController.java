// Stand-in for the UI runtime's session owner: one session at a time, under its lock.
package unnamed;

import kotlin.KotlinNothingValueException;
import kotlinx.coroutines.DelayKt;

public final class SessionController {
    public final LockHandle lock = new LockHandle();

    /**
     * Takes the lock, records the caller's job in state and waits until it is cancelled; then clears
     * state and unlocks. Never returns normally. A ContinuationStateMachine keeps its place.
     */
    public static Object runSession(SessionController controller, StateHandle state, SuspendContinuation continuation) {
        ContinuationStateMachine machine;
        if (continuation instanceof ContinuationStateMachine && (((ContinuationStateMachine) continuation).label & Integer.MIN_VALUE) != 0) {
            machine = (ContinuationStateMachine) continuation;
            machine.label -= Integer.MIN_VALUE;
        } else {
            machine = new ContinuationStateMachine(controller, continuation);
        }
        Object suspended = SuspendSignal.COROUTINE_SUSPENDED;
        LockHandle lock;
        switch (machine.label) {
            case 0:
                RuntimeSupport.throwOnFailure(machine.result);
                lock = controller.lock;
                machine.controller = controller;
                machine.lock = lock;
                machine.state = state;
                machine.label = 1;
                if (lock.lock(machine) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                controller = machine.controller;
                lock = machine.lock;
                state = machine.state;
                RuntimeSupport.throwOnFailure(machine.result);
                break;
            case 2:
                lock = machine.lock;
                state = machine.state;
                if (state.job == machine.job) {
                    state.job = null;
                }
                lock.unlock();
                RuntimeSupport.throwOnFailure(machine.result);
                throw new KotlinNothingValueException();
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            JobHandle job = new JobHandle(machine.getContext());
            state.job = job;
            machine.controller = controller;
            machine.lock = lock;
            machine.state = state;
            machine.job = job;
            machine.label = 2;
            return DelayKt.awaitCancellation(machine);
        } catch (RuntimeException e) {
            state.job = null;
            lock.unlock();
            throw e;
        }
    }
}
