package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.data.ChatEntity;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import java.util.List;

import unnamed.ad;
import unnamed.bi0;
import unnamed.c42;
import unnamed.cz2;
import unnamed.di0;
import unnamed.dj0;
import unnamed.eu1;
import unnamed.fz2;
import unnamed.i05;
import unnamed.jx3;
import unnamed.ki0;
import unnamed.ks;
import unnamed.kx3;
import unnamed.ln1;
import unnamed.lx3;
import unnamed.mn1;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.oc2;
import unnamed.r10;
import unnamed.r22;
import unnamed.sg;
import unnamed.t92;
import unnamed.te3;
import unnamed.tn1;
import unnamed.u15;
import unnamed.uh4;
import unnamed.xh0;

/**
 * Draws the picker row at one index of $this_items: the avatar, then the title on a single line.
 * While busy is true the row ignores taps.
 */
public final class ForwardChatItemContent
        extends t92 implements tn1 {
    final boolean $busy$inlined;
    final mn1 $onChoose$inlined;
    final List $this_items;

    public ForwardChatItemContent(List list, boolean busy, mn1 onChoose) {
        super(4);
        this.$this_items = list;
        this.$busy$inlined = busy;
        this.$onChoose$inlined = onChoose;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((oc2) obj, ((Number) obj2).intValue(), (di0) obj3, ((Number) obj4).intValue());
        return i05.a;
    }

    public final void invoke(oc2 itemScope, int index, di0 parentComposer, int changed) {
        int $dirty1;
        if ((changed & 6) == 0) {
            $dirty1 = changed | (((ki0) parentComposer).f(itemScope) ? 4 : 2);
        } else {
            $dirty1 = changed;
        }
        // Slot bits: the item scope uses 1–3 and the index 4–6. The body runs unless both hold the
        // smaller value (0x92 under mask 0x93) and composer.D() is true.
        if ((changed & 48) == 0) {
            $dirty1 |= ((ki0) parentComposer).d(index) ? 32 : 16;
        }
        if (($dirty1 & 0x93) != 146 || !((ki0) parentComposer).D()) {
            final ChatEntity chat = (ChatEntity) this.$this_items.get(index);
            ki0 composer = (ki0) parentComposer;
            composer.W(-2080829619);
            // The click handler is remembered per onChoose and chat, so a row that now shows
            // another chat gets a new handler.
            boolean clickChanged = composer.f(this.$onChoose$inlined) | composer.f(chat);
            Object onClick = composer.M();
            if (clickChanged || onClick == bi0.a) {
                onClick = new ForwardChatTargetAction(this.$onChoose$inlined, chat);
                composer.g0(onClick);
            }
            // Clickability is the inverse of busy, so no target can be chosen while a forward is
            // in progress.
            fz2 rowModifier = androidx.compose.foundation.layout.a.l(a.f(d.d(cz2.X, 1.0F), !this.$busy$inlined, null,
                    null, (ln1) onClick, 6), 0.0F, 12.0F, 1);
            // The tag includes the chat id. forwardChatPickerItems drops repeated ids, so no two
            // rows of one list get the same tag.
            fz2 taggedModifier = androidx.compose.ui.platform.a.a(rowModifier, "forward_target_" + chat.getId());
            ks verticalAlignment = eu1.j0;
            kx3 rowMeasurePolicy = jx3.a(sg.a, verticalAlignment, composer, 48);
            int compositeKeyHash = composer.P;
            te3 localMap = composer.m();
            fz2 materialized = nt2.R(composer, taggedModifier);
            dj0 factory = xh0.b;
            composer.a0();
            if (composer.O) {
                composer.l(factory);
            } else {
                composer.j0();
            }
            u15.a(composer, xh0.e, rowMeasurePolicy);
            u15.a(composer, xh0.d, localMap);
            ad setCompositeKeyHash = xh0.f;
            if (composer.O || !c42.h(composer.M(), compositeKeyHash)) {
                r10.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, xh0.c, materialized);
            String avatarUri = chat.getAvatarUri();
            // Without an avatar uri the avatar key is shown
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(uh4.z0(avatarUri) ? chat.getAvatarKey() : avatarUri, 40.0f,
                    false, false, null, composer, 48, 28);
            mq4.b(chat.getTitle(), lx3.a(androidx.compose.foundation.layout.a.n(cz2.X, 12.0f, 0.0f, 0.0f, 0.0f, 14)),
                    ColorKt.getNordicTextPrimary(), r22.f0(15), null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    composer, 3456, 3120, 120816);
            composer.q(true);
            composer.q(false);
            return;
        }
        ki0 composer2 = (ki0) parentComposer;
        composer2.Q();
    }
}
