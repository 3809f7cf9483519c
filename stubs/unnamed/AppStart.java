// Stands in for an Android device starting the manager app: under Robolectric it installs the given
// apps, lets the framework deliver its service, starts MainActivity and prints the screen.
package unnamed;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import framework.ModuleStart;
import framework.RemotePreferenceStore;
import framework.XposedFramework;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Arguments: installed apps as package:uid:label; with a leading + the app is also selected by its row. */
    public static void main(String[] args) {
        ModuleStart.run(AppStart.class, args);
    }

    @Test
    public void start() throws Exception {
        String[] args = ModuleStart.args();
        for (String arg : args) {
            String[] app = arg.replace("+", "").split(":");
            ModuleStart.install(app[0], Integer.parseInt(app[1]), app[2]);
        }
        Activity activity = launch();
        for (String arg : args) {
            if (arg.startsWith("+")) {
                String packageName = arg.substring(1).split(":")[0];
                find(activity, arg.split(":")[2]).performClick();
                await(() -> remote().contains("\"" + packageName + "\""));
            }
        }
        for (TextView text : texts(activity.findViewById(android.R.id.content))) {
            System.out.println((text.hasOnClickListeners() ? "[tap] " : "") + text.getText());
        }
        System.out.println("saved: " + ModuleScopeManager.instance.prefs.getString("snapshot", null));
        System.out.println("framework: " + remote());
    }

    /**
     * The framework (fresh) delivers its service, MainActivity starts and the screen shows the first
     * snapshot sent to the framework.
     */
    public static Activity launch() throws Exception {
        XposedFramework.reset();
        ModuleScopeManager.instance = null;
        ServiceRegistry.listener = null;
        ServiceRegistry.pendingServices.clear();
        XposedFramework.deliverService();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !remote().isEmpty());
        return activity;
    }

    /** The snapshot the framework holds for the module ("" for none). */
    public static String remote() {
        return RemotePreferenceStore.get("focusweave").getString("snapshot", "");
    }

    /** Runs the main thread's posted work until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("Timed out");
    }

    /** The screen's text view showing text, once there is one. */
    public static TextView find(Activity activity, String text) {
        TextView[] found = new TextView[1];
        await(() -> {
            for (TextView view : texts(activity.findViewById(android.R.id.content))) {
                if (view.getText().toString().equals(text)) {
                    found[0] = view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text views under view, in order. */
    public static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
