// Stand-in for the framework service library's remote preferences: the framework's store for a group.
package unnamed;

import android.content.SharedPreferences;

import java.util.function.Function;

public final class RemotePreferencesFactory implements Function<String, SharedPreferences> {
    private final ServiceHandle handle;

    public RemotePreferencesFactory(ServiceHandle handle) {
        this.handle = handle;
    }

    @Override
    public SharedPreferences apply(String group) {
        throw new UnsupportedOperationException("no framework store for " + group);
    }
}
