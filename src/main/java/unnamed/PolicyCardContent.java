/*
 * Composable content lambda with two kinds. Kind 0 emits a clickable, padded column node holding a
 * title, a source-count line and a caption for the rule. Any other kind emits a card whose content
 * is a kind-0 instance built from the same view model, action and rule. In both kinds, when
 * shouldExecute returns false the group is skipped with skipToGroupEnd and no UI is emitted.
 */
package unnamed;

import io.github.garranix.focusweave.policy.PolicySnapshot;

import java.util.List;

public final class PolicyCardContent implements ThreeArgCallable {
    public final InstalledApp viewModel;
    public final NoArgCallable onAction;
    public final AppRule rule;
    public final int kind;

    public PolicyCardContent(InstalledApp viewModel, NoArgCallable onAction, AppRule rule, int kind) {
        // kind 0 draws the card body, and any other value draws the card wrapper.
        this.kind = kind;
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.rule = rule;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {

        int i;
        UnitValue unit;

        switch (this.kind) {
            case 0:
                ColumnContentScope columnScope = (ColumnContentScope) scope;
                UiComposer composer = (UiComposer) composerArg;
                i = ((Integer) changedArg).intValue();
                columnScope.getClass();
                // shouldExecute receives bit 0 of changed and whether bits 0 and 4 equal something
                // other than 16; changed 16 passes (0, false) and changed 17 passes (1, true).
                if (composer.shouldExecute(i & 1, (i & 17) != 16)) {
                    // The minimum height of 64 is applied first with no maximum (NaN). Clicking is
                    // enabled only when validUid accepts the view model's uid. The 16 padding is
                    // added inside the clickable area.
                    UiModifier composed = LayoutModifiers.padding(ClickModifiers.clickable(SizeModifiers.heightIn(SizeModifiers.BASE, 64.0f, Float.NaN), PolicySnapshot.validUid(this.viewModel.uid), ResourceText.string(R.string.card_click_label, composer), this.onAction, 12), 16.0f);
                    MeasurePolicyImpl measurePolicy = ColumnLayout.measurePolicy(CommonUtils.columnArrangement, NodeKeys.START, composer, 0);
                    // The composer's long compound key hash is folded to an int to be stored on
                    // the node.
                    int invocationHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, composed);
                    // Between startNode and the endGroup(true) below, a new node is created while
                    // inserting and the existing node is reused otherwise; the setters that follow
                    // apply to that node.
                    composer.startNode();

                    if (composer.inserting) {
                        composer.createNode(UiNode.FACTORY);
                    } else {
                        composer.useNode();
                    }

                    // The measure policy, locals and key hash are set before finish, and the
                    // modifier after it; the three text calls then fill the node.
                    NodeUpdater.set(NodeKeys.SET_MEASURE_POLICY, composer, measurePolicy);
                    NodeUpdater.set(NodeKeys.SET_LOCALS, composer, locals);
                    NodeUpdater.set(NodeKeys.SET_KEY_HASH, composer, invocationHash);
                    NodeUpdater.finish(composer);

                    NodeUpdater.set(NodeKeys.SET_MODIFIER, composer, materialized);
                    String title = ResourceText.string(R.string.card_title, composer);

                    LocalKey themeKey = ThemeLocals.LOCAL_THEME;

                    // The theme is read from the composer for each text call, and each text uses a
                    // different style from its typography.
                    TextComposables.text(title, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, ((ThemeValues) composer.consume(themeKey)).typography.titleStyle, composer, 0, 0, 131070);
                    List sources = this.rule.sources;
                    String countText;
                    // An empty source list shows the any-source text. Otherwise the count is both
                    // the plural quantity and the format argument; for example, three sources
                    // select the plural form for 3 with 3 as its argument. The two branches use
                    // different replace-group keys.
                    if (sources.isEmpty()) {
                        composer.startReplaceGroup(539240933);
                        countText = ResourceText.string(R.string.card_any_source, composer);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceGroup(539242807);
                        countText = ResourceText.plural(R.plurals.card_sources, sources.size(), new Object[]{sources.size()}, composer);
                        composer.endGroup(false);
                    }
                    TextComposables.text(countText, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, ((ThemeValues) composer.consume(themeKey)).typography.bodyStyle, composer, 0, 0, 131070);

                    TextComposables.text(ResourceText.string(R.string.card_caption, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, ((ThemeValues) composer.consume(themeKey)).typography.captionStyle, composer, 0, 0, 131070);
                    // Closes the node group opened by startNode.
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }

                unit = UnitValue.INSTANCE;
                return unit;
            default:
                ItemContentScope itemScope = (ItemContentScope) scope;
                UiComposer itemComposer = (UiComposer) composerArg;
                i = ((Integer) changedArg).intValue();
                itemScope.getClass();

                if (itemComposer.shouldExecute(i & 1, (i & 17) != 16)) {
                    // A new kind-0 instance is created on each execution and wrapped by
                    // composableLambda under a fixed key before being handed to card.
                    LayoutModifiers.card(LambdaMemo.composableLambda(415391632, new PolicyCardContent(this.viewModel, this.onAction, this.rule, 0), itemComposer), itemComposer, 6);
                } else {
                    itemComposer.skipToGroupEnd();
                }

                unit = UnitValue.INSTANCE;
                return unit;
        }

    }
}
