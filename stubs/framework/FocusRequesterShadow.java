// Stands in for the framework's method hooking: Robolectric instruments the system server's real
// FocusRequester, and this shadow hands its two hookable methods to XposedFramework.
package framework;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.android.server.audio.FocusRequester;

import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "com.android.server.audio.FocusRequester", isInAndroidSdk = false)
public class FocusRequesterShadow {
    private static final Method FROM_GAIN = method("handleFocusLossFromGain");
    private static final Method FRAMEWORK_LOSS = method("frameworkHandleFocusLoss");

    @RealObject
    private FocusRequester real;

    private static Method method(String name) {
        try {
            return FocusRequester.class.getDeclaredMethod(name, int.class, FocusRequester.class, boolean.class);
        } catch (NoSuchMethodException e) {
            throw new LinkageError(name, e);
        }
    }

    @Implementation
    protected boolean handleFocusLossFromGain(int focusGain, FocusRequester winner, boolean forceDuck) {
        // Unlike the real FocusRequester, which runs its body directly, every call here goes
        // through XposedFramework.call. The unshadowed body is handed over as a lambda through
        // Robolectric's @Direct reflector.
        return (Boolean) XposedFramework.call(FROM_GAIN, real, new Object[] {focusGain, winner, forceDuck},
                () -> reflector(Original.class, real).handleFocusLossFromGain(focusGain, winner, forceDuck));
    }

    @Implementation
    protected boolean frameworkHandleFocusLoss(int focusLoss, FocusRequester winner, boolean forceDuck) {
        return (Boolean) XposedFramework.call(FRAMEWORK_LOSS, real, new Object[] {focusLoss, winner, forceDuck},
                () -> reflector(Original.class, real).frameworkHandleFocusLoss(focusLoss, winner, forceDuck));
    }

    @ForType(FocusRequester.class)
    interface Original {
        @Direct
        boolean handleFocusLossFromGain(int focusGain, FocusRequester winner, boolean forceDuck);

        @Direct
        boolean frameworkHandleFocusLoss(int focusLoss, FocusRequester winner, boolean forceDuck);
    }
}
