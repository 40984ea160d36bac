package com.example.ui.screens;

import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.d;

import com.example.crypto.ChatRecoveryState;
import com.example.ui.theme.ColorKt;

import unnamed.ad;
import unnamed.c42;
import unnamed.cz2;
import unnamed.di0;
import unnamed.dj0;
import unnamed.dx3;
import unnamed.eu1;
import unnamed.ex3;
import unnamed.fz2;
import unnamed.i05;
import unnamed.je0;
import unnamed.jv;
import unnamed.jx3;
import unnamed.ki0;
import unnamed.kx3;
import unnamed.le0;
import unnamed.ln1;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.oa0;
import unnamed.ot;
import unnamed.qg;
import unnamed.qn1;
import unnamed.r10;
import unnamed.r22;
import unnamed.rk4;
import unnamed.rq3;
import unnamed.sn1;
import unnamed.t94;
import unnamed.td0;
import unnamed.te3;
import unnamed.u15;
import unnamed.vl1;
import unnamed.xh0;
import unnamed.yh0;

public final class ChatRecoveryNoticeKt {
    /**
     * Card with the recovery title, description, a retry button and at most one second button.
     * recoveryState and onRetry are required. onReset and onRevokeOldDevices may be left out
     * through bits 4 and 8 of defaults, in which case they become null.
     */
    public static final void ChatRecoveryNotice(ChatRecoveryState recoveryState, boolean checking, ln1 onReset, ln1 onRevokeOldDevices, ln1 onRetry, di0 composer, int changed, int defaults) {
        // getClass() on a null reference throws NullPointerException, so a null recoveryState or
        // onRetry fails here, before the composer is touched.
        recoveryState.getClass();
        onRetry.getClass();
        ki0 impl = (ki0) composer;
        impl.Y(988753376);
        int dirty;
        // Each parameter has its own 3-bit slot in changed and dirty. When the caller leaves a
        // slot at zero, it is filled from the composer's answer: 4 if true, 2 if false, shifted
        // into that parameter's slot.
        if ((changed & 6) == 0) {
            dirty = (impl.f(recoveryState) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= impl.g(checking) ? 32 : 16;
        }
        // A defaulted onReset gets 384 in its slot, so its argument is never compared. Its value
        // is swapped for null further down.
        int resetDefault = defaults & 4;
        ln1 reset = onReset;
        if (resetDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= impl.h(onReset) ? 256 : 128;
        }
        int revokeDefault = defaults & 8;
        ln1 revoke = onRevokeOldDevices;
        if (revokeDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= impl.h(onRevokeOldDevices) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= impl.h(onRetry) ? 16384 : 8192;
        }
        // 9363 takes the low bit plus the low bit of each of the five slots. The body is skipped
        // only when every slot holds its "false" value, bit 0 is clear and impl.D() is true.
        if ((dirty & 9363) == 9362 && impl.D()) {
            impl.Q();
        } else {
            if (resetDefault != 0) {
                reset = null;
            }
            if (revokeDefault != 0) {
                revoke = null;
            }
            long background = td0.c(ColorKt.getNordicAccentBlue(), 0.1f, 0.0f, 14);
            dx3 shape = ex3.b(16.0f);
            // reset and revoke are reassigned above, so Java cannot capture them in the lambda.
            // These copies are effectively final.
            ln1 resetAction = reset;
            ln1 revokeAction = revoke;
            // "chat_recovery_notice" and the button strings below are fixed identifiers. Anything
            // that looks these nodes up by tag depends on them staying unchanged.
            rk4.a(androidx.compose.ui.platform.a.a(a.k(d.d(cz2.X, 1.0f), 12.0f, 6.0f), "chat_recovery_notice"), shape, background, 0L, 0.0f,
                    t94.W(-915131141,
                    (qn1) (contentComposer, contentChanged) -> renderRecoveryContent(recoveryState, checking, onRetry, resetAction, revokeAction, (di0) contentComposer, (Integer) contentChanged),
                    impl), impl, 12583302, 120);
        }
        rq3 scope = impl.u();
        if (scope != null) {
            // Stores the already-nulled reset and revoke together with the original changed and
            // defaults, so a later run sees the same arguments.
            scope.d = new oa0(recoveryState, checking, reset, revoke, onRetry, changed, defaults);
        }
    }

    /**
     * Column holding the title, the description and a row of buttons. The callback order here is
     * retry, reset, revoke, which differs from ChatRecoveryNotice.
     */
    private static final i05 renderRecoveryContent(ChatRecoveryState recoveryState, boolean checking, ln1 onRetry, ln1 onReset, ln1 onRevokeOldDevices, di0 composer, int changed) {
        ad spacingAlignment = ad.i0;
        ki0 impl;
        // impl is assigned only inside this condition. The else branch relies on short-circuit
        // evaluation having reached that assignment.
        if ((changed & 3) != 2 || !(impl = (ki0) composer).D()) {
            cz2 modifier = cz2.X;
            fz2 paddedModifier = a.k(modifier, 14.0f, 10.0f);
            le0 columnPolicy = je0.a(new qg(5.0f, true, spacingAlignment), eu1.l0, composer, 6);
            ki0 nodeComposer = (ki0) composer;
            int columnHash = nodeComposer.P;
            te3 columnLocals = nodeComposer.m();
            fz2 columnModifier = nt2.R(composer, paddedModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            nodeComposer.a0();
            if (nodeComposer.O) {
                nodeComposer.l(nodeFactory);
            } else {
                nodeComposer.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composer, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composer, setLocals, columnLocals);
            ad setHash = xh0.f;
            if (nodeComposer.O || !c42.h(nodeComposer.M(), columnHash)) {
                r10.s(columnHash, nodeComposer, columnHash, setHash);
            }
            ad setModifier = xh0.c;
            u15.a(composer, setModifier, columnModifier);
            mq4.b(recoveryState.getTitle(), null, ColorKt.getNordicTextPrimary(), r22.f0(14), vl1.e0, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
            mq4.b(recoveryState.getDescription(), null, ColorKt.getNordicTextSecondary(), r22.f0(12), null, null, 0L, null, r22.f0(17), 0, false, 0, 0, null, composer, 3456, 6, 130034);
            kx3 rowPolicy = jx3.a(new qg(8.0f, true, spacingAlignment), eu1.i0, composer, 6);
            int rowHash = nodeComposer.P;
            te3 rowLocals = nodeComposer.m();
            fz2 rowModifier = nt2.R(composer, modifier);
            nodeComposer.a0();
            if (nodeComposer.O) {
                nodeComposer.l(nodeFactory);
            } else {
                nodeComposer.j0();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (nodeComposer.O || !c42.h(nodeComposer.M(), rowHash)) {
                r10.s(rowHash, nodeComposer, rowHash, setHash);
            }
            u15.a(composer, setModifier, rowModifier);
            // While a check is running, every button in the row is disabled.
            boolean enabled = !checking;
            jv.d(onRetry, androidx.compose.ui.platform.a.a(modifier, "retry_chat_recovery"), enabled, null, null, null,
                    t94.W(-1274342012,
                    (sn1) (rowScope, labelComposer, labelChanged) -> renderRetryLabel(checking, (lx3) rowScope, (di0) labelComposer, (Integer) labelChanged),
                    composer), composer, 805306416, 504);
            // Sending is blocked: offer a reset; otherwise offer unlinking old devices when there are any
            if (!recoveryState.getCanSend() && onReset != null) {
                nodeComposer.W(743200942);
                jv.d(onReset, androidx.compose.ui.platform.a.a(modifier, "reset_chat_recovery"), enabled, null, null, null,
                        ComposableSingletons$ChatRecoveryNoticeKt.INSTANCE.getLambda$_561673719$app(), composer, 805306416, 504);
                nodeComposer.q(false);
            } else if (recoveryState.getOtherOwnDevices() <= 0 || onRevokeOldDevices == null) {
                // The empty branch still opens and closes its own keyed group, like the two
                // branches that draw a button.
                nodeComposer.W(741331425);
                nodeComposer.q(false);
            } else {
                nodeComposer.W(743635624);
                jv.d(onRevokeOldDevices, androidx.compose.ui.platform.a.a(modifier, "revoke_old_devices_inline"), enabled, null, null, null,
                        t94.W(-1008693504, new ot(2, recoveryState), composer), composer, 805306416, 504);
                nodeComposer.q(false);
            }
            // The first call closes the row and the second closes the column. Each matches one of
            // the two nodeComposer.a0() calls above.
            nodeComposer.q(true);
            nodeComposer.q(true);
        } else {
            impl.Q();
        }
        return i05.a;
    }

    private static final i05 renderRetryLabel(boolean checking, lx3 rowScope, di0 composer, int changed) {
        rowScope.getClass();
        ki0 impl;
        if ((changed & 17) != 16 || !(impl = (ki0) composer).D()) {
            // The label switches while checking is true, and the button is disabled for that time.
            mq4.b(checking ? "Проверяем…" : "Повторить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
        } else {
            impl.Q();
        }
        return i05.a;
    }

    private static final i05 renderRevokeLabel(ChatRecoveryState recoveryState, lx3 rowScope, di0 composer, int changed) {
        rowScope.getClass();
        ki0 impl;
        if ((changed & 17) != 16 || !(impl = (ki0) composer).D()) {
            mq4.b(r10.e(recoveryState.getOtherOwnDevices(), "Отвязать старые (", ")"), null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
        } else {
            impl.Q();
        }
        return i05.a;
    }

    private static final i05 recomposeChatRecoveryNotice(ChatRecoveryState recoveryState, boolean checking, ln1 onReset, ln1 onRevokeOldDevices, ln1 onRetry, int changed, int defaults, di0 composer, int scopeChanged) {
        // Runs again with bit 0 of changed set and the same defaults bits, so the defaulted
        // callbacks are recomputed the same way.
        ChatRecoveryNotice(recoveryState, checking, onReset, onRevokeOldDevices, onRetry, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }

    public static i05 updateChatRecoveryNotice(ChatRecoveryState recoveryState, boolean checking, ln1 onReset, ln1 onRevokeOldDevices, ln1 onRetry, int changed, int defaults, di0 composer, int scopeChanged) {
        return recomposeChatRecoveryNotice(recoveryState, checking, onReset, onRevokeOldDevices, onRetry, changed, defaults, composer, scopeChanged);
    }

    public static i05 revokeOldDevicesLabel(ChatRecoveryState recoveryState, lx3 rowScope, di0 composer, int changed) {
        return renderRevokeLabel(recoveryState, rowScope, composer, changed);
    }
}
