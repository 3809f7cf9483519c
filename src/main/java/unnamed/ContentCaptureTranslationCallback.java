/*
 * Android ViewTranslationCallback for a compose owner view. Each callback first sets the
 * content-capture manager's translate status, then walks the occupied slots of the current
 * semantics node map and fires a substitution action on the nodes whose SHOWING_SUBSTITUTION
 * property qualifies. The map keeps its entries in a values array and one control byte per slot in
 * a long metadata array, eight slots per word, so slot s of group g is at values[g * 8 + s].
 * Clearing fires CLEAR_SUBSTITUTION on any node that has the property, hiding fires
 * SHOW_SUBSTITUTION(false) on nodes whose property is true, and showing fires
 * SHOW_SUBSTITUTION(true) on nodes whose property is false. Every path returns true.
 */
package unnamed;

import android.view.View;
import android.view.translation.ViewTranslationCallback;

public final class ContentCaptureTranslationCallback implements ViewTranslationCallback {
    /**
     * The callback holds no state, so one shared instance serves every view.
     */
    public static final ContentCaptureTranslationCallback INSTANCE = new ContentCaptureTranslationCallback();

    @Override
    public final boolean onClearTranslation(View view) {
        // Fails with a NullPointerException on a null view before the cast is reached.
        view.getClass();
        // The cast requires the callback to be registered on a ComposeOwnerView; any other view
        // causes a ClassCastException.
        ComposeContentCapture contentCapture = ((ComposeOwnerView) view).getContentCaptureManager();
        contentCapture.translateStatus = TranslateStatus.SHOW_ORIGINAL;
        NodeMap nodes = contentCapture.currentSemanticsNodes();
        Object[] values = nodes.values;
        long[] metadata = nodes.metadata;
        // length is the index of the last group scanned, so the final metadata word is never read;
        // with fewer than two words there is nothing to scan and the method returns at once.
        int length = metadata.length - 2;
        if (length < 0) {
            return true;
        }
        int group = 0;
        // Each metadata word packs eight slot bytes; a byte below 0x80 marks an occupied slot.
        while (true) {
            long word = metadata[group];
            // The group is skipped only when every byte has bit 7 set and bit 6 clear, so none of
            // its bytes can mark an occupied slot; otherwise each slot is tested in turn.
            if ((((~word) << 7) & word & 0x8080808080808080L) != 0x8080808080808080L) {
                // Evaluates to 8 while group is below length and to 7 when group equals length;
                // with length 3, groups 0 to 2 check 8 slots each and group 3 checks 7.
                int slotCount = 8 - ((~(group - length)) >>> 31);
                for (int slot = 0; slot < slotCount; slot++) {
                    // Only the lowest byte is tested, so it always belongs to the current slot
                    // because of the shift at the end of each pass.
                    if ((255 & word) < 128) {
                        SemanticsConfig config = ((NodeEntry) values[(group << 3) + slot]).node.layoutNode.config;
                        Object showing = config.getOrNull(SemanticsProps.SHOWING_SUBSTITUTION);
                        // Any non-null value counts, true or false, so every node that can show a
                        // substitution is reset.
                        if (showing != null) {
                            SemanticsAction action = (SemanticsAction) config.getOrNull(SemanticsActions.CLEAR_SUBSTITUTION);
                            if (action != null) {
                                NoArgCallable clearAction = (NoArgCallable) action.action;
                                if (clearAction != null) {
                                    // The action's Boolean result is not used; the walk continues
                                    // whatever it returns.
                                    Boolean result = (Boolean) clearAction.invoke();
                                }
                            }
                        }
                    }
                    // Moves the next slot's control byte into the low eight bits for the following
                    // pass.
                    word >>= 8;
                }
                // slotCount is below 8 only in the last group, so this return ends the walk at the
                // same point as the check below.
                if (slotCount != 8) {
                    return true;
                }
            }
            // Stops after the last group even when that group was skipped whole by the test above.
            if (group == length) {
                return true;
            }
            group++;
        }
    }

    @Override
    public final boolean onHideTranslation(View view) {
        view.getClass();
        ComposeContentCapture contentCapture = ((ComposeOwnerView) view).getContentCaptureManager();
        // Hiding sets the same SHOW_ORIGINAL status as clearing; the two differ only in which
        // nodes are touched and which action runs.
        contentCapture.translateStatus = TranslateStatus.SHOW_ORIGINAL;
        NodeMap nodes = contentCapture.currentSemanticsNodes();
        Object[] values = nodes.values;
        long[] metadata = nodes.metadata;
        int length = metadata.length - 2;
        if (length < 0) {
            return true;
        }
        int group = 0;
        // Each metadata word packs eight slot bytes; a byte below 0x80 marks an occupied slot.
        while (true) {
            long word = metadata[group];
            if ((((~word) << 7) & word & 0x8080808080808080L) != 0x8080808080808080L) {
                int slotCount = 8 - ((~(group - length)) >>> 31);
                for (int slot = 0; slot < slotCount; slot++) {
                    if ((255 & word) < 128) {
                        SemanticsConfig config = ((NodeEntry) values[(group << 3) + slot]).node.layoutNode.config;
                        Object showing = config.getOrNull(SemanticsProps.SHOWING_SUBSTITUTION);
                        // Only nodes whose property is exactly TRUE are switched; null and FALSE
                        // are left alone.
                        if (CommonUtils.areEqual(showing, Boolean.TRUE)) {
                            SemanticsAction action = (SemanticsAction) config.getOrNull(SemanticsActions.SHOW_SUBSTITUTION);
                            if (action != null) {
                                OneArgCallable showAction = (OneArgCallable) action.action;
                                if (showAction != null) {
                                    // Passing FALSE asks the node to stop showing its
                                    // substitution.
                                    Boolean result = (Boolean) showAction.invoke(Boolean.FALSE);
                                }
                            }
                        }
                    }
                    word >>= 8;
                }
                if (slotCount != 8) {
                    return true;
                }
            }
            if (group == length) {
                return true;
            }
            group++;
        }
    }

    @Override
    public final boolean onShowTranslation(View view) {
        view.getClass();
        ComposeContentCapture contentCapture = ((ComposeOwnerView) view).getContentCaptureManager();
        // Only the show callback sets SHOW_TRANSLATED; the other two set SHOW_ORIGINAL.
        contentCapture.translateStatus = TranslateStatus.SHOW_TRANSLATED;
        NodeMap nodes = contentCapture.currentSemanticsNodes();
        Object[] values = nodes.values;
        long[] metadata = nodes.metadata;
        int length = metadata.length - 2;
        if (length < 0) {
            return true;
        }
        int group = 0;
        // Each metadata word packs eight slot bytes; a byte below 0x80 marks an occupied slot.
        while (true) {
            long word = metadata[group];
            if ((((~word) << 7) & word & 0x8080808080808080L) != 0x8080808080808080L) {
                int slotCount = 8 - ((~(group - length)) >>> 31);
                for (int slot = 0; slot < slotCount; slot++) {
                    if ((255 & word) < 128) {
                        SemanticsConfig config = ((NodeEntry) values[(group << 3) + slot]).node.layoutNode.config;
                        Object showing = config.getOrNull(SemanticsProps.SHOWING_SUBSTITUTION);
                        // Only nodes whose property equals FALSE are switched, so nodes already
                        // showing a substitution are not triggered again.
                        if (CommonUtils.areEqual(showing, Boolean.FALSE)) {
                            SemanticsAction action = (SemanticsAction) config.getOrNull(SemanticsActions.SHOW_SUBSTITUTION);
                            if (action != null) {
                                OneArgCallable showAction = (OneArgCallable) action.action;
                                if (showAction != null) {
                                    // Passing TRUE asks the node to show its substitution.
                                    Boolean result = (Boolean) showAction.invoke(Boolean.TRUE);
                                }
                            }
                        }
                    }
                    word >>= 8;
                }
                if (slotCount != 8) {
                    return true;
                }
            }
            if (group == length) {
                return true;
            }
            group++;
        }
    }
}
