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
                machine.L$0 = controller;
                machine.L$1 = lock;
                machine.L$2 = state;
                machine.label = 1;
                if (lock.lock(machine) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                controller = machine.L$0;
                lock = machine.L$1;
                state = machine.L$2;
                RuntimeSupport.throwOnFailure(machine.result);
                break;
            case 2:
                lock = machine.L$1;
                state = machine.L$2;
                if (state.job == machine.L$3) {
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
            machine.L$0 = controller;
            machine.L$1 = lock;
            machine.L$2 = state;
            machine.L$3 = job;
            machine.label = 2;
            return DelayKt.awaitCancellation(machine);
        } catch (RuntimeException e) {
            state.job = null;
            lock.unlock();
            throw e;
        }
    }
}
