/*
 * Resolves by reflection the framework audio-focus members that the hooks need and checks each
 * one's type and modifiers against an expected shape; any mismatch fails construction with a
 * reflective exception. The constructor accepts only SDK 32 through 37 and records a profile label
 * for that range. Once built, the object exposes the members as final fields and offers two
 * helpers. One tests whether loser and winner share a controller that has no external policy and
 * notifies owners on duck. The other packs a requester's identity and audio attributes into a
 * FocusPolicy.Request.
 */
package io.github.garranix.focusweave.hook;

import android.content.Context;
import android.media.AudioAttributes;

import io.github.garranix.focusweave.policy.FocusPolicy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

final class FocusAccess {
    /**
     * Label derived from sdkInt; this class sets it but never reads it.
     */
    final String profile;
    final Method fromGain;
    final Method frameworkLoss;
    final Method systemUsage;
    final Method allAttributeFlags;
    final Field packageName;
    final Field uid;
    final Field attributes;
    final Field gain;
    final Field flags;
    final Field client;
    final Field controller;
    final Field loss;
    final Field lossWasNotified;
    final Field limbo;
    final Field external;
    final Field notifyDuck;

    public FocusAccess(ClassLoader classLoader, int sdkInt)
            throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException {
        // The range check comes before any class loading, and throwing a reflective exception lets
        // callers handle it together with the other lookup failures.
        if (sdkInt < 32 || sdkInt > 37) {
            throw new NoSuchMethodException("unsupported API");
        }
        // Example: 32 to 34 map to the stable-loss label, 35 or 36 to the top-FGS label, and 37 to
        // the experimental label.
        profile = sdkInt == 37
                ? "API37_EXPERIMENTAL_UNVERIFIED"
                : sdkInt >= 35
                ? "API35_36_RETAINS_TOP_FGS_ELIGIBILITY"
                : "API32_34_STABLE_LOSS";
        // Passing false for initialize loads these classes without running their static
        // initializers.
        Class<?> requester = Class.forName("com.android.server.audio.FocusRequester", false, classLoader);
        Class<?> controllerType = Class.forName("com.android.server.audio.MediaFocusControl", false, classLoader);
        Class<?> policy = Class.forName("android.media.audiopolicy.IAudioPolicyCallback", false, classLoader);
        // fromGain must be package-private and frameworkLoss private; both take (int, requester,
        // boolean) and return boolean.
        fromGain = exactMethod(
                requester,
                "handleFocusLossFromGain",
                false,
                int.class,
                requester,
                boolean.class
        );
        frameworkLoss = exactMethod(
                requester,
                "frameworkHandleFocusLoss",
                true,
                int.class,
                requester,
                boolean.class
        );
        systemUsage = intGetter("getSystemUsage");
        allAttributeFlags = intGetter("getAllFlags");
        packageName = field(requester, "mPackageName", String.class, true, true);
        uid = field(requester, "mCallingUid", int.class, true, true);
        attributes = field(requester, "mAttributes", AudioAttributes.class, true, true);
        gain = field(requester, "mFocusGainRequest", int.class, true, true);
        flags = field(requester, "mGrantFlags", int.class, true, true);
        client = field(requester, "mClientId", String.class, true, true);
        controller = field(requester, "mFocusController", controllerType, true, true);
        loss = field(requester, "mFocusLossReceived", int.class, true, false);
        lossWasNotified = field(requester, "mFocusLossWasNotified", boolean.class, true, false);
        // limbo is the only field expected to be non-private; every other one must be private.
        limbo = field(requester, "mFocusLossFadeLimbo", boolean.class, false, false);
        external = field(controllerType, "mFocusPolicy", policy, true, false);
        notifyDuck = field(controllerType, "mNotifyFocusOwnerOnDuck", boolean.class, true, false);
        // The result is discarded: this call only verifies the controller's shape, so a mismatch
        // still aborts construction.
        field(controllerType, "mContext", Context.class, true, true);
    }

    private static Method exactMethod(
            Class<?> owner,
            String name,
            boolean isPrivate,
            Class<?>... parameters
    ) throws NoSuchMethodException {
        Method method = owner.getDeclaredMethod(name, parameters);
        int modifiers = method.getModifiers();
        // The last clause applies when a non-private method is expected: public and protected are
        // rejected, so only package-private access passes.
        if (method.getReturnType() != boolean.class
                || Modifier.isStatic(modifiers)
                || Modifier.isAbstract(modifiers)
                || Modifier.isPrivate(modifiers) != isPrivate
                || (!isPrivate && (Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers)))) {
            throw new NoSuchMethodException("method contract: " + name);
        }
        // Needed so later invoke calls succeed on non-public methods.
        method.setAccessible(true);
        return method;
    }

    private static Field field(
            Class<?> owner,
            String name,
            Class<?> type,
            boolean isPrivate,
            boolean isFinal
    ) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        int modifiers = field.getModifiers();
        // Types are compared by identity, so a subtype or supertype of the expected type counts as
        // a mismatch.
        if (field.getType() != type
                || Modifier.isStatic(modifiers)
                || Modifier.isPrivate(modifiers) != isPrivate
                || Modifier.isFinal(modifiers) != isFinal) {
            throw new NoSuchFieldException("field contract: " + name);
        }
        field.setAccessible(true);
        return field;
    }

    private static Method intGetter(String name) throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on AudioAttributes itself, not inherited
        // ones.
        Method method = AudioAttributes.class.getDeclaredMethod(name);
        if (method.getReturnType() != int.class
                || !Modifier.isPublic(method.getModifiers())
                || Modifier.isStatic(method.getModifiers())) {
            throw new NoSuchMethodException(name);
        }
        method.setAccessible(true);
        return method;
    }

    /**
     * Returns true when the loser has no controller, when the two controllers differ, when the
     * loser's controller has an external focus policy, or when it does not notify owners on duck.
     * Both arguments must be requester instances.
     */
    public boolean externalOrMismatched(Object loser, Object winner) throws IllegalAccessException {
        Object loserController = controller.get(loser);
        Object winnerController = controller.get(winner);
        // The order of the short-circuit matters: the external policy and duck flag are read only
        // from a non-null loser controller.
        return loserController == null
                || loserController != winnerController
                || external.get(loserController) != null
                || !notifyDuck.getBoolean(loserController);
    }

    public FocusPolicy.Request read(Object requester) throws IllegalAccessException, InvocationTargetException {
        // A requester without attributes yields null instead of a Request; the caller passes that
        // null on unchanged.
        AudioAttributes audioAttributes = (AudioAttributes) attributes.get(requester);
        if (audioAttributes == null) {
            return null;
        }
        // Argument order must match the Request constructor: package, uid, client id, system
        // usage, content type, requested gain, grant flags, all attribute flags.
        return new FocusPolicy.Request(
                (String) packageName.get(requester),
                uid.getInt(requester),
                (String) client.get(requester),
                (Integer) systemUsage.invoke(audioAttributes),
                audioAttributes.getContentType(),
                gain.getInt(requester),
                flags.getInt(requester),
                (Integer) allAttributeFlags.invoke(audioAttributes)
        );
    }
}
