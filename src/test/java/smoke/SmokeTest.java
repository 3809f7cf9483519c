package smoke;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getString(unnamed.R.string.status_pending));
        assertNotNull(Class.forName("com.android.server.audio.MediaFocusControl"));
    }
}
