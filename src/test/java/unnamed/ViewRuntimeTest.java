/*
 * Robolectric tests of view-level glue that check effects through a shared log list and the
 * objects' own fields. The translation callback walks the content-capture node map and invokes
 * each node's substitution actions. The cases also cover a choreographer provider and the cleanup
 * kinds of TaskRunnable. assertLog compares the log with the expected entries and clears it, so
 * each check sees only the entries made since the last one.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.Choreographer;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.ResultKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewRuntimeTest {
    private final List<Object> log = new ArrayList<>();

    /**
     * A null showing leaves the substitution property unset. Both actions only append to the log,
     * so running them never changes the node's own property.
     */
    private NodeEntry node(int id, Boolean showing) {
        SemanticsConfig config = new SemanticsConfig();
        if (showing != null) {
            config.set(SemanticsProps.SHOWING_SUBSTITUTION, showing);
        }
        config.set(SemanticsActions.SHOW_SUBSTITUTION, new SemanticsAction((OneArgCallable) arg -> log.add(id + " show " + arg)));
        config.set(SemanticsActions.CLEAR_SUBSTITUTION, new SemanticsAction((NoArgCallable) () -> log.add(id + " clear")));
        return new NodeEntry(config);
    }

    private void assertLog(Object... expected) {
        assertEquals(Arrays.asList(expected), log);
        log.clear();
    }

    @Test
    public void translationShowHideClear() {
        ComposeOwnerView view = new ComposeOwnerView(RuntimeEnvironment.getApplication());
        ContentCaptureTranslationCallback cb = ContentCaptureTranslationCallback.INSTANCE;
        assertSame(cb, view.getViewTranslationCallback());
        ComposeContentCapture capture = view.getContentCaptureManager();
        capture.nodes = new NodeMap(15);
        capture.nodes.set(1, node(1, false));
        capture.nodes.set(9, node(9, true));
        capture.nodes.set(14, node(14, null));
        // Show calls show(true) only on node 1, which is not showing. Hide calls show(false) only
        // on node 9, which is showing. Node 14 has no property and is skipped by every call,
        // including clear.
        assertTrue(cb.onShowTranslation(view));
        assertEquals(TranslateStatus.SHOW_TRANSLATED, capture.translateStatus);
        assertLog("1 show true");
        assertTrue(cb.onHideTranslation(view));
        assertEquals(TranslateStatus.SHOW_ORIGINAL, capture.translateStatus);
        assertLog("9 show false");
        assertTrue(cb.onClearTranslation(view));
        assertLog("1 clear", "9 clear");
        capture.nodes = new NodeMap(7);
        // An empty node map still returns true and invokes nothing.
        assertTrue(cb.onShowTranslation(view));
        assertLog();
    }

    @Test
    public void choreographerOfThread() {
        assertSame(Choreographer.getInstance(), new ChoreographerProvider(2, null).invoke(null, null));
        Exception failure = new IllegalStateException();
        try {
            // A failed result passed to invokeSuspend is rethrown as the same exception object.
            new ChoreographerProvider(2, null).invokeSuspend(ResultKt.createFailure(failure));
            fail();
        } catch (IllegalStateException e) {
            assertSame(failure, e);
        }
    }

    @Test
    public void taskRunnableCleanups() {
        ObserverHost host = new ObserverHost();
        HostObserver observer = new HostObserver() { };
        host.registry.observers.add(observer);
        new TaskRunnable(0, host, observer).run();
        assertTrue(host.registry.observers.isEmpty());

        EventSource source = new EventSource();
        source.callbacks.add("callback");
        new TaskRunnable(1, source, "callback").run();
        assertTrue(source.callbacks.isEmpty());

        PressStart press = new PressStart();
        MutableValue pressState = new MutableValue(press);
        // A pending press is cancelled: the sink receives a PressCancel carrying it, and the state
        // is cleared. A second run finds no press and logs nothing. A null sink still clears the
        // state.
        new TaskRunnable(2, pressState, (InteractionSink) log::add).run();
        assertSame(press, ((PressCancel) log.remove(0)).press);
        assertNull(pressState.getValue());
        new TaskRunnable(2, pressState, (InteractionSink) log::add).run();
        pressState.setValue(press);
        new TaskRunnable(2, pressState, null).run();
        assertNull(pressState.getValue());
        assertLog();

        Registry registry = new Registry();
        Registry child = new Registry();
        registry.children.add(child);
        new TaskRunnable(3, registry, child).run();
        assertTrue(registry.children.isEmpty());
        RegistryEntry entry = new RegistryEntry();
        EntryHolder holder = new EntryHolder();
        registry.entries.add(entry);
        // The entry is only checked as gone after the holder's state points at it.
        new TaskRunnable(4, registry, holder).run();
        holder.state.setValue(new EntryState(entry));
        new TaskRunnable(4, registry, holder).run();
        assertTrue(registry.entries.isEmpty());
        registry.entries.add(entry);
        new TaskRunnable(5, registry, entry).run();
        assertTrue(registry.entries.isEmpty());

        View view = new View(RuntimeEnvironment.getApplication());
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(0) {
            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> animations) {
                return insets;
            }
        });
        InsetsAnimationListener listener = new InsetsAnimationListener();
        // The listener counts attaches down. At 2, the first run keeps the insets callback and the
        // second removes it.
        listener.attachCount = 2;
        new TaskRunnable(6, listener, view).run();
        assertTrue(view.hasWindowInsetsAnimationCallback());
        new TaskRunnable(6, listener, view).run();
        assertFalse(view.hasWindowInsetsAnimationCallback());
    }
}
