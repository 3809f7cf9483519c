/*
 * One class serves as both the click callback and the rule transform. invoke() runs on click: OPEN
 * and the two switches act at once, and every other kind passes this object to applyChange.
 * applyChange then calls invoke(Object) with the package's current rule, and kind picks the new
 * value.
 */
package unnamed;

import io.github.garranix.focusweave.policy.PolicySnapshot;

import java.util.List;

/**
 * One click of the screen, with kind chosen by the constructor. OPEN opens or closes the rule's
 * editor, the two switches flip the policy's flags, every other kind changes the package's rule
 * through applyChange, where this object is the transform.
 */
public final class ActionHandler implements NoArgCallable, SingleArgFunction {
    /**
     * Kinds 0 to 5 reach invoke(Object) through applyChange; 6 to 8 are handled directly in
     * invoke().
     */
    public static final int SELECT = 0;
    public static final int IGNORE_GAIN = 1;
    public static final int IGNORE_TRANSIENT = 2;
    public static final int DUCK = 3;
    public static final int POLITE = 4;
    public static final int REMOVE = 5;
    public static final int OPEN = 6;
    public static final int SWITCH_ENABLED = 7;
    public static final int SWITCH_EXPERIMENTAL = 8;

    public final ItemContent owner;
    public final String packageName;
    public final int uid;
    public final int kind;

    public ActionHandler(ItemContent owner, String packageName, int uid, int kind) {
        this.owner = owner;
        this.packageName = packageName;
        this.uid = uid;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        ModuleScopeManager manager = owner.manager;
        RuleSnapshot snapshot = ((UiState) manager.stateHolder.getValue()).snapshot;
        switch (kind) {
            case OPEN:
                // Clicking the package whose editor is open closes it, and any other package moves
                // the editor there. compose is called here because editing is kept on the screen,
                // not in the manager's state.
                owner.editing = packageName.equals(owner.editing) ? null : packageName;
                owner.compose();
                break;
            case SWITCH_ENABLED:
                // Each switch passes only its flipped value and leaves the other as null.
                ModuleScopeManager.refreshState(manager, !snapshot.enabled, null, 2);
                break;
            case SWITCH_EXPERIMENTAL:
                ModuleScopeManager.refreshState(manager, null, !snapshot.experimental37, 1);
                break;
            default:
                // REMOVE and all the rule kinds end here, with this object as the transform.
                manager.applyChange(packageName, this);
        }
        return UnitValue.INSTANCE;
    }

    /** The package's rule (null: none) after this click; null removes it. */
    @Override
    public Object invoke(Object current) {
        AppRule rule = (AppRule) current;
        if (rule == null) {
            // With no rule, only SELECT creates one: enabled, neither ignore flag set, duck
            // SYSTEM, not polite, no sources. Every other kind returns null and so leaves the
            // rules unchanged.
            return kind == SELECT ? new AppRule(packageName, uid, true, false, false, PolicySnapshot.Duck.SYSTEM, false, List.of()) : null;
        }
        switch (kind) {
            case SELECT:
                // Mask 251 is 11111011 in binary, clearing only bit 2, so only enabled takes the
                // new value. 247, 239, 223 and 191 each clear bit 3, 4, 5 or 6 in the same way.
                return AppRule.copy(rule, null, 0, !rule.enabled, false, false, null, false, null, 251);
            case IGNORE_GAIN:
                return AppRule.copy(rule, null, 0, false, !rule.ignoreGain, false, null, false, null, 247);
            case IGNORE_TRANSIENT:
                return AppRule.copy(rule, null, 0, false, false, !rule.ignoreTransient, null, false, null, 239);
            case DUCK:
                // SYSTEM, IGNORE, APP_CALLBACK in turn.
                PolicySnapshot.Duck[] ducks = PolicySnapshot.Duck.values();
                // The modulo wraps the last constant back to the first.
                return AppRule.copy(rule, null, 0, false, false, false, ducks[(rule.duck.ordinal() + 1) % ducks.length], false, null, 223);
            case POLITE:
                return AppRule.copy(rule, null, 0, false, false, false, null, !rule.polite, null, 191);
            default:
                // REMOVE returns null, which makes the change remove the rule.
                return null;
        }
    }
}
