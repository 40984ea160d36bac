package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.HorizontalAlignElement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.data.ChatEntity;
import com.example.data.DecryptedMessageUi;
import com.example.data.MessageReply;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.aq4;
import unnamed.jp3;
import unnamed.qa3;
import unnamed.r22;
import unnamed.rr;
import unnamed.yq4;
import unnamed.ex3;
import unnamed.fr4;
import unnamed.jv;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.nx4;
import unnamed.qe4;
import unnamed.r10;
import unnamed.rk4;
import unnamed.t94;
import unnamed.td0;
import unnamed.u15;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.text.TextStyle;

/**
 * Compose screens for the message action menu, its delete confirmation, the forward-to-chat picker
 * and the reply preview. Each public method ending in Lambda only forwards to the private method
 * with the same stem and adds nothing.
 */
public final class MessageActionsKt {
    public static Unit quoteSelectedTextLambda(Function1 onEdit, MutableState textSelection) {
        return quoteSelectedText(onEdit, textSelection);
    }

    /**
     * One tappable action line: icon, a gap of 12, then the title on a single line. Bits of
     * defaults mark arguments to replace: 4 sets danger to false, 8 sets enabled to true, and 0x10
     * sets the icon to the refresh drawable. The tag string is attached to the row modifier, and
     * messageActionIcon also keys on it.
     */
    private static final void ActionRow(String title, String tag, boolean danger, boolean enabled, int icon,
            Function0 onClick, Composer parentComposer, int changed, int defaults) {
        int dirty = changed;
        Composer composer = (Composer) parentComposer;
        composer.startRestartGroup(1872884381);
        // Each argument owns three bits of changed and dirty, starting at bit 1: title 1–3, tag
        // 4–6, danger 7–9, enabled 10–12, icon 13–15, onClick 16–18. A slot the caller left at 0
        // is filled here with the larger value (4 for title) when the composer check is true, else
        // the smaller (2).
        if ((changed & 6) == 0) {
            dirty = (composer.changed(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(tag) ? 32 : 16;
        }
        int dangerDefault = defaults & 4;
        // A defaulted argument gets both low bits of its slot (0x180 here), so its passed value is
        // never checked.
        if (dangerDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.changed(danger) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        if (enabledDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(enabled) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            int iconBits;
            // With the icon defaulted, the slot always takes the smaller value 8192, whatever icon
            // the caller passed.
            if ((defaults & 0x10) == 0 && composer.changed(icon)) {
                iconBits = 16384;
            } else {
                iconBits = 8192;
            }
            dirty |= iconBits;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onClick) ? 131072 : 65536;
        }
        // Skip test: 0x12493 picks bit 0 and the lowest bit of each slot. The result must be
        // 0x12492 (74898): bit 0 clear and every slot holding 2, 16, 128, 1024, 8192 or 65536, or
        // a defaulted value that has that bit set. Only then, and when composer.getSkipping() is true, is
        // the drawing skipped.
        if ((0x12493 & dirty) == 74898 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // Bit 0 of changed is set by restartActionRow (changed | 1). On that path, unless
            // composer.getDefaultsInvalid() is true, the defaults are not applied again, because the captured
            // values already hold them. Only the icon slot is cleared.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 0x10) != 0) {
                    // Clearing bits 13–15 keeps a defaulted icon from handing a slot value on to
                    // PackIcon.
                    dirty &= ~0xe000;
                }
            } else {
                if (dangerDefault != 0) {
                    danger = false;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 0x10) != 0) {
                    icon = R.drawable.ic_action_refresh;
                    dirty &= ~0xe000;
                }
            }
            composer.endDefaults();
            // Danger rows use the red and other rows the primary text colour. A disabled row draws
            // both icon and title at 0.4 alpha.
            long color = td0.c(danger ? ColorKt.getBloomDangerRed() : ColorKt.getNordicTextPrimary(),
                    enabled ? 1.0F : 0.4F, 0.0F, 14);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier rowModifier = TestTagKt.testTag(androidx.compose.foundation.layout.a.k(a.f(d.h(d.d(
                    modifierCompanion, 1.0F), 48.0F, 0.0F, 2), enabled, title, null, onClick, 4), 8.0F, 10.0F), tag);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 48);
            int compositeKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // This node setup sequence opens every row, column and box in this file. The key hash
            // is written only when composer.getInserting() is true or the remembered value differs from it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), rowMeasurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), compositeKeyHash)) {
                r10.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), materialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(icon, null, null, 20.0F, false, color, composer,
                    dirty >> 12 & 0xe | 0xc30, 20);
            t94.d(composer, d.p(modifierCompanion, 12.0F));
            long fontSize = TextUnitKt.getSp(14);
            long lineHeight = TextUnitKt.getSp(20);
            // dirty & 0xe passes the title slot through unchanged as the first slot of mq4.b.
            mq4.b(title, lx3.a(modifierCompanion), color, fontSize, null, null, 0L, null, lineHeight, 2, false, 1, 0,
                    null, composer, dirty & 0xe | 0xc00, 3510, 115696);
            composer.endNode();
        }
        // The restart callback captures the values after defaults were applied, along with the
        // original changed and defaults. The same row is therefore rebuilt on the next pass.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            boolean finalDanger = danger;
            boolean finalEnabled = enabled;
            int finalIcon = icon;
            scope.updateScope((nextComposer, force) -> restartActionRowLambda(title, tag, finalDanger, finalEnabled,
                    finalIcon, onClick, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Re-entry point for a restarted ActionRow. Setting bit 0 of changed routes it through the
     * branch that keeps the captured values.
     */
    private static final Unit restartActionRow(String title, String tag, boolean danger, boolean enabled, int icon,
            Function0 onClick, int changed, int defaults, Composer composer, int force) {
        ActionRow(title, tag, danger, enabled, icon, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit forwardChatPickerItemsLambda(ArrayList chats, boolean busy, Function1 onChoose, LazyListScope scope) {
        return forwardChatPickerItems(chats, busy, onChoose, scope);
    }

    public static Unit sendReactionLambda(Function1 onReaction, String reaction) {
        return sendReaction(onReaction, reaction);
    }

    /**
     * Dialog that lists chats to forward to, with a search field. Bit 4 of defaults turns busy
     * off. messageCount only picks the title text.
     */
    public static final void ForwardChatPicker(List<ChatEntity> chats, int messageCount, boolean busy,
            Function0 onDismiss, Function1 onChoose, Composer parentComposer, int changed, int defaults) {
        int dirty = changed;
        Composer composer = (Composer) parentComposer;
        composer.startRestartGroup(745669789);
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(chats) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(messageCount) ? 32 : 16;
        }
        int busyDefault = defaults & 4;
        if (busyDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.changed(busy) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onChoose) ? 16384 : 8192;
        }
        // 0x2493 with 0x2492: bit 0 must be clear and all five slots must hold the smaller value
        // before the body can be skipped.
        if ((dirty & 0x2493) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (busyDefault != 0) {
                busy = false;
            }
            // The query is remembered once for this call site and is not keyed on chats or
            // messageCount. Typed text therefore survives a recomposition with a new chat list.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(remembered);
            }
            MutableState query = (MutableState) remembered;
            boolean pickerBusy = busy;
            // dirty >> 9 & 0xe moves the onDismiss slot (bits 10–12) into the first slot: 2048
            // becomes 4 and 1024 becomes 2.
            AndroidDialog_androidKt.Dialog(onDismiss, new DialogProperties(true, true, false), (Function2) t94.W(1817806260, (Function2) (c, ch) -> forwardChatPickerSurfaceLambda(messageCount, chats, pickerBusy, onChoose,
                    onDismiss, query, (Composer) c, (Integer) ch), composer), composer, dirty >> 9 & 0xe | 0x1b0, 0);
        }
        // The restart callback captures busy after its default was applied, plus the original
        // changed and defaults.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            boolean finalBusy = busy;
            scope.updateScope((nextComposer, force) -> restartForwardChatPickerLambda(chats, messageCount, finalBusy,
                    onDismiss, onChoose, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final String forwardPickerQuery(MutableState query) {
        return (String) query.getValue();
    }

    /**
     * Rounded surface for the picker. The body is skipped only when changed & 3 equals 2 and
     * composer.getSkipping() holds.
     */
    private static final Unit forwardChatPickerSurface(int messageCount, List chats, boolean busy, Function1 onChoose,
            Function0 onDismiss, MutableState query, Composer parentComposer, int changed) {
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long nordicSurface = ColorKt.getNordicSurface();
            RoundedCornerShape shape = ex3.b(24.0F);
            rk4.a(d.h(androidx.compose.foundation.layout.a.j(d.d(Modifier.Companion, 1.0F), 12.0F), 0.0F, 620.0F, 1), shape,
                    nordicSurface, 0L, 0.0F, t94.W(2010838735, (Function2) (c, ch) -> forwardChatPickerContentLambda(messageCount, chats, busy, onChoose,
                    onDismiss, query, (Composer) c, (Integer) ch), parentComposer), parentComposer, 12583302, 120);
        }
        return Unit.INSTANCE;
    }

    /**
     * Picker body, top to bottom: title, search field, the filtered list with weight 1, and a
     * button calling onDismiss that is placed by Alignment.Companion.getEnd().
     */
    private static final Unit forwardChatPickerContent(int messageCount, List chats, boolean busy, Function1 onChoose,
            Function0 onDismiss, MutableState query, Composer parentComposer, int changed) {
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier columnModifier = androidx.compose.foundation.layout.a.j(modifierCompanion, 18.0F);
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), parentComposer, 0);
            Composer columnComposer = (Composer) parentComposer;
            int compositeKeyHash = columnComposer.getCompoundKeyHash();
            CompositionLocalMap localMap = columnComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(parentComposer, columnModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            Composer nodeComposer = (Composer) parentComposer;
            nodeComposer.startReusableNode();
            if (nodeComposer.getInserting()) {
                nodeComposer.createNode(factory);
            } else {
                nodeComposer.useNode();
            }
            u15.a(parentComposer, ComposeUiNode.Companion.getSetMeasurePolicy(), columnMeasurePolicy);
            u15.a(parentComposer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
                r10.s(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash);
            }
            u15.a(parentComposer, ComposeUiNode.Companion.getSetModifier(), materialized);
            // Counts above 1 use the first text, with messageCount added through r10.d. Counts of
            // 0 and 1 share the second text.
            mq4.b(messageCount > 1
                    ? r10.d(messageCount,
                    "\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u00b7 ")
                    : "\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                    null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(20), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false, 0, 0, null,
                    parentComposer, 200064, 0, 131026);
            String queryText = forwardPickerQuery(query);
            Modifier searchModifier = TestTagKt.testTag(androidx.compose.foundation.layout.a.l(d.d(
                    modifierCompanion, 1.0F), 0.0F, 12.0F, 1), "forward_chat_search");
            // The change handler is created once and writes straight into query. It needs no key
            // because query is itself remembered once for this call site.
            Object onQueryChange = nodeComposer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (onQueryChange == empty) {
                onQueryChange = (Function1) value -> onForwardQueryChangeLambda(query, (String) value);
                nodeComposer.updateRememberedValue(onQueryChange);
            }
            qa3.a(queryText, (Function1) onQueryChange, searchModifier, false, false, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$1860900992$app(), null, null, null, null,
                    null, null, true, 0, 0, null, null, parentComposer, 12583344, 12582912, 8257400);
            // Blank query keeps every chat, otherwise title or username must contain it
            ArrayList filteredChats = new ArrayList<>();
            Iterator iterator = chats.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                ChatEntity entity = (ChatEntity) item;
                // A chat passes when the query test succeeds or when its title or its username
                // matches. Survivors keep their original order, and repeated ids are left for
                // forwardChatPickerItems to drop.
                if (!StringsKt.isBlank(forwardPickerQuery(query))
                        && !StringsKt.contains(entity.getTitle(), StringsKt.trim(forwardPickerQuery(query)).toString(), true)
                        && !StringsKt.contains(entity.getUsername(), StringsKt.trim(forwardPickerQuery(query)).toString(), true)) {
                    continue;
                }
                filteredChats.add(item);
            }
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, false);
            // filteredChats is a new list on every pass. The list content is rebuilt whenever it,
            // busy or onChoose reports a change.
            boolean itemsChanged = nodeComposer.changedInstance(filteredChats) | nodeComposer.changed(busy) | nodeComposer.changed(onChoose);
            Object listContent = nodeComposer.rememberedValue();
            if (itemsChanged || listContent == empty) {
                listContent = (Function1) scope -> forwardChatPickerItemsLambda(filteredChats, busy, onChoose, (LazyListScope) scope);
                nodeComposer.updateRememberedValue(listContent);
            }
            r22.j(weight, null, null, null, null, null, false, (Function1) listContent, parentComposer, 0, 254);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.getEnd();
            jv.d(onDismiss, new HorizontalAlignElement(horizontalAlignment), false, null, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_212264836$app(), parentComposer,
                    805306368, 508);
            nodeComposer.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Fills scope with one entry per distinct chat id. When chats is empty it also adds a fixed
     * entry through he2.a.
     */
    private static final Unit forwardChatPickerItems(List chats, boolean busy, Function1 onChoose, LazyListScope scope) {
        // Chats with a repeated id are shown once
        HashSet seenIds = new HashSet<>();
        ArrayList distinctChats = new ArrayList<>();
        Iterator iterator = chats.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (seenIds.add(((ChatEntity) item).getId())) {
                distinctChats.add(item);
            }
        }
        // Key, content type and item content all read distinctChats, so an index names the same
        // chat in all three. size must come from that same list.
        Function1 key = entity -> forwardChatKeyLambda((ChatEntity) entity);
        ForwardChatItemsNoKey contentType = ForwardChatItemsNoKey.INSTANCE;
        int size = distinctChats.size();
        ForwardChatItemsKey itemKey = new ForwardChatItemsKey(key, distinctChats);
        ForwardChatItemsContentType itemContentType = new ForwardChatItemsContentType(contentType, distinctChats);
        ForwardChatItemContent itemContent = new ForwardChatItemContent(distinctChats, busy, onChoose);
        ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(-632812321, true, itemContent);
        scope.items(size, itemKey, itemContentType, (Function4) content);
        // Tests the input list. Dropping repeats never empties a non-empty list, so this equals
        // distinctChats being empty.
        if (chats.isEmpty()) {
            scope.item(null, null, ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$714535434$app());
        }
        return Unit.INSTANCE;
    }

    private static final Object forwardChatKey(ChatEntity entity) {
        return entity.getId();
    }

    private static final Unit onForwardQueryChange(MutableState query, String value) {
        setForwardPickerQuery(query, value);
        return Unit.INSTANCE;
    }

    private static final Unit restartForwardChatPicker(List chats, int messageCount, boolean busy, Function0 onDismiss,
            Function1 onChoose, int changed, int defaults, Composer composer, int force) {
        ForwardChatPicker(chats, messageCount, busy, onDismiss, onChoose, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    private static final void setForwardPickerQuery(MutableState query, String value) {
        query.setValue(value);
    }

    /**
     * Action menu for one message. Fifteen slots of three bits do not fit in one int, so $dirty
     * holds message through onPin (bits 1–30) and $dirty1 holds onEdit through onDismiss. Bits of
     * defaults: 2 uses CollectionsKt.emptyList() for peerChats, 4 sets isChannel false, 8 sets canPin true, 0x1000
     * makes onDeleteEveryone null, and 0x2000 puts a remembered tp1(17) handler in place of
     * onCopyMessage.
     */
    public static final void MessageActionsDialog(
            DecryptedMessageUi message,
            List<ChatEntity> peerChats,
            boolean isChannel,
            boolean canPin,
            Function1 onReaction,
            Function0 onReply,
            Function1 onForwardToChat,
            Function0 onForwardToSaved,
            Function0 onOpenPhoto,
            Function0 onPin,
            Function1 onEdit,
            Function0 onDeleteSelf,
            Function0 onDeleteEveryone,
            Function0 onCopyMessage,
            Function0 onDismiss,
            Composer parentComposer,
            int changed,
            int changed1,
            int defaults
    ) {
        // All four state holders below are created with this policy.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        Composer $composer = (Composer) parentComposer;
        $composer.startRestartGroup(-1929130432);
        int $dirty;
        if ((changed & 6) == 0) {
            $dirty = ($composer.changedInstance(message) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        int peerChatsDefault = defaults & 2;
        List peerChats2;
        if (peerChatsDefault != 0) {
            $dirty |= 0x30;
            peerChats2 = peerChats;
        } else if ((changed & 0x30) == 0) {
            peerChats2 = peerChats;
            $dirty |= $composer.changedInstance(peerChats) ? 32 : 16;
        } else {
            peerChats2 = peerChats;
        }
        int isChannelDefault = defaults & 4;
        if (isChannelDefault != 0) {
            $dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            $dirty |= $composer.changed(isChannel) ? 256 : 128;
        }
        int canPinDefault = defaults & 8;
        if (canPinDefault != 0) {
            $dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            $dirty |= $composer.changed(canPin) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            $dirty |= $composer.changedInstance(onReaction) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            $dirty |= $composer.changedInstance(onReply) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            $dirty |= $composer.changedInstance(onForwardToChat) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            $dirty |= $composer.changedInstance(onForwardToSaved) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            $dirty |= $composer.changedInstance(onOpenPhoto) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            $dirty |= $composer.changedInstance(onPin) ? 536870912 : 268435456;
        }
        int $dirty1;
        if ((changed1 & 6) == 0) {
            $dirty1 = changed1 | ($composer.changedInstance(onEdit) ? 4 : 2);
        } else {
            $dirty1 = changed1;
        }
        if ((changed1 & 0x30) == 0) {
            $dirty1 |= $composer.changedInstance(onDeleteSelf) ? 32 : 16;
        }
        int onDeleteEveryoneDefault = defaults & 0x1000;
        if (onDeleteEveryoneDefault != 0) {
            $dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            $dirty1 |= !$composer.changedInstance(onDeleteEveryone) ? 128 : 256;
        }
        int onCopyMessageDefault = defaults & 0x2000;
        if (onCopyMessageDefault != 0) {
            $dirty1 |= 0xc00;
        } else if ((changed1 & 0xc00) == 0) {
            $dirty1 |= $composer.changedInstance(onCopyMessage) ? 2048 : 1024;
        }
        if ((changed1 & 0x6000) == 0) {
            $dirty1 |= !$composer.changedInstance(onDismiss) ? 8192 : 16384;
        }
        Function0 onDeleteEveryone2;
        Function0 onCopyMessage2;
        // Skip test over both words: 0x12492493 against 0x12492492 checks bit 0 and the ten slots
        // of $dirty, and 0x2493 against 0x2492 checks the five slots of $dirty1.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x2493) == 9362 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            onDeleteEveryone2 = onDeleteEveryone;
            onCopyMessage2 = onCopyMessage;
        } else {
            if (peerChatsDefault != 0) {
                peerChats2 = CollectionsKt.emptyList();
            }
            if (isChannelDefault != 0) {
                isChannel = false;
            }
            if (canPinDefault != 0) {
                canPin = true;
            }
            if (onDeleteEveryoneDefault != 0) {
                onDeleteEveryone2 = null;
            } else {
                onDeleteEveryone2 = onDeleteEveryone;
            }
            Object empty = Composer.Companion.getEmpty();
            Function0 onCopyMessage3;
            if (onCopyMessageDefault != 0) {
                Object rememberedValue = $composer.rememberedValue();
                if (rememberedValue == empty) {
                    rememberedValue = (Function0) () -> emptyDialogActionLambda();
                    $composer.updateRememberedValue(rememberedValue);
                }
                onCopyMessage3 = (Function0) rememberedValue;
            } else {
                onCopyMessage3 = onCopyMessage;
            }
            // All dialog state is reset when another message is shown
            boolean idChanged = $composer.changed(message.getId());
            Object rememberedValue = $composer.rememberedValue();
            if (idChanged || rememberedValue == empty) {
                rememberedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                $composer.updateRememberedValue(rememberedValue);
            }
            MutableState forwardPickerShown = (MutableState) rememberedValue;
            // Each holder checks the id on its own, so all four are replaced on the same pass when
            // the id changes.
            boolean idChanged1 = $composer.changed(message.getId());
            Object rememberedValue1 = $composer.rememberedValue();
            if (idChanged1 || rememberedValue1 == empty) {
                rememberedValue1 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                $composer.updateRememberedValue(rememberedValue1);
            }
            MutableState selectingText = (MutableState) rememberedValue1;
            boolean idChanged2 = $composer.changed(message.getId());
            Object rememberedValue2 = $composer.rememberedValue();
            if (idChanged2 || rememberedValue2 == empty) {
                // Selection state is seeded from the message's decrypted text, so a new id also
                // brings in that message's text.
                rememberedValue2 = SnapshotStateKt.mutableStateOf(aq4.create(0L, 6, message.getDecryptedText()), policy);
                $composer.updateRememberedValue(rememberedValue2);
            }
            MutableState textSelection = (MutableState) rememberedValue2;
            boolean idChanged3 = $composer.changed(message.getId());
            Object rememberedValue3 = $composer.rememberedValue();
            if (idChanged3 || rememberedValue3 == empty) {
                rememberedValue3 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                $composer.updateRememberedValue(rememberedValue3);
            }
            MutableState deleteConfirmShown = (MutableState) rememberedValue3;
            ClipboardManager clipboard = (ClipboardManager) $composer.consume(CompositionLocalsKt.getLocalClipboardManager());
            // While the picker is open it replaces the menu: only ForwardChatPicker is composed,
            // and the method returns early.
            if (isForwardPickerShown(forwardPickerShown)) {
                $composer.startReplaceGroup(233555229);
                boolean pickerChanged = $composer.changed(forwardPickerShown);
                Object onPickerDismiss = $composer.rememberedValue();
                if (pickerChanged || onPickerDismiss == empty) {
                    onPickerDismiss = (Function0) () -> hideForwardPickerLambda(forwardPickerShown);
                    $composer.updateRememberedValue(onPickerDismiss);
                }
                // Forwarding from here is always for one message, so messageCount is 1 and busy
                // takes its default (defaults 4). $dirty >> 3 & 0xe moves the peerChats slot into
                // the first slot, and 0x30 fills the count slot. $dirty >> 6 & 0xe000 moves the
                // onForwardToChat slot (bits 19–21) to bits 13–15, which is the onChoose slot.
                ForwardChatPicker(peerChats2, 1, false, (Function0) onPickerDismiss, onForwardToChat, $composer,
                        $dirty >> 3 & 0xe | 0x30 | $dirty >> 6 & 0xe000, 4);
                $composer.endReplaceGroup();
                // The early return skips the end of the method, so the restart callback is
                // registered here using variant 0 of gx2.
                ScopeUpdateScope scope = $composer.endRestartGroup();
                if (scope != null) {
                    DecryptedMessageUi m = message;
                    List peers = peerChats2;
                    boolean pinned = isChannel;
                    boolean pinnable = canPin;
                    Function0 deleteEveryone = onDeleteEveryone2;
                    Function0 copyMessage = onCopyMessage3;
                    scope.updateScope((nextComposer, force) -> restartMessageActionsDialogWithPickerLambda(m, peers,
                            pinned, pinnable, onReaction, onReply, onForwardToChat, onForwardToSaved, onOpenPhoto, onPin,
                            onEdit, onDeleteSelf, deleteEveryone, copyMessage, onDismiss, changed, changed1, defaults,
                            (Composer) nextComposer, (Integer) force));
                    return;
                }
                return;
            }
            $composer.startReplaceGroup(228881762);
            $composer.endReplaceGroup();
            DialogProperties dialogProperties = new DialogProperties(true, true, false);
            onCopyMessage2 = onCopyMessage3;
            ClipboardManager menuClipboard = clipboard;
            Function0 menuCopy = onCopyMessage2;
            Function0 menuDeleteEveryone = onDeleteEveryone2;
            boolean menuPinned = isChannel;
            boolean menuPinnable = canPin;
            Function2 menuContent = (c, ch) -> messageActionsSurfaceLambda(message, menuCopy, textSelection, selectingText,
                    menuClipboard, onDismiss, onPin, forwardPickerShown, onReply, menuDeleteEveryone, menuPinned,
                    menuPinnable, onDeleteSelf, onForwardToSaved, deleteConfirmShown, onReaction, onEdit, (Composer) c,
                    (Integer) ch);
            // $dirty1 >> 12 & 0xe moves the onDismiss slot (bits 13–15) into the first slot.
            AndroidDialog_androidKt.Dialog(onDismiss, dialogProperties, (Function2) t94.W(1710918103, menuContent, $composer), $composer,
                    $dirty1 >> 12 & 0xe | 0x1b0, 0);
            // The delete confirmation is composed alongside the menu dialog, not instead of it.
            if (isDeleteConfirmShown(deleteConfirmShown)) {
                $composer.startReplaceGroup(239110398);
                long nordicSurface = ColorKt.getNordicSurface();
                boolean confirmChanged = $composer.changed(deleteConfirmShown);
                Object onConfirmDismiss = $composer.rememberedValue();
                if (confirmChanged || onConfirmDismiss == empty) {
                    onConfirmDismiss = (Function0) () -> hideDeleteConfirmLambda(deleteConfirmShown);
                    $composer.updateRememberedValue(onConfirmDismiss);
                }
                jp3.a((Function0) onConfirmDismiss, t94.W(1186151626, (Function2) (c, ch) -> deleteConfirmButtonLambda(onOpenPhoto, (Composer) c, (Integer) ch), $composer), null,
                        t94.W(-417307256, (Function2) (c, ch) -> deleteDismissButtonLambda(deleteConfirmShown, (Composer) c, (Integer) ch), $composer), null,
                        ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_2020766138$app(),
                        t94.W(-675011931, (Function2) (c, ch) -> deleteConfirmTextLambda(message, (Composer) c, (Integer) ch), $composer), null, nordicSurface, 0L, 0L, 0L, null,
                        $composer, 102435888, 0, 16020);
            } else {
                $composer.startReplaceGroup(228881762);
            }
            $composer.endReplaceGroup();
        }
        // Registered using variant 1 of gx2 and the values after defaults, including the
        // remembered onCopyMessage handler.
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            DecryptedMessageUi m = message;
            List peers = peerChats2;
            boolean pinned = isChannel;
            boolean pinnable = canPin;
            Function0 deleteEveryone = onDeleteEveryone2;
            Function0 copyMessage = onCopyMessage2;
            scope.updateScope((nextComposer, force) -> restartMessageActionsDialogLambda(m, peers, pinned, pinnable,
                    onReaction, onReply, onForwardToChat, onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf,
                    deleteEveryone, copyMessage, onDismiss, changed, changed1, defaults, (Composer) nextComposer,
                    (Integer) force));
        }
    }

    private static final Unit emptyDialogAction() {
        return Unit.INSTANCE;
    }

    private static final boolean isForwardPickerShown(MutableState forwardPickerShown) {
        return (Boolean) forwardPickerShown.getValue();
    }

    private static final void setForwardPickerShown(MutableState forwardPickerShown, boolean shown) {
        forwardPickerShown.setValue(shown);
    }

    private static final boolean isSelectingText(MutableState selectingText) {
        return (Boolean) selectingText.getValue();
    }

    private static final void setSelectingText(MutableState selectingText, boolean selecting) {
        selectingText.setValue(selecting);
    }

    private static final TextFieldValue textSelectionValue(MutableState textSelection) {
        return (TextFieldValue) textSelection.getValue();
    }

    private static final void setTextSelectionValue(MutableState textSelection, TextFieldValue value) {
        textSelection.setValue(value);
    }

    private static final boolean isDeleteConfirmShown(MutableState deleteConfirmShown) {
        return (Boolean) deleteConfirmShown.getValue();
    }

    private static final void setDeleteConfirmShown(MutableState deleteConfirmShown, boolean shown) {
        deleteConfirmShown.setValue(shown);
    }

    private static final Unit hideForwardPicker(MutableState forwardPickerShown) {
        setForwardPickerShown(forwardPickerShown, false);
        return Unit.INSTANCE;
    }

    /**
     * Restart for the picker branch. Only changed gets bit 0, while changed1 goes through r22.G0
     * as it is.
     */
    private static final Unit restartMessageActionsDialogWithPicker(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, Function1 onReaction, Function0 onReply, Function1 onForwardToChat,
            Function0 onForwardToSaved, Function0 onOpenPhoto, Function0 onPin, Function1 onEdit, Function0 onDeleteSelf, Function0 onDeleteEveryone,
            Function0 onCopyMessage, Function0 onDismiss, int changed, int changed1, int defaults, Composer composer, int force) {
        MessageActionsDialog(message, peerChats, isChannel, canPin, onReaction, onReply, onForwardToChat,
                onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone, onCopyMessage,
                onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Outer surface of the menu. The content is built by fx2 with variant 0 and receives every
     * argument unchanged.
     */
    private static final Unit messageActionsSurface(DecryptedMessageUi message, Function0 onCopyMessage, MutableState textSelection,
            MutableState selectingText, ClipboardManager clipboard, Function0 onDismiss, Function0 onPin, MutableState forwardPickerShown, Function0 onReply,
            Function0 onDeleteEveryone, boolean isChannel, boolean canPin, Function0 onDeleteSelf, Function0 onForwardToSaved,
            MutableState deleteConfirmShown, Function1 onReaction, Function1 onEdit, Composer parentComposer, int changed) {
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long nordicSurface = ColorKt.getNordicSurface();
            RoundedCornerShape shape = ex3.b(20.0F);
            rk4.a(TestTagKt.testTag(d.h(androidx.compose.foundation.layout.a.j(d.d(d.r(Modifier.Companion, 360.0F,
                    1), 1.0F), 12.0F), 0.0F, 560.0F, 1), "message_actions_menu"), shape, nordicSurface, 0L, 0.0F,
                    t94.W(-777266318,
                    (Function2) (c, ch) -> messageActionsMenuContentLambda(message, onCopyMessage, textSelection,
                    selectingText, clipboard, onDismiss, onPin, forwardPickerShown, onReply, onDeleteEveryone,
                    isChannel, canPin, onDeleteSelf, onForwardToSaved, deleteConfirmShown, onReaction, onEdit,
                    (Composer) c, (Integer) ch), parentComposer), parentComposer, 12583302, 120);
        }
        return Unit.INSTANCE;
    }

    /**
     * Menu body, top to bottom: a header with the title and a button calling onDismiss, the
     * reaction row, a recovery notice when content is missing, the text preview or selection area,
     * the action rows, and a note when canPin is false.
     */
    private static final Unit messageActionsMenuContent(DecryptedMessageUi message, Function0 onCopyMessage,
            MutableState textSelection, MutableState selectingText, ClipboardManager clipboard, Function0 onDismiss, Function0 onPin, MutableState forwardPickerShown,
            Function0 onReply, Function0 onDeleteEveryone, boolean isChannel, boolean canPin, Function0 onDeleteSelf,
            Function0 onForwardToSaved, MutableState deleteConfirmShown, Function1 onReaction, Function1 onEdit, Composer parentComposer,
            int changed) {
        Alignment.Horizontal horizontalAlignment = Alignment.Companion.getStart();
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier columnModifier = WindowInsetsPaddingKt.windowInsetsPadding(androidx.compose.foundation.layout.a.j(modifierCompanion, 12.0F),
                    nx4.T(parentComposer));
            Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getTop();
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, parentComposer, 0);
            Composer menuComposer = (Composer) parentComposer;
            int columnKeyHash = menuComposer.getCompoundKeyHash();
            CompositionLocalMap columnLocalMap = menuComposer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(menuComposer, columnModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            menuComposer.startReusableNode();
            if (menuComposer.getInserting()) {
                menuComposer.createNode(factory);
            } else {
                menuComposer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(menuComposer, setMeasurePolicy, columnMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(menuComposer, setLocalMap, columnLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (menuComposer.getInserting() || !Intrinsics.areEqual(menuComposer.rememberedValue(), columnKeyHash)) {
                r10.s(columnKeyHash, menuComposer, columnKeyHash, setCompositeKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(menuComposer, setModifier, columnMaterialized);
            Modifier headerModifier = d.d(modifierCompanion, 1.0F);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            MeasurePolicy headerMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, menuComposer, 48);
            int headerKeyHash = menuComposer.getCompoundKeyHash();
            CompositionLocalMap headerLocalMap = menuComposer.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(menuComposer, headerModifier);
            menuComposer.startReusableNode();
            if (menuComposer.getInserting()) {
                menuComposer.createNode(factory);
            } else {
                menuComposer.useNode();
            }
            u15.a(menuComposer, setMeasurePolicy, headerMeasurePolicy);
            u15.a(menuComposer, setLocalMap, headerLocalMap);
            if (menuComposer.getInserting() || !Intrinsics.areEqual(menuComposer.rememberedValue(), headerKeyHash)) {
                r10.s(headerKeyHash, menuComposer, headerKeyHash, setCompositeKeyHash);
            }
            u15.a(menuComposer, setModifier, headerMaterialized);
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long titleSize = TextUnitKt.getSp(16);
            FontWeight titleWeight = FontWeight.Companion.getSemiBold();
            mq4.b("\u0414\u0435\u0439\u0441\u0442\u0432\u0438\u044f",
                    androidx.compose.foundation.layout.a.n(lx3.a(modifierCompanion), 8.0F, 0.0F, 0.0F, 0.0F, 14),
                    nordicTextPrimary, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, menuComposer,
                    200070, 0, 131024);
            jv.b(onDismiss, d.l(modifierCompanion, 48.0F), false, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_1953691429$app(), menuComposer, 196656,
                    28);
            menuComposer.endNode();
            Modifier reactionsModifier = d.d(modifierCompanion, 1.0F);
            Alignment.Vertical reactionsAlignment = Alignment.Companion.getTop();
            MeasurePolicy reactionsMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getCenter(), reactionsAlignment, menuComposer, 6);
            int reactionsKeyHash = menuComposer.getCompoundKeyHash();
            CompositionLocalMap reactionsLocalMap = menuComposer.getCurrentCompositionLocalMap();
            Modifier reactionsMaterialized = ComposedModifierKt.materializeModifier(menuComposer, reactionsModifier);
            menuComposer.startReusableNode();
            if (menuComposer.getInserting()) {
                menuComposer.createNode(factory);
            } else {
                menuComposer.useNode();
            }
            u15.a(menuComposer, setMeasurePolicy, reactionsMeasurePolicy);
            u15.a(menuComposer, setLocalMap, reactionsLocalMap);
            if (menuComposer.getInserting() || !Intrinsics.areEqual(menuComposer.rememberedValue(), reactionsKeyHash)) {
                r10.s(reactionsKeyHash, menuComposer, reactionsKeyHash, setCompositeKeyHash);
            }
            u15.a(menuComposer, setModifier, reactionsMaterialized);
            menuComposer.startReplaceGroup(-733572385);
            // Five fixed reactions in this order. Each tap handler is remembered per reaction
            // string and onReaction.
            Iterator reactions = ArraysKt.asList(new String[]{"\u2764\ufe0f", "\ud83d\udd25", "\ud83d\udc4d", "\ud83d\ude4f",
                    "\ud83d\udc4f"}).iterator();
            Object empty;
            while (true) {
                boolean hasNext = reactions.hasNext();
                empty = Composer.Companion.getEmpty();
                if (!hasNext) {
                    break;
                }
                String reaction = (String) reactions.next();
                Modifier reactionSize = d.l(modifierCompanion, 48.0F);
                boolean reactionChanged = menuComposer.changed(onReaction) | menuComposer.changed(reaction);
                Object onReactionClick = menuComposer.rememberedValue();
                if (reactionChanged || onReactionClick == empty) {
                    onReactionClick = (Function0) () -> sendReactionLambda(onReaction, reaction);
                    menuComposer.updateRememberedValue(onReactionClick);
                }
                Modifier reactionModifier = a.f(reactionSize, false, null, null, (Function0) onReactionClick, 7);
                MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int boxKeyHash = menuComposer.getCompoundKeyHash();
                CompositionLocalMap boxLocalMap = menuComposer.getCurrentCompositionLocalMap();
                Modifier boxMaterialized = ComposedModifierKt.materializeModifier(menuComposer, reactionModifier);
                Function0 boxFactory = ComposeUiNode.Companion.getConstructor();
                menuComposer.startReusableNode();
                if (menuComposer.getInserting()) {
                    menuComposer.createNode(boxFactory);
                } else {
                    menuComposer.useNode();
                }
                u15.a(menuComposer, ComposeUiNode.Companion.getSetMeasurePolicy(), boxMeasurePolicy);
                u15.a(menuComposer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), boxLocalMap);
                Function2 boxSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                if (menuComposer.getInserting() || !Intrinsics.areEqual(menuComposer.rememberedValue(), boxKeyHash)) {
                    r10.s(boxKeyHash, menuComposer, boxKeyHash, boxSetKeyHash);
                }
                u15.a(menuComposer, ComposeUiNode.Companion.getSetModifier(), boxMaterialized);
                mq4.b(reaction, null, 0L, TextUnitKt.getSp(23), null, null, 0L, null, 0L, 0, false, 0, 0, null, menuComposer,
                        3072, 0, 131062);
                menuComposer.endNode();
            }
            menuComposer.endReplaceGroup();
            menuComposer.endNode();
            // Missing content shows a notice and a retry row whose click is built from
            // onCopyMessage.
            if (!message.isContentAvailable()) {
                menuComposer.startReplaceGroup(594168036);
                mq4.b("\u0421\u043e\u0434\u0435\u0440\u0436\u0438\u043c\u043e\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u0435\u0449\u0451 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u0430\u0432\u043b\u0438\u0432\u0430\u0435\u0442\u0441\u044f.",
                        null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        menuComposer, 390, 0, 131066);
                boolean retryChanged = menuComposer.changed(onCopyMessage);
                Object onRetry = menuComposer.rememberedValue();
                if (retryChanged || onRetry == empty) {
                    onRetry = (Function0) () -> retryRecoveryLambda(onCopyMessage);
                    menuComposer.updateRememberedValue(onRetry);
                }
                // changed 54 is 6 | 0x30, both low bits of the title and tag slots, so those
                // constant strings are never checked. defaults 28 is 4 | 8 | 16, so the passed
                // false, false and 0 are replaced with danger false, enabled true and the refresh
                // icon.
                ActionRow("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435",
                        "retry_message_recovery", false, false, 0, (Function0) onRetry, menuComposer, 54, 28);
            } else {
                menuComposer.startReplaceGroup(588054278);
            }
            menuComposer.endReplaceGroup();
            // The preview or selection area needs available content, an attachment type of exactly
            // "NONE", and text for which uh4.z0 is false.
            if (message.isContentAvailable() && Intrinsics.areEqual(message.getAttachmentType(), "NONE")
                    && !StringsKt.isBlank(message.getDecryptedText())) {
                menuComposer.startReplaceGroup(594564247);
                if (isSelectingText(selectingText)) {
                    menuComposer.startReplaceGroup(594582847);
                    TextFieldValue selection = textSelectionValue(textSelection);
                    TextStyle textStyle = fr4.create(ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), null, null, 0L, 0, 0L,
                            16777212);
                    SolidColor cursorBrush = qe4.create(ColorKt.getNordicAccentBlue());
                    Modifier fieldModifier = TestTagKt.testTag(androidx.compose.foundation.layout.a.j(a.b(
                            WindowInsetsPaddingKt.windowInsetsPadding(d.h(d.d(modifierCompanion, 1.0F), 0.0F, 180.0F, 1), nx4.T(menuComposer)),
                            ColorKt.getNordicBg(), ex3.b(12.0F)), 12.0F), "message_selectable_text");
                    boolean selectionChanged = menuComposer.changed(textSelection);
                    Object onSelectionChange = menuComposer.rememberedValue();
                    if (selectionChanged || onSelectionChange == empty) {
                        onSelectionChange = (Function1) value -> onSelectableTextChangeLambda(textSelection, (TextFieldValue) value);
                        menuComposer.updateRememberedValue(onSelectionChange);
                    }
                    rr.a(selection, (Function1) onSelectionChange, fieldModifier, false, true, textStyle, null, null, 0, 0,
                            null, null, cursorBrush, null, menuComposer, 221184);
                    Modifier actionsModifier = androidx.compose.foundation.layout.a.n(d.d(modifierCompanion, 1.0F), 0.0F,
                            4.0F, 0.0F, 0.0F, 13);
                    MeasurePolicy actionsMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, menuComposer, 0);
                    int actionsKeyHash = menuComposer.getCompoundKeyHash();
                    CompositionLocalMap actionsLocalMap = menuComposer.getCurrentCompositionLocalMap();
                    Modifier actionsMaterialized = ComposedModifierKt.materializeModifier(menuComposer, actionsModifier);
                    Function0 actionsFactory = ComposeUiNode.Companion.getConstructor();
                    menuComposer.startReusableNode();
                    if (menuComposer.getInserting()) {
                        menuComposer.createNode(actionsFactory);
                    } else {
                        menuComposer.useNode();
                    }
                    u15.a(menuComposer, ComposeUiNode.Companion.getSetMeasurePolicy(), actionsMeasurePolicy);
                    u15.a(menuComposer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), actionsLocalMap);
                    Function2 actionsSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (menuComposer.getInserting() || !Intrinsics.areEqual(menuComposer.rememberedValue(), actionsKeyHash)) {
                        r10.s(actionsKeyHash, menuComposer, actionsKeyHash, actionsSetKeyHash);
                    }
                    u15.a(menuComposer, ComposeUiNode.Companion.getSetModifier(), actionsMaterialized);
                    // Copy is enabled from the selection range through yq4.b, while quote is
                    // enabled from the extracted substring. The two rows can therefore differ.
                    boolean hasSelection = !yq4.b(aq4.selection(textSelectionValue(textSelection)));
                    int copyIcon = R.drawable.ic_action_copy;
                    boolean copyChanged = menuComposer.changedInstance(clipboard) | menuComposer.changed(textSelection)
                            | menuComposer.changed(onDismiss);
                    Object onCopySelection = menuComposer.rememberedValue();
                    if (copyChanged || onCopySelection == empty) {
                        onCopySelection = (Function0) () -> copySelectedTextLambda(clipboard, onDismiss, textSelection);
                        menuComposer.updateRememberedValue(onCopySelection);
                    }
                    // defaults 4 replaces only danger. enabled and the copy icon are used as
                    // passed.
                    ActionRow("\u041a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u043e\u0435",
                            "copy_selected_text", false, hasSelection, copyIcon, (Function0) onCopySelection, menuComposer,
                            54, 4);
                    boolean hasSelectedText = !StringsKt.isBlank(selectedMessageText(textSelectionValue(textSelection)));
                    int quoteIcon = R.drawable.ic_action_quote;
                    boolean quoteChanged = menuComposer.changed(onEdit) | menuComposer.changed(textSelection);
                    Object onQuote = menuComposer.rememberedValue();
                    if (quoteChanged || onQuote == empty) {
                        onQuote = (Function0) () -> quoteSelectedTextLambda(onEdit, textSelection);
                        menuComposer.updateRememberedValue(onQuote);
                    }
                    ActionRow("\u0426\u0438\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c", "quote_selected_text",
                            false, hasSelectedText, quoteIcon, (Function0) onQuote, menuComposer, 54, 4);
                    menuComposer.endNode();
                    menuComposer.endReplaceGroup();
                } else {
                    // Outside selection mode the decrypted text is shown in a tappable preview
                    // instead of an editable field.
                    menuComposer.startReplaceGroup(595691903);
                    Modifier previewBackground = a.b(d.d(modifierCompanion, 1.0F), ColorKt.getNordicBg(), ex3.b(12.0F));
                    boolean startChanged = menuComposer.changed(selectingText) | menuComposer.changed(textSelection);
                    Object onStartSelection = menuComposer.rememberedValue();
                    if (startChanged || onStartSelection == empty) {
                        onStartSelection = (Function0) () -> startTextSelectionLambda(selectingText, textSelection);
                        menuComposer.updateRememberedValue(onStartSelection);
                    }
                    Modifier previewModifier = TestTagKt.testTag(androidx.compose.foundation.layout.a.j(
                            a.f(previewBackground, false, null, null, (Function0) onStartSelection, 7), 8.0F),
                            "select_message_text");
                    MeasurePolicy previewMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, menuComposer, 0);
                    int previewKeyHash = menuComposer.getCompoundKeyHash();
                    CompositionLocalMap previewLocalMap = menuComposer.getCurrentCompositionLocalMap();
                    Modifier previewMaterialized = ComposedModifierKt.materializeModifier(menuComposer, previewModifier);
                    Function0 previewFactory = ComposeUiNode.Companion.getConstructor();
                    menuComposer.startReusableNode();
                    if (menuComposer.getInserting()) {
                        menuComposer.createNode(previewFactory);
                    } else {
                        menuComposer.useNode();
                    }
                    u15.a(menuComposer, ComposeUiNode.Companion.getSetMeasurePolicy(), previewMeasurePolicy);
                    u15.a(menuComposer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), previewLocalMap);
                    Function2 previewSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (menuComposer.getInserting() || !Intrinsics.areEqual(menuComposer.rememberedValue(), previewKeyHash)) {
                        r10.s(previewKeyHash, menuComposer, previewKeyHash, previewSetKeyHash);
                    }
                    u15.a(menuComposer, ComposeUiNode.Companion.getSetModifier(), previewMaterialized);
                    mq4.b(message.getDecryptedText(), null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(14), null, null,
                            0L, null, TextUnitKt.getSp(18), 2, false, 2, 0, null, menuComposer, 3456, 3126, 119794);
                    mq4.b("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0447\u0430\u0441\u0442\u044c \u0442\u0435\u043a\u0441\u0442\u0430",
                            null, ColorKt.getNordicAccentBlue(), TextUnitKt.getSp(12), null, null, 0L, null, TextUnitKt.getSp(16), 0,
                            false, 0, 0, null, menuComposer, 3462, 6, 130034);
                    menuComposer.endNode();
                    menuComposer.endReplaceGroup();
                }
            } else {
                menuComposer.startReplaceGroup(588054278);
            }
            menuComposer.endReplaceGroup();
            // Rebuilt on every pass. The list order is the order on screen: copy_message_text,
            // reply, forward, saved, open photo, pin, edit, delete.
            ArrayList actions = new ArrayList<>();
            // Copying the whole text is left out while text is being selected.
            if (message.isContentAvailable() && Intrinsics.areEqual(message.getAttachmentType(), "NONE")
                    && !isSelectingText(selectingText) && !StringsKt.isBlank(message.getDecryptedText())) {
                menuComposer.startReplaceGroup(-812040122);
                boolean copyChanged = menuComposer.changedInstance(clipboard) | menuComposer.changedInstance(message) | menuComposer.changed(onDismiss);
                Object onCopyText = menuComposer.rememberedValue();
                if (copyChanged || onCopyText == empty) {
                    onCopyText = (Function0) () -> copyMessageTextLambda(clipboard, message, onDismiss);
                    menuComposer.updateRememberedValue(onCopyText);
                }
                Function0 copyAction = (Function0) onCopyText;
                actions.add(new MessageMenuAction("\u041a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c", "copy_message_text", false, true, copyAction));
            } else {
                menuComposer.startReplaceGroup(588054278);
            }
            menuComposer.endReplaceGroup();
            // The reply, forward and saved rows are disabled when the content is not available.
            actions.add(new MessageMenuAction("\u041e\u0442\u0432\u0435\u0442\u0438\u0442\u044c", "reply_message_action", false, message.isContentAvailable(), onPin));
            boolean contentAvailable = message.isContentAvailable();
            boolean forwardChanged = menuComposer.changed(forwardPickerShown);
            Object onForward = menuComposer.rememberedValue();
            if (forwardChanged || onForward == empty) {
                onForward = (Function0) () -> showForwardPickerLambda(forwardPickerShown);
                menuComposer.updateRememberedValue(onForward);
            }
            Function0 forwardAction = (Function0) onForward;
            actions.add(new MessageMenuAction("\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c", "forward_to_chat_action_button", false, contentAvailable, forwardAction));
            actions.add(new MessageMenuAction("\u0412 \u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435", "forward_to_saved_action_button", false, message.isContentAvailable(), onReply));
            // The open-photo row exists only when this handler is non-null. MessageActionsDialog
            // passes null when the 0x1000 default is set.
            if (onDeleteEveryone != null) {
                actions.add(new MessageMenuAction("\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0444\u043e\u0442\u043e", "open_photo_action", false, true, onDeleteEveryone));
            }
            MessageMenuAction pinAction;
            // The title switches on isChannel, and so does the icon in messageActionIcon. The row
            // is enabled only when canPin is true and the content is available.
            pinAction = new MessageMenuAction(isChannel ? "\u041e\u0442\u043a\u0440\u0435\u043f\u0438\u0442\u044c"
                    : "\u0417\u0430\u043a\u0440\u0435\u043f\u0438\u0442\u044c", "pin_message_action", false, canPin && message.isContentAvailable(), onDeleteSelf);
            actions.add(pinAction);
            // Edit is offered only for outgoing messages with available content and attachment
            // type "NONE".
            if (message.isContentAvailable() && message.isOutgoing() && Intrinsics.areEqual(message.getAttachmentType(), "NONE")) {
                actions.add(new MessageMenuAction("\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c", "edit_message_action_button", false, true, onForwardToSaved));
            }
            // The delete title follows isOutgoing, as does the confirmation text in
            // deleteConfirmText.
            String deleteTitle = message.isOutgoing()
                    ? "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0443 \u0432\u0441\u0435\u0445"
                    : "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0443 \u043c\u0435\u043d\u044f";
            boolean deleteChanged = menuComposer.changed(deleteConfirmShown);
            Object onDelete = menuComposer.rememberedValue();
            if (deleteChanged || onDelete == empty) {
                onDelete = (Function0) () -> showDeleteConfirmLambda(deleteConfirmShown);
                menuComposer.updateRememberedValue(onDelete);
            }
            Function0 deleteAction = (Function0) onDelete;
            actions.add(new MessageMenuAction(deleteTitle, "delete_message_action_button", true, true, deleteAction));
            menuComposer.startReplaceGroup(-811997669);
            int size = actions.size();
            int index = 0;
            // Rows are drawn with changed 0 and defaults 0, so every argument is checked and
            // nothing is defaulted. The icon comes from the tag.
            while (index < size) {
                Object item = actions.get(index);
                index++;
                MessageMenuAction action = (MessageMenuAction) item;
                ActionRow(action.getTitle(), action.getTag(), action.getDanger(), action.getEnabled(),
                        messageActionIcon(action.getTag(), isChannel), action.getOnClick(), menuComposer, 0, 0);
            }
            menuComposer.endReplaceGroup();
            // Shown below the rows whenever canPin is false.
            if (!canPin) {
                menuComposer.startReplaceGroup(-811989703);
                mq4.b("\u0417\u0430\u043a\u0440\u0435\u043f\u043b\u0435\u043d\u0438\u044f\u043c\u0438 \u0443\u043f\u0440\u0430\u0432\u043b\u044f\u044e\u0442 \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u044b",
                        null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, menuComposer, 3462, 0, 131058);
            } else {
                menuComposer.startReplaceGroup(588054278);
            }
            menuComposer.endReplaceGroup();
            menuComposer.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit sendReaction(Function1 onReaction, String reaction) {
        onReaction.invoke(reaction);
        return Unit.INSTANCE;
    }

    private static final Unit retryRecovery(Function0 onRetry) {
        onRetry.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit onSelectableTextChange(MutableState textSelection, TextFieldValue value) {
        setTextSelectionValue(textSelection, value);
        return Unit.INSTANCE;
    }

    /**
     * Copies the selected part, then closes the dialog through onDismiss.
     */
    private static final Unit copySelectedText(ClipboardManager clipboard, Function0 onDismiss, MutableState textSelection) {
        AnnotatedString selectedText = new AnnotatedString(selectedMessageText(textSelectionValue(textSelection)), CollectionsKt.emptyList(), CollectionsKt.emptyList());
        clipboard.setText(selectedText);
        onDismiss.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Hands the selected part to onEdit without dismissing the dialog.
     */
    private static final Unit quoteSelectedText(Function1 onEdit, MutableState textSelection) {
        onEdit.invoke(selectedMessageText(textSelectionValue(textSelection)));
        return Unit.INSTANCE;
    }

    // Switches to selection mode with the whole text selected
    private static final Unit startTextSelection(MutableState selectingText, MutableState textSelection) {
        setSelectingText(selectingText, true);
        setTextSelectionValue(textSelection,
                aq4.a(textSelectionValue(textSelection), null,
                TextRangeKt.TextRange(0, textSelectionValue(textSelection).getText().length()), 5));
        return Unit.INSTANCE;
    }

    /**
     * Copies the full decrypted text, not any selection, and then dismisses.
     */
    private static final Unit copyMessageText(ClipboardManager clipboard, DecryptedMessageUi message, Function0 onDismiss) {
        AnnotatedString messageText = new AnnotatedString(message.getDecryptedText(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
        clipboard.setText(messageText);
        onDismiss.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit showForwardPicker(MutableState forwardPickerShown) {
        setForwardPickerShown(forwardPickerShown, true);
        return Unit.INSTANCE;
    }

    private static final Unit showDeleteConfirm(MutableState deleteConfirmShown) {
        setDeleteConfirmShown(deleteConfirmShown, true);
        return Unit.INSTANCE;
    }

    private static final Unit hideDeleteConfirm(MutableState deleteConfirmShown) {
        setDeleteConfirmShown(deleteConfirmShown, false);
        return Unit.INSTANCE;
    }

    private static final Unit deleteConfirmButton(Function0 onConfirm, Composer parentComposer, int changed) {
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            jv.d(onConfirm, null, false, null, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_1796981715$app(), parentComposer,
                    805306368, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit deleteDismissButton(MutableState deleteConfirmShown, Composer parentComposer, int changed) {
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Composer buttonComposer = (Composer) parentComposer;
            boolean stateChanged = buttonComposer.changed(deleteConfirmShown);
            Object onCancel = buttonComposer.rememberedValue();
            if (stateChanged || onCancel == Composer.Companion.getEmpty()) {
                onCancel = (Function0) () -> cancelDeleteConfirmLambda(deleteConfirmShown);
                buttonComposer.updateRememberedValue(onCancel);
            }
            jv.d((Function0) onCancel, null, false, null, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$894526699$app(), buttonComposer,
                    805306368, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelDeleteConfirm(MutableState deleteConfirmShown) {
        setDeleteConfirmShown(deleteConfirmShown, false);
        return Unit.INSTANCE;
    }

    /**
     * Explanation under the confirmation title. It switches on isOutgoing, as the delete row title
     * does.
     */
    private static final Unit deleteConfirmText(DecryptedMessageUi message, Composer parentComposer, int changed) {
        Composer composer;
        if ((changed & 3) == 2 && (composer = (Composer) parentComposer).getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            mq4.b(message.isOutgoing()
                    ? "\u041e\u043d\u043e \u0431\u0443\u0434\u0435\u0442 \u0443\u0434\u0430\u043b\u0435\u043d\u043e \u0443 \u0432\u0441\u0435\u0445 \u0443\u0447\u0430\u0441\u0442\u043d\u0438\u043a\u043e\u0432."
                    : "\u041e\u043d\u043e \u0438\u0441\u0447\u0435\u0437\u043d\u0435\u0442 \u0442\u043e\u043b\u044c\u043a\u043e \u0443 \u0432\u0430\u0441.",
                    null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    parentComposer, 384, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit restartMessageActionsDialog(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, Function1 onReaction, Function0 onReply, Function1 onForwardToChat,
            Function0 onForwardToSaved, Function0 onOpenPhoto, Function0 onPin, Function1 onEdit, Function0 onDeleteSelf, Function0 onDeleteEveryone,
            Function0 onCopyMessage, Function0 onDismiss, int changed, int changed1, int defaults, Composer composer, int force) {
        MessageActionsDialog(message, peerChats, isChannel, canPin, onReaction, onReply, onForwardToChat,
                onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone, onCopyMessage,
                onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Reply preview: an accent bar, then the header and the excerpt. Bit 2 of defaults sets
     * inverted false, and bit 4 puts a remembered tp1(18) handler in place of onClick.
     */
    public static final void ReplyPreview(MessageReply reply, boolean inverted, Function0 onClick, Composer parentComposer,
            int changed, int defaults) {
        Composer composer = (Composer) parentComposer;
        composer.startRestartGroup(1460160855);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(reply) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int invertedDefault = defaults & 2;
        if (invertedDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.changed(inverted) ? 32 : 16;
        }
        int onClickDefault = defaults & 4;
        Function0 clickAction;
        if (onClickDefault != 0) {
            dirty |= 0x180;
            clickAction = onClick;
        } else if ((changed & 0x180) == 0) {
            clickAction = onClick;
            dirty |= composer.changedInstance(onClick) ? 256 : 128;
        } else {
            clickAction = onClick;
        }
        // 0x93 against 0x92: bit 0 must be clear and all three slots must hold the smaller value
        // before the body can be skipped.
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (invertedDefault != 0) {
                inverted = false;
            }
            if (onClickDefault != 0) {
                Object remembered = composer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> emptyReplyClickLambda();
                    composer.updateRememberedValue(remembered);
                }
                clickAction = (Function0) remembered;
            }
            // Inverted previews use td0.d instead of the accent blue. The background is this
            // colour at 0.08 alpha, and the excerpt uses it at 0.8.
            long accent = inverted ? td0.d : ColorKt.getNordicAccentBlue();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier previewModifier = TestTagKt.testTag(androidx.compose.foundation.layout.a.j(a.b(a.f(
                    d.r(modifierCompanion, 250.0F, 1),
                    false,
                    "\u041f\u0435\u0440\u0435\u0439\u0442\u0438 \u043a \u0438\u0441\u0445\u043e\u0434\u043d\u043e\u043c\u0443 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044e",
                    null, clickAction, 5), td0.c(accent, 0.08F, 0.0F, 14), ex3.b(8.0F)), 8.0F), "reply_preview");
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), composer, 0);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, previewModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, rowMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocalMap, rowLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, rowMaterialized);
            BoxKt.Box(a.b(d.f(d.p(modifierCompanion, 3.0F), 34.0F), accent, ex3.b(2.0F)), composer, 0);
            Modifier textsModifier = androidx.compose.foundation.layout.a.n(modifierCompanion, 8.0F, 0.0F, 0.0F, 0.0F, 14);
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, textsModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, columnMeasurePolicy);
            u15.a(composer, setLocalMap, columnLocalMap);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, setModifier, columnMaterialized);
            // Quotes get a prefix before the sender name, while other replies show the name alone.
            String header = (reply.isQuote() ? "\u0426\u0438\u0442\u0430\u0442\u0430 \u00b7 " : "")
                    + reply.getSenderName();
            FontWeight headerWeight = FontWeight.Companion.getSemiBold();
            mq4.b(header, null, accent, TextUnitKt.getSp(12), headerWeight, null, 0L, null, 0L, 2, false, 1, 0, null, composer,
                    199680, 3120, 120786);
            mq4.b(reply.getExcerpt(), null, td0.c(accent, 0.8F, 0.0F, 14), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 2,
                    false, 2, 0, null, composer, 3072, 3120, 120818);
            composer.endNode();
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Captures clickAction after its default was applied, so a restart keeps the same
            // handler.
            boolean finalInverted = inverted;
            Function0 finalClick = clickAction;
            scope.updateScope((nextComposer, force) -> restartReplyPreviewLambda(reply, finalInverted, finalClick, changed,
                    defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit emptyReplyClick() {
        return Unit.INSTANCE;
    }

    private static final Unit restartReplyPreview(MessageReply reply, boolean inverted, Function0 onClick, int changed,
            int defaults, Composer composer, int force) {
        ReplyPreview(reply, inverted, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit forwardChatPickerSurfaceLambda(int messageCount, List chats, boolean busy, Function1 onChoose,
            Function0 onDismiss, MutableState query, Composer composer, int changed) {
        return forwardChatPickerSurface(messageCount, chats, busy, onChoose, onDismiss, query, composer, changed);
    }

    public static Unit restartReplyPreviewLambda(MessageReply reply, boolean inverted, Function0 onClick, int changed,
            int defaults, Composer composer, int force) {
        return restartReplyPreview(reply, inverted, onClick, changed, defaults, composer, force);
    }

    public static Unit showForwardPickerLambda(MutableState forwardPickerShown) {
        return showForwardPicker(forwardPickerShown);
    }

    public static Unit onSelectableTextChangeLambda(MutableState textSelection, TextFieldValue value) {
        return onSelectableTextChange(textSelection, value);
    }

    public static Unit restartMessageActionsDialogWithPickerLambda(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, Function1 onReaction, Function0 onReply, Function1 onForwardToChat,
            Function0 onForwardToSaved, Function0 onOpenPhoto, Function0 onPin, Function1 onEdit, Function0 onDeleteSelf, Function0 onDeleteEveryone,
            Function0 onCopyMessage, Function0 onDismiss, int changed, int changed1, int defaults, Composer composer, int force) {
        return restartMessageActionsDialogWithPicker(message, peerChats, isChannel, canPin, onReaction, onReply,
                onForwardToChat, onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone,
                onCopyMessage, onDismiss, changed, changed1, defaults, composer, force);
    }

    public static Unit copySelectedTextLambda(ClipboardManager clipboard, Function0 onDismiss, MutableState textSelection) {
        return copySelectedText(clipboard, onDismiss, textSelection);
    }

    public static Unit emptyReplyClickLambda() {
        return emptyReplyClick();
    }

    public static Unit deleteDismissButtonLambda(MutableState deleteConfirmShown, Composer composer, int changed) {
        return deleteDismissButton(deleteConfirmShown, composer, changed);
    }

    public static Unit cancelDeleteConfirmLambda(MutableState deleteConfirmShown) {
        return cancelDeleteConfirm(deleteConfirmShown);
    }

    public static Unit retryRecoveryLambda(Function0 onRetry) {
        return retryRecovery(onRetry);
    }

    public static Unit restartActionRowLambda(String title, String tag, boolean danger, boolean enabled, int icon,
            Function0 onClick, int changed, int defaults, Composer composer, int force) {
        return restartActionRow(title, tag, danger, enabled, icon, onClick, changed, defaults, composer, force);
    }

    public static Unit startTextSelectionLambda(MutableState selectingText, MutableState textSelection) {
        return startTextSelection(selectingText, textSelection);
    }

    public static Unit forwardChatPickerContentLambda(int messageCount, List chats, boolean busy, Function1 onChoose,
            Function0 onDismiss, MutableState query, Composer composer, int changed) {
        return forwardChatPickerContent(messageCount, chats, busy, onChoose, onDismiss, query, composer, changed);
    }

    /**
     * Icon for a menu row, keyed on the row's tag, so the tags here must match those used when the
     * actions are built. An unknown tag falls back to the refresh icon, which is also ActionRow's
     * default.
     */
    private static final int messageActionIcon(String tag, boolean isChannel) {
        switch (tag) {
            case "edit_message_action_button":
                return R.drawable.ic_action_edit;
            case "forward_to_chat_action_button":
                return R.drawable.ic_action_forward;
            case "open_photo_action":
                return R.drawable.ic_action_photo;
            case "forward_to_saved_action_button":
                return R.drawable.ic_action_bookmark;
            case "delete_message_action_button":
                return R.drawable.ic_action_trash;
            case "copy_message_text":
                return R.drawable.ic_action_copy;
            case "reply_message_action":
                return R.drawable.ic_action_reply;
            case "pin_message_action":
                if (isChannel) {
                    return R.drawable.ic_action_unpin;
                }
                return R.drawable.ic_action_pin;
            default:
                break;
        }
        return R.drawable.ic_action_refresh;
    }

    public static Unit copyMessageTextLambda(ClipboardManager clipboard, DecryptedMessageUi message, Function0 onDismiss) {
        return copyMessageText(clipboard, message, onDismiss);
    }

    public static Unit showDeleteConfirmLambda(MutableState deleteConfirmShown) {
        return showDeleteConfirm(deleteConfirmShown);
    }

    public static Unit onForwardQueryChangeLambda(MutableState query, String value) {
        return onForwardQueryChange(query, value);
    }

    public static Unit messageActionsSurfaceLambda(DecryptedMessageUi message, Function0 onCopyMessage, MutableState textSelection,
            MutableState selectingText, ClipboardManager clipboard, Function0 onDismiss, Function0 onPin, MutableState forwardPickerShown, Function0 onReply,
            Function0 onDeleteEveryone, boolean isChannel, boolean canPin, Function0 onDeleteSelf, Function0 onForwardToSaved,
            MutableState deleteConfirmShown, Function1 onReaction, Function1 onEdit, Composer composer, int changed) {
        return messageActionsSurface(message, onCopyMessage, textSelection, selectingText, clipboard, onDismiss,
                onPin, forwardPickerShown, onReply, onDeleteEveryone, isChannel, canPin, onDeleteSelf,
                onForwardToSaved, deleteConfirmShown, onReaction, onEdit, composer, changed);
    }

    public static Unit hideForwardPickerLambda(MutableState forwardPickerShown) {
        return hideForwardPicker(forwardPickerShown);
    }

    public static Unit hideDeleteConfirmLambda(MutableState deleteConfirmShown) {
        return hideDeleteConfirm(deleteConfirmShown);
    }

    // Returns the selected part of the text, with the selection bounds clamped to the text
    public static final String selectedMessageText(TextFieldValue value) {
        // The selection packs one end in the high 32 bits and the other in the low 32. For
        // example, "hello world" with 7 high and 2 low gives min 2 and max 7 and returns "llo w".
        // A reversed range returns the same substring, and equal ends return an empty string.
        AnnotatedString text = value.getAnnotatedString();
        String rawText = text.getText();
        long selection = aq4.selection(value);
        return rawText.substring(RangesKt.coerceIn(Math.min((int) (selection >> 32), (int) (selection & 0xffffffffL)), 0,
                text.getText().length()),
                RangesKt.coerceIn(Math.max((int) (selection >> 32), (int) (selection & 0xffffffffL)), 0, text.getText().length()));
    }

    public static Unit deleteConfirmTextLambda(DecryptedMessageUi message, Composer composer, int changed) {
        return deleteConfirmText(message, composer, changed);
    }

    public static Unit restartForwardChatPickerLambda(List chats, int messageCount, boolean busy, Function0 onDismiss,
            Function1 onChoose, int changed, int defaults, Composer composer, int force) {
        return restartForwardChatPicker(chats, messageCount, busy, onDismiss, onChoose, changed, defaults, composer,
                force);
    }

    public static Unit emptyDialogActionLambda() {
        return emptyDialogAction();
    }

    public static Unit deleteConfirmButtonLambda(Function0 onConfirm, Composer composer, int changed) {
        return deleteConfirmButton(onConfirm, composer, changed);
    }

    public static Object forwardChatKeyLambda(ChatEntity entity) {
        return forwardChatKey(entity);
    }

    public static Unit restartMessageActionsDialogLambda(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, Function1 onReaction, Function0 onReply, Function1 onForwardToChat,
            Function0 onForwardToSaved, Function0 onOpenPhoto, Function0 onPin, Function1 onEdit, Function0 onDeleteSelf, Function0 onDeleteEveryone,
            Function0 onCopyMessage, Function0 onDismiss, int changed, int changed1, int defaults, Composer composer, int force) {
        return restartMessageActionsDialog(message, peerChats, isChannel, canPin, onReaction, onReply,
                onForwardToChat, onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone,
                onCopyMessage, onDismiss, changed, changed1, defaults, composer, force);
    }

    public static Unit messageActionsMenuContentLambda(DecryptedMessageUi message, Function0 onCopyMessage,
            MutableState textSelection, MutableState selectingText, ClipboardManager clipboard, Function0 onDismiss, Function0 onPin, MutableState forwardPickerShown,
            Function0 onReply, Function0 onDeleteEveryone, boolean isChannel, boolean canPin, Function0 onDeleteSelf,
            Function0 onForwardToSaved, MutableState deleteConfirmShown, Function1 onReaction, Function1 onEdit, Composer composer, int changed) {
        return messageActionsMenuContent(message, onCopyMessage, textSelection, selectingText, clipboard, onDismiss,
                onPin, forwardPickerShown, onReply, onDeleteEveryone, isChannel, canPin, onDeleteSelf,
                onForwardToSaved, deleteConfirmShown, onReaction, onEdit, composer, changed);
    }
}
