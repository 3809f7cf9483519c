// Stand-in for the framework service library's service object that the manager app receives.
package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;

public class ServiceHandle {
    public final Object aidlService;
    /** The service's remote preferences by group, created on first use. */
    public final HashMap<String, SharedPreferences> remotePreferences = new HashMap<>();

    public ServiceHandle(ServiceProxy aidlService) {
        this.aidlService = aidlService;
    }

    public int getApiVersion() {
        return ((ServiceProxy) aidlService).apiVersion;
    }

    public String getFrameworkName() {
        return ((ServiceProxy) aidlService).frameworkName;
    }

    public String getFrameworkVersion() {
        return ((ServiceProxy) aidlService).frameworkVersion;
    }

    /** The packages the module is enabled for. */
    public List<String> getScope() {
        return ((ServiceProxy) aidlService).scope;
    }
}
