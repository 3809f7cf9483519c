/*
 * Cleanup action whose kind picks which registration to undo, with first as the owner and second
 * as the item. It unregisters an observer, removes a callback, cancels a pending press, removes a
 * registry child or entry, or, for any other kind, detaches an insets animation listener once its
 * attach count reaches zero.
 */
package unnamed;

import android.view.View;

public final class TaskRunnable implements CleanupAction {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object item = this.second;
        Object owner = this.first;

        switch (i) {

            case 0: {
                ObserverHost host = (ObserverHost) owner;
                HostObserver observer = (HostObserver) item;
                host.registry.unregister(observer);
                return;
            }
            case 1:
                EventSource source = (EventSource) owner;
                source.callbacks.remove(item);
                return;
            case 2:
                MutableValue pressState = (MutableValue) owner;
                PressStart press = (PressStart) pressState.getValue();

                // Nothing happens when no press is stored. Otherwise a cancel for that press is
                // built and the stored press is cleared.
                if (press != null) {
                    PressCancel cancel = new PressCancel(press);

                    InteractionSink sink = (InteractionSink) item;

                    // A null sink skips emitting the cancel, but the press state is still cleared.
                    if (sink != null) {
                        sink.tryEmit(cancel);
                    }

                    pressState.setValue(null);
                }

                return;
            case 3:
                Registry registry = (Registry) owner;
                Registry child = (Registry) item;

                registry.children.remove(child);
                return;

            case 4:
                Registry registry2 = (Registry) owner;
                EntryState state = (EntryState) ((EntryHolder) item).state.getValue();

                // A holder whose state is null removes nothing.
                if (state != null) {
                    registry2.entries.remove(state.entry);
                }

                return;
            case 5:
                Registry registry3 = (Registry) owner;
                RegistryEntry entry = (RegistryEntry) item;
                registry3.entries.remove(entry);
                return;

            default:
                InsetsAnimationListener listener = (InsetsAnimationListener) owner;
                View view = (View) item;
                // Each run lowers the attach count by one; starting from 2, the first run leaves 1
                // and removes nothing, and the second reaches 0 and detaches.
                int count = listener.attachCount - 1;
                listener.attachCount = count;
                if (count == 0) {
                    // At zero, the insets listener, the insets animation callback and the
                    // attach-state listener are all removed from the view.
                    InsetsListenerSetter.set(view, null);
                    view.setWindowInsetsAnimationCallback(null);
                    view.removeOnAttachStateChangeListener(listener.attachListener);
                    return;
                }
                return;
        }
    }
}
