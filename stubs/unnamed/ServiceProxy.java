// Stand-in for the framework service's AIDL proxy: its binder and what the service reports.
package unnamed;

import android.os.IBinder;

import java.util.List;

public class ServiceProxy {
    public final IBinder remote;
    final int apiVersion;
    final String frameworkName;
    final String frameworkVersion;
    final List<String> scope;

    public ServiceProxy(IBinder remote, int apiVersion, String frameworkName, String frameworkVersion, List<String> scope) {
        this.remote = remote;
        this.apiVersion = apiVersion;
        this.frameworkName = frameworkName;
        this.frameworkVersion = frameworkVersion;
        this.scope = scope;
    }
}
