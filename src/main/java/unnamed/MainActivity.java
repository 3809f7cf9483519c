/*
 * Gets the shared manager and sets a new root view as content. It then collects the manager's
 * state in the manager's scope, posting a full recompose for each emission, and cancels that
 * collection in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The manager app's screen: composed from the manager's state, and again on the main thread each
 * time that state changes.
 */
public final class MainActivity extends Activity {
    private Job updates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleScopeManager manager = ModuleScopeManager.defaultValues.getInstance(this);
        ComposeOwnerView root = new ComposeOwnerView(this);
        setContentView(root);
        ItemContent screen = new ItemContent(manager, root);
        Handler main = new Handler(Looper.getMainLooper());
        updates = FlowKt.launchIn(FlowKt.onEach(manager.stateHolder, (state, continuation) -> {
            // The collector may run off the main thread, and views may only change on the main
            // thread, so each recompose is posted there.
            main.post(screen::compose);
            return Unit.INSTANCE;
        }), manager.scope);
    }

    @Override
    protected void onDestroy() {
        // The manager is shared beyond this activity, so without this cancel the collector would
        // keep posting composes into a destroyed root.
        updates.cancel((CancellationException) null);
        super.onDestroy();
    }
}
