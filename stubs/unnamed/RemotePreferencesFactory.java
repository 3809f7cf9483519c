// Stand-in for the framework service library's remote preferences: the framework's store for a group.
package unnamed;

import android.content.SharedPreferences;

import framework.RemotePreferenceStore;

import java.util.function.Function;

public final class RemotePreferencesFactory implements Function<String, SharedPreferences> {

    /** The framework keeps one store per group, the one its module reads, whichever service asks. */
    public RemotePreferencesFactory(ServiceHandle handle) {
    }

    @Override
    public SharedPreferences apply(String group) {
        return RemotePreferenceStore.get(group);
    }
}
