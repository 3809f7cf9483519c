// Stands in for the Xposed framework in system_server: loads the module named in its
// META-INF/xposed/java_init.list and serves the module's hooks, remote preferences and log, and
// the manager app's service.
package framework;

import android.content.SharedPreferences;
import android.os.Binder;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import unnamed.ServiceHandle;
import unnamed.ServiceProxy;
import unnamed.ServiceRegistry;

public final class XposedFramework implements XposedInterface {
    private static final Map<Method, Hooker> HOOKS = new ConcurrentHashMap<>();
    private static final List<String> LOG = new ArrayList<>();
    /** The API version of the service handed to the manager app, which pushes its policy at 102 and up. */
    public static volatile int serviceApiVersion = 102;

    /**
     * Creates the module listed first in java_init.list and starts it as the framework does in a
     * process: onModuleLoaded, then (in system_server) onSystemServerStarting with classLoader.
     */
    public static XposedModule load(boolean systemServer, ClassLoader classLoader) throws Exception {
        String name;
        try (BufferedReader list = new BufferedReader(new InputStreamReader(
                XposedFramework.class.getResourceAsStream("/META-INF/xposed/java_init.list"),
                StandardCharsets.UTF_8))) {
            name = list.readLine().trim();
        }
        XposedModule module = (XposedModule) Class.forName(name).getConstructor().newInstance();
        module.attachFramework(new XposedFramework());
        module.onModuleLoaded(() -> systemServer);
        if (systemServer) {
            module.onSystemServerStarting(() -> classLoader);
        }
        return module;
    }

    /**
     * Hands the framework's service to the manager app: pending until the app listens, else
     * straight to its listener. The service's scope is the module's scope.list.
     */
    public static void deliverService() throws Exception {
        List<String> scope = new ArrayList<>();
        try (BufferedReader list = new BufferedReader(new InputStreamReader(
                XposedFramework.class.getResourceAsStream("/META-INF/xposed/scope.list"),
                StandardCharsets.UTF_8))) {
            for (String line = list.readLine(); line != null; line = list.readLine()) {
                scope.add(line.trim());
            }
        }
        ServiceRegistry.deliver(new ServiceHandle(
                new ServiceProxy(new Binder(), serviceApiVersion, "XposedFramework", "1.0", scope)));
    }

    /** Methods hooked now. */
    public static Set<Method> hooks() {
        return new HashSet<>(HOOKS.keySet());
    }

    /** The module's log lines so far. */
    public static synchronized List<String> log() {
        return new ArrayList<>(LOG);
    }

    /** Forgets hooks, log lines and remote preferences, and sets the service's API version back. */
    public static synchronized void reset() {
        serviceApiVersion = 102;
        HOOKS.clear();
        LOG.clear();
        RemotePreferenceStore.reset();
    }

    /**
     * Runs a call of a hookable method: through its hooker when one is registered, else the
     * original. The hooker's exceptions reach the caller (ExceptionMode.PASSTHROUGH).
     */
    static Object call(Method method, Object thisObject, Object[] args, Supplier<Object> original) {
        Hooker hooker = HOOKS.get(method);
        if (hooker == null) {
            return original.get();
        }
        try {
            return hooker.intercept(new Chain() {
                @Override
                public Object getThisObject() {
                    return thisObject;
                }

                @Override
                public Object getArg(int index) {
                    return args[index];
                }

                @Override
                public Object proceed() {
                    return original.get();
                }
            });
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new UndeclaredThrowableException(t);
        }
    }

    @Override
    public HookBuilder hook(Method origin) {
        return new HookBuilder() {
            @Override
            public HookBuilder setExceptionMode(ExceptionMode mode) {
                // PASSTHROUGH is the only mode, and call() acts by it.
                return this;
            }

            @Override
            public HookHandle intercept(Hooker hooker) {
                // One hooker per method.
                if (HOOKS.putIfAbsent(origin, hooker) != null) {
                    throw new IllegalStateException("already hooked: " + origin);
                }
                return () -> HOOKS.remove(origin, hooker);
            }
        };
    }

    @Override
    public SharedPreferences getRemotePreferences(String group) {
        return RemotePreferenceStore.get(group);
    }

    @Override
    public void log(int priority, String tag, String message) {
        String line = "VDIWEA".charAt(priority - 2) + "/" + tag + ": " + message;
        synchronized (XposedFramework.class) {
            LOG.add(line);
        }
        System.out.println(line);
    }
}
