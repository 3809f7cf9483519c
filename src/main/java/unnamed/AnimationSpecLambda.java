/*
 * Two-argument callable whose mode picks the behaviour: mode 0 ignores both arguments and returns
 * a spring animation spec, and any other mode treats them as TransitionPhase values.
 */
package unnamed;

public final class AnimationSpecLambda extends LambdaBase implements TwoArgCallable {
    public static final AnimationSpecLambda SPRING_SPEC = new AnimationSpecLambda(2, 0);
    public static final AnimationSpecLambda POST_EXIT_CHECK = new AnimationSpecLambda(2, 1);

    public final int mode;

    public AnimationSpecLambda(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return AnimationSpecs.spring(0.0f, 400.0f, new IntSizeValue(4294967297L), 1);
            default:
                TransitionPhase phase = (TransitionPhase) first;
                TransitionPhase phase2 = (TransitionPhase) second;
                // Reference comparison works for enum constants, so this is true only when both
                // phases are PostExit.
                return phase == phase2 && phase2 == TransitionPhase.PostExit;
        }
    }
}
