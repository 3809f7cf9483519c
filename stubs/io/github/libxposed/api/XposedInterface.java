// Stands in for the libxposed API's framework interface: hooking, remote preferences and logging.
package io.github.libxposed.api;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public interface XposedInterface {
    enum ExceptionMode {
        /** An exception thrown by the hooker reaches the hooked method's caller. */
        PASSTHROUGH
    }

    /** One call of a hooked method, as the hooker sees it. */
    interface Chain {
        Object getThisObject();

        Object getArg(int index);

        /** Runs the original method with the call's own arguments. */
        Object proceed();
    }

    interface Hooker {
        Object intercept(Chain chain) throws Throwable;
    }

    interface HookBuilder {
        HookBuilder setExceptionMode(ExceptionMode mode);

        HookHandle intercept(Hooker hooker);
    }

    interface HookHandle {
        void unhook();
    }

    HookBuilder hook(Method origin);

    SharedPreferences getRemotePreferences(String group);

    void log(int priority, String tag, String message);
}
