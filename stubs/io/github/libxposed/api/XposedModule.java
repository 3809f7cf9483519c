// Stands in for the libxposed API's module base class: hands its calls to the framework it is attached to.
package io.github.libxposed.api;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public abstract class XposedModule implements XposedInterface, XposedModuleInterface {
    private XposedInterface framework;

    /** Called by the framework once, right after it creates the module. */
    public final void attachFramework(XposedInterface framework) {
        this.framework = framework;
    }

    @Override
    public HookBuilder hook(Method origin) {
        return framework.hook(origin);
    }

    @Override
    public SharedPreferences getRemotePreferences(String group) {
        return framework.getRemotePreferences(group);
    }

    @Override
    public void log(int priority, String tag, String message) {
        framework.log(priority, tag, message);
    }
}
