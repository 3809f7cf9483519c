// Stand-in for the UI runtime's animation spec factory.
package unnamed;

public final class AnimationSpecs {
    public static final float DEFAULT_DAMPING_RATIO = 1.0f;
    public static final float DEFAULT_STIFFNESS = 1500.0f;

    private AnimationSpecs() {
    }

    /** A set mask bit (1 damping ratio, 2 stiffness, 4 threshold) takes the default instead of the argument. */
    public static Spring spring(float dampingRatio, float stiffness, Object visibilityThreshold, int mask) {
        return new Spring((mask & 1) != 0 ? DEFAULT_DAMPING_RATIO : dampingRatio,
                (mask & 2) != 0 ? DEFAULT_STIFFNESS : stiffness,
                (mask & 4) != 0 ? null : visibilityThreshold);
    }

    public static final class Spring {
        public final float dampingRatio;
        public final float stiffness;
        public final Object visibilityThreshold;

        Spring(float dampingRatio, float stiffness, Object visibilityThreshold) {
            this.dampingRatio = dampingRatio;
            this.stiffness = stiffness;
            this.visibilityThreshold = visibilityThreshold;
        }
    }
}
