/*
 * Draws one row of a lazy list of chats. The lazy list calls invoke with the item scope, the
 * index, the composer and the changed flags. The row is the ChatEntity at that index in the
 * captured list, shown as an avatar followed by the chat title. The click handler is a
 * ForwardChatTargetAction, remembered for each pair of onChoose and chat. It is passed to a.f
 * together with the negated busy flag. forwardChatPickerItems in MessageActionsKt builds one
 * instance per list and wraps it with composableLambdaInstance.
 */
package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.data.ChatEntity;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import java.util.List;

import unnamed.lx3;
import unnamed.mq4;
import unnamed.r10;
import unnamed.u15;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.jvm.internal.Lambda;

public final class ForwardChatItemContent
        extends Lambda implements Function4 {
    /**
     * $busy$inlined is negated before it reaches a.f. $onChoose$inlined is bound into each row's
     * click handler. $this_items is indexed by the item index, so every index the list passes must
     * be below its size.
     */
    final boolean $busy$inlined;
    final Function1 $onChoose$inlined;
    final List $this_items;

    /**
     * super(4) declares arity four, which matches the four-argument invoke the lazy list calls.
     */
    public ForwardChatItemContent(List list, boolean busy, Function1 onChoose) {
        super(4);
        this.$this_items = list;
        this.$busy$inlined = busy;
        this.$onChoose$inlined = onChoose;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Casts and unboxes the raw arguments, then runs the typed body; an argument of another
        // type ends in ClassCastException.
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope itemScope, int index, Composer parentComposer, int changed) {
        int $dirty1;
        // A slot of 0 means the caller did not know whether itemScope changed. The composer then
        // compares it and records 4 for changed or 2 for unchanged; a slot the caller already
        // filled is kept as given.
        if ((changed & 6) == 0) {
            $dirty1 = changed | (((Composer) parentComposer).changed(itemScope) ? 4 : 2);
        } else {
            $dirty1 = changed;
        }
        // Slot bits: the item scope uses 1–3 and the index 4–6. The body runs unless both hold the
        // smaller value (0x92 under mask 0x93) and composer.getSkipping() is true.
        if ((changed & 48) == 0) {
            $dirty1 |= ((Composer) parentComposer).changed(index) ? 32 : 16;
        }
        if (($dirty1 & 0x93) != 146 || !((Composer) parentComposer).getSkipping()) {
            final ChatEntity chat = (ChatEntity) this.$this_items.get(index);
            Composer composer = (Composer) parentComposer;
            composer.startReplaceGroup(-2080829619);
            // Plain | instead of || makes both changed() calls run every time. Each call reads and
            // stores its own slot, so skipping the second call would shift every later slot read.
            boolean clickChanged = composer.changed(this.$onChoose$inlined) | composer.changed(chat);
            Object onClick = composer.rememberedValue();
            // A new handler is created on first composition, when the remembered value is the
            // empty marker, or when onChoose or the chat at this index changed; otherwise the
            // stored one is reused.
            if (clickChanged || onClick == Composer.Companion.getEmpty()) {
                onClick = new ForwardChatTargetAction(this.$onChoose$inlined, chat);
                composer.updateRememberedValue(onClick);
            }
            Modifier rowModifier = androidx.compose.foundation.layout.a.l(a.f(d.d(Modifier.Companion, 1.0F), !this.$busy$inlined, null,
                    null, (Function0) onClick, 6), 0.0F, 12.0F, 1);
            // The test tag is built from the chat id, so a chat with id 42 is tagged
            // forward_target_42.
            Modifier taggedModifier = androidx.compose.ui.platform.a.a(rowModifier, "forward_target_" + chat.getId());
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 48);
            int compositeKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, taggedModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // Opens the row node. While inserting, a new node comes from the factory; otherwise
            // the existing node is reused. The endNode call near the end of the body closes it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), rowMeasurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written on insert, or when the remembered value no longer equals the
            // current hash.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), compositeKeyHash)) {
                r10.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), materialized);
            String avatarUri = chat.getAvatarUri();
            // Without an avatar uri the avatar key is shown
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(StringsKt.isBlank(avatarUri) ? chat.getAvatarKey() : avatarUri, 40.0f,
                    false, false, null, composer, 48, 28);
            // mq4.b receives the chat title, the primary text color and 15 sp.
            mq4.b(chat.getTitle(), lx3.a(androidx.compose.foundation.layout.a.n(Modifier.Companion, 12.0f, 0.0f, 0.0f, 0.0f, 14)),
                    ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    composer, 3456, 3120, 120816);
            // Closes the row node and then the replace group, in the reverse of the order in which
            // they were opened.
            composer.endNode();
            composer.endReplaceGroup();
            return;
        }
        // Reached only when both slots were unchanged and the composer allows skipping, so the
        // group's earlier output stays in place.
        Composer composer2 = (Composer) parentComposer;
        composer2.skipToGroupEnd();
    }
}
