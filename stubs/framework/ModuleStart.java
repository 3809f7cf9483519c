// Stands in for the framework starting the module in system_server: under Robolectric, it puts a
// policy file into the remote preferences, installs the apps, loads the module and lets the real
// MediaFocusControl serve their focus requests.
package framework;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.media.AudioFocusInfo;
import android.media.IAudioFocusDispatcher;
import android.os.Binder;

import com.android.server.audio.MediaFocusControl;
import com.android.server.audio.PlayerFocusEnforcer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ModuleStart {
    private static final String ARGS = "focusweave.args";
    private static final Map<String, Dispatcher> DISPATCHERS = new HashMap<>();

    /** Arguments: a policy JSON file, then focus requests as package:uid:gain. */
    public static void main(String[] args) {
        run(ModuleStart.class, args);
    }

    /** Runs the start class's Robolectric test, as the Android host, with args; exits with its result. */
    public static void run(Class<?> start, String[] args) {
        System.setProperty(ARGS, String.join("\n", args));
        Result result = JUnitCore.runClasses(start);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The arguments run() was given. */
    public static String[] args() {
        return System.getProperty(ARGS).split("\n");
    }

    @Test
    public void start() throws Exception {
        String[] args = args();
        RemotePreferenceStore.get("focusweave").edit()
                .putString("snapshot", new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8))
                .commit();
        for (int i = 1; i < args.length; i++) {
            String[] request = args[i].split(":");
            install(request[0], Integer.parseInt(request[1]), null);
        }
        XposedFramework.load(true, ModuleStart.class.getClassLoader());
        Object focus = focusControl();
        for (int i = 1; i < args.length; i++) {
            String[] request = args[i].split(":");
            request(focus, request[0], Integer.parseInt(request[1]), Integer.parseInt(request[2]));
            System.out.println("stack after " + args[i] + " (holder first): " + stack(focus));
        }
    }

    /** Installs the app with that uid (and label, where one is given). */
    public static void install(String packageName, int uid, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        Context system = ActivityThread.currentActivityThread().getSystemContext();
        Shadows.shadowOf(system.getPackageManager()).installPackage(info);
    }

    /** A MediaFocusControl whose player enforcer ducks players and does nothing else. */
    public static Object focusControl() throws ReflectiveOperationException {
        Object players = Proxy.newProxyInstance(ModuleStart.class.getClassLoader(),
                new Class<?>[] {PlayerFocusEnforcer.class},
                (proxy, method, a) -> method.getReturnType() == boolean.class ? method.getName().equals("duckPlayers")
                        : method.getReturnType() == long.class ? (Object) 0L : null);
        Constructor<MediaFocusControl> constructor =
                MediaFocusControl.class.getDeclaredConstructor(Context.class, PlayerFocusEnforcer.class);
        constructor.setAccessible(true);
        return constructor.newInstance(ActivityThread.currentActivityThread().getSystemContext(), players);
    }

    /** Requests media focus for the app, as its call into the audio service would; gives its listener. */
    public static Dispatcher request(Object focus, String packageName, int uid, int gain)
            throws ReflectiveOperationException {
        Method request = MediaFocusControl.class.getDeclaredMethod("requestAudioFocus", AudioAttributes.class,
                int.class, android.os.IBinder.class, IAudioFocusDispatcher.class, String.class, String.class,
                int.class, int.class, boolean.class, int.class, boolean.class);
        request.setAccessible(true);
        ShadowBinder.setCallingUid(uid);
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        Dispatcher dispatcher = new Dispatcher();
        DISPATCHERS.put(packageName, dispatcher);
        request.invoke(focus, attributes, gain, new Binder(), dispatcher, packageName + "/player", packageName, 0, 35,
                false, uid, false);
        return dispatcher;
    }

    /** The focus stack, holder first: each package with what its dispatcher was told. */
    @SuppressWarnings("unchecked")
    public static String stack(Object focus) throws ReflectiveOperationException {
        Method getFocusStack = MediaFocusControl.class.getDeclaredMethod("getFocusStack");
        getFocusStack.setAccessible(true);
        StringBuilder text = new StringBuilder();
        for (AudioFocusInfo info : (List<AudioFocusInfo>) getFocusStack.invoke(focus)) {
            Dispatcher dispatcher = DISPATCHERS.get(info.getPackageName());
            text.insert(0, info.getPackageName() + " told " + (dispatcher == null ? "?" : dispatcher.told) + "; ");
        }
        return text.toString();
    }

    /** An app's focus listener: keeps the focus changes it is told. */
    public static final class Dispatcher extends IAudioFocusDispatcher.Stub {
        public final List<Integer> told = new ArrayList<>();

        @Override
        public void dispatchAudioFocusChange(int focusChange, String clientId) {
            told.add(focusChange);
        }

        @Override
        public void dispatchFocusResultFromExtPolicy(int requestResult, String clientId) {
        }
    }
}
