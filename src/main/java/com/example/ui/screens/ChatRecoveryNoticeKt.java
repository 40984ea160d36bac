/*
 * Renders a rounded, full-width notice for a chat recovery state: a title, a description and a row
 * with retry plus at most one more action. ChatRecoveryNotice works out which inputs changed and
 * nulls the optional callbacks when they are marked as defaulted. It then hands
 * renderRecoveryContent to rk4.a as content. That content builds a column node and a nested row
 * node by hand, and picks the extra action from getCanSend() and getOtherOwnDevices(). Every jv.d
 * call receives !checking, and after each pass the restart scope re-enters ChatRecoveryNotice
 * through the public forwarders with the same arguments.
 */
package com.example.ui.screens;

import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.d;

import com.example.crypto.ChatRecoveryState;
import com.example.ui.theme.ColorKt;

import unnamed.ex3;
import unnamed.jv;
import unnamed.mq4;
import unnamed.qg;
import unnamed.r10;
import unnamed.rk4;
import unnamed.t94;
import unnamed.td0;
import unnamed.u15;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.platform.TestTagKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.shape.RoundedCornerShape;

public final class ChatRecoveryNoticeKt {
    /**
     * recoveryState and onRetry are required, while onReset and onRevokeOldDevices may be null.
     * Bits 4 and 8 of defaults mark those two as defaulted, and they are then replaced by null
     * whatever was passed. changed carries three bits per parameter, starting at bit 1.
     */
    public static final void ChatRecoveryNotice(ChatRecoveryState recoveryState, boolean checking, Function0 onReset, Function0 onRevokeOldDevices, Function0 onRetry, Composer composer, int changed, int defaults) {
        // getClass() throws NullPointerException for a null recoveryState or onRetry before any
        // group is started.
        recoveryState.getClass();
        onRetry.getClass();
        Composer impl = (Composer) composer;
        impl.startRestartGroup(988753376);
        int dirty;
        // Slot 0 is bits 1–2 (mask 6). When the caller left them 0, the composer compares
        // recoveryState with its stored value and gives 4 if it differs or 2 if equal. For
        // example, changed=0 with a new state gives dirty=4.
        if ((changed & 6) == 0) {
            dirty = (impl.changed(recoveryState) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= impl.changed(checking) ? 32 : 16;
        }
        int resetDefault = defaults & 4;
        Function0 reset = onReset;
        // A defaulted onReset is reported as 384, both bits of slot 2, and is never compared,
        // because its value is swapped for null below.
        if (resetDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= impl.changedInstance(onReset) ? 256 : 128;
        }
        int revokeDefault = defaults & 8;
        Function0 revoke = onRevokeOldDevices;
        if (revokeDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= impl.changedInstance(onRevokeOldDevices) ? 2048 : 1024;
        }
        // changedInstance compares by identity, so a new onRetry lambda on each composition counts
        // as a change and prevents the skip.
        if ((changed & 24576) == 0) {
            dirty |= impl.changedInstance(onRetry) ? 16384 : 8192;
        }
        // 9363 takes the low bit plus the low bit of each of the five slots. The body is skipped
        // only when every slot holds its "false" value, bit 0 is clear and impl.getSkipping() is true.
        if ((dirty & 9363) == 9362 && impl.getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            // Nulling inside the non-skipped branch is what makes a defaulted callback fail the
            // null checks in renderRecoveryContent.
            if (resetDefault != 0) {
                reset = null;
            }
            if (revokeDefault != 0) {
                revoke = null;
            }
            // The accent blue and 0.1f go through td0.c to give the long passed to rk4.a as its
            // background.
            long background = td0.c(ColorKt.getNordicAccentBlue(), 0.1f, 0.0f, 14);
            RoundedCornerShape shape = ex3.b(16.0f);
            Function0 resetAction = reset;
            Function0 revokeAction = revoke;
            // The modifier applies d.d with 1.0f, then a.k with 12 and 6, and carries the test tag
            // chat_recovery_notice. The content lambda passes onRetry before the reset and revoke
            // callbacks, which matches renderRecoveryContent's parameter order rather than this
            // method's.
            rk4.a(TestTagKt.testTag(a.k(d.d(Modifier.Companion, 1.0f), 12.0f, 6.0f), "chat_recovery_notice"), shape, background, 0L, 0.0f,
                    t94.W(-915131141,
                    (Function2) (contentComposer, contentChanged) -> renderRecoveryContent(recoveryState, checking, onRetry, resetAction, revokeAction, (Composer) contentComposer, (Integer) contentChanged),
                    impl), impl, 12583302, 120);
        }
        // A null scope means there is nothing to register, so no restart lambda is set.
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            // The lambda captures reset and revoke after the nulling above and also passes the
            // original defaults, so a restart nulls defaulted callbacks again.
            Function0 finalReset = reset;
            Function0 finalRevoke = revoke;
            scope.updateScope((nextComposer, force) -> updateChatRecoveryNotice(recoveryState, checking, finalReset,
                    finalRevoke, onRetry, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Runs as rk4.a's content. Bits 0–1 of changed equal 2 only when nothing forces a pass, and
     * only that together with getSkipping() skips the body.
     */
    private static final Unit renderRecoveryContent(ChatRecoveryState recoveryState, boolean checking, Function0 onRetry, Function0 onReset, Function0 onRevokeOldDevices, Composer composer, int changed) {
        Function2 spacingAlignment = qg.i0;
        Composer impl;
        if ((changed & 3) != 2 || !(impl = (Composer) composer).getSkipping()) {
            Modifier.Companion modifier = Modifier.Companion;
            Modifier paddedModifier = a.k(modifier, 14.0f, 10.0f);
            // The column uses start alignment and a qg built with 5.0f and spacingAlignment, the
            // same kind of arrangement the row gets with 8.0f.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new qg(5.0f, true, spacingAlignment), Alignment.Companion.getStart(), composer, 6);
            Composer nodeComposer = (Composer) composer;
            int columnHash = nodeComposer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = nodeComposer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, paddedModifier);
            // Emits the column node. A node is created only while inserting and is reused
            // otherwise. Its measure policy, composition locals, key hash and modifier are then
            // applied through u15.a before any child is emitted.
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            nodeComposer.startReusableNode();
            if (nodeComposer.getInserting()) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocals, columnLocals);
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only on insertion or when it differs from the remembered
            // one, so unchanged hashes are not rewritten on every pass.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), columnHash)) {
                r10.s(columnHash, nodeComposer, columnHash, setHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, columnModifier);
            // The title uses getTitle() at 14 sp, semi-bold, in the primary text color. The
            // description below uses 12 sp, the secondary color and a 17 sp value.
            mq4.b(recoveryState.getTitle(), null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(14), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
            mq4.b(recoveryState.getDescription(), null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, TextUnitKt.getSp(17), 0, false, 0, 0, null, composer, 3456, 6, 130034);
            // The row node is top-aligned and reuses the column's setters and nodeFactory. It
            // nests inside the column because the column's endNode has not run yet.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(new qg(8.0f, true, spacingAlignment), Alignment.Companion.getTop(), composer, 6);
            int rowHash = nodeComposer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = nodeComposer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            nodeComposer.startReusableNode();
            if (nodeComposer.getInserting()) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), rowHash)) {
                r10.s(rowHash, nodeComposer, rowHash, setHash);
            }
            u15.a(composer, setModifier, rowModifier);
            // All three jv.d calls receive this flag, so while checking is true the retry, reset
            // and revoke calls are all given false together.
            boolean enabled = !checking;
            // The label lambda captures checking, so the retry text follows the same flag.
            jv.d(onRetry, TestTagKt.testTag(modifier, "retry_chat_recovery"), enabled, null, null, null,
                    t94.W(-1274342012,
                    (Function3) (rowScope, labelComposer, labelChanged) -> renderRetryLabel(checking, (RowScope) rowScope, (Composer) labelComposer, (Integer) labelChanged),
                    composer), composer, 805306416, 504);
            // Sending is blocked: offer a reset; otherwise offer unlinking old devices when there are any
            if (!recoveryState.getCanSend() && onReset != null) {
                // Each branch opens a replace group with its own key, the empty one included, so
                // the composer can tell which branch's content to replace. For example,
                // getCanSend() false with onReset null falls through, and with
                // getOtherOwnDevices() at 2 and a revoke callback the third branch runs.
                nodeComposer.startReplaceGroup(743200942);
                jv.d(onReset, TestTagKt.testTag(modifier, "reset_chat_recovery"), enabled, null, null, null,
                        ComposableSingletons$ChatRecoveryNoticeKt.INSTANCE.getLambda$_561673719$app(), composer, 805306416, 504);
                nodeComposer.endReplaceGroup();
            } else if (recoveryState.getOtherOwnDevices() <= 0 || onRevokeOldDevices == null) {
                nodeComposer.startReplaceGroup(741331425);
                nodeComposer.endReplaceGroup();
            } else {
                nodeComposer.startReplaceGroup(743635624);
                // The label lambda captures recoveryState, so the device count shown follows the
                // current state.
                jv.d(onRevokeOldDevices, TestTagKt.testTag(modifier, "revoke_old_devices_inline"), enabled, null, null, null,
                        t94.W(-1008693504, (Function3) (rowScope, labelComposer, labelChanged) -> revokeOldDevicesLabel(recoveryState, (RowScope) rowScope, (Composer) labelComposer, (Integer) labelChanged), composer), composer, 805306416, 504);
                nodeComposer.endReplaceGroup();
            }
            // The first call closes the row and the second closes the column. Each matches one of
            // the two nodeComposer.startReusableNode() calls above.
            nodeComposer.endNode();
            nodeComposer.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Mask 17 checks bits 0 and 4, and the label is skipped only when that gives 16 and the
     * composer is skipping. The text switches between two strings on checking and uses the accent
     * blue.
     */
    private static final Unit renderRetryLabel(boolean checking, RowScope rowScope, Composer composer, int changed) {
        rowScope.getClass();
        Composer impl;
        if ((changed & 17) != 16 || !(impl = (Composer) composer).getSkipping()) {
            mq4.b(checking ? "Проверяем…" : "Повторить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Passes getOtherOwnDevices() and the two string pieces through r10.e, then shows the result
     * in the secondary text color.
     */
    private static final Unit renderRevokeLabel(ChatRecoveryState recoveryState, RowScope rowScope, Composer composer, int changed) {
        rowScope.getClass();
        Composer impl;
        if ((changed & 17) != 16 || !(impl = (Composer) composer).getSkipping()) {
            mq4.b(r10.e(recoveryState.getOtherOwnDevices(), "Отвязать старые (", ")"), null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit recomposeChatRecoveryNotice(ChatRecoveryState recoveryState, boolean checking, Function0 onReset, Function0 onRevokeOldDevices, Function0 onRetry, int changed, int defaults, Composer composer, int scopeChanged) {
        // changed | 1 sets bit 0 before updateChangedFlags. The (dirty & 9363) == 9362 test needs
        // bit 0 clear. scopeChanged is not used.
        ChatRecoveryNotice(recoveryState, checking, onReset, onRevokeOldDevices, onRetry, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public forwarder registered with the restart scope in ChatRecoveryNotice.
     */
    public static Unit updateChatRecoveryNotice(ChatRecoveryState recoveryState, boolean checking, Function0 onReset, Function0 onRevokeOldDevices, Function0 onRetry, int changed, int defaults, Composer composer, int scopeChanged) {
        return recomposeChatRecoveryNotice(recoveryState, checking, onReset, onRevokeOldDevices, onRetry, changed, defaults, composer, scopeChanged);
    }

    /**
     * Public forwarder called from the revoke label lambda built in renderRecoveryContent.
     */
    public static Unit revokeOldDevicesLabel(ChatRecoveryState recoveryState, RowScope rowScope, Composer composer, int changed) {
        return renderRevokeLabel(recoveryState, rowScope, composer, changed);
    }
}
