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

import unnamed.a01;
import unnamed.a7;
import unnamed.ad;
import unnamed.aq4;
import unnamed.ar1;
import unnamed.au;
import unnamed.b42;
import unnamed.bi0;
import unnamed.c42;
import unnamed.ch0;
import unnamed.cz2;
import unnamed.di0;
import unnamed.dj0;
import unnamed.dx2;
import unnamed.dx3;
import unnamed.ej0;
import unnamed.eu1;
import unnamed.ex3;
import unnamed.f00;
import unnamed.fr4;
import unnamed.fx2;
import unnamed.fz2;
import unnamed.g7;
import unnamed.gc0;
import unnamed.gl;
import unnamed.gu;
import unnamed.gx2;
import unnamed.he2;
import unnamed.hx2;
import unnamed.i05;
import unnamed.ia0;
import unnamed.je0;
import unnamed.jp3;
import unnamed.js;
import unnamed.jv;
import unnamed.jx3;
import unnamed.ki0;
import unnamed.ks;
import unnamed.kx3;
import unnamed.l23;
import unnamed.le0;
import unnamed.ln1;
import unnamed.lx3;
import unnamed.mn1;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.nx4;
import unnamed.og;
import unnamed.q00;
import unnamed.q90;
import unnamed.qa3;
import unnamed.qe4;
import unnamed.qv;
import unnamed.r10;
import unnamed.r22;
import unnamed.r71;
import unnamed.r8;
import unnamed.rk4;
import unnamed.rq3;
import unnamed.rr;
import unnamed.sg;
import unnamed.t94;
import unnamed.td0;
import unnamed.te3;
import unnamed.tp1;
import unnamed.u15;
import unnamed.uh4;
import unnamed.v00;
import unnamed.vl1;
import unnamed.xh0;
import unnamed.xr1;
import unnamed.xs0;
import unnamed.xt2;
import unnamed.y80;
import unnamed.ye;
import unnamed.yl;
import unnamed.yq4;
import unnamed.zd2;
import unnamed.zk;

/**
 * Compose screens for the message action menu, its delete confirmation, the forward-to-chat picker
 * and the reply preview. Each public method ending in Lambda only forwards to the private method
 * with the same stem and adds nothing.
 */
public final class MessageActionsKt {
    public static i05 quoteSelectedTextLambda(mn1 onEdit, l23 textSelection) {
        return quoteSelectedText(onEdit, textSelection);
    }

    /**
     * One tappable action line: icon, a gap of 12, then the title on a single line. Bits of
     * defaults mark arguments to replace: 4 sets danger to false, 8 sets enabled to true, and 0x10
     * sets the icon to the refresh drawable. The tag string is attached to the row modifier, and
     * messageActionIcon also keys on it.
     */
    private static final void ActionRow(String title, String tag, boolean danger, boolean enabled, int icon,
            ln1 onClick, di0 parentComposer, int changed, int defaults) {
        int dirty = changed;
        ki0 composer = (ki0) parentComposer;
        composer.Y(1872884381);
        // Each argument owns three bits of changed and dirty, starting at bit 1: title 1–3, tag
        // 4–6, danger 7–9, enabled 10–12, icon 13–15, onClick 16–18. A slot the caller left at 0
        // is filled here with the larger value (4 for title) when the composer check is true, else
        // the smaller (2).
        if ((changed & 6) == 0) {
            dirty = (composer.f(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.f(tag) ? 32 : 16;
        }
        int dangerDefault = defaults & 4;
        // A defaulted argument gets both low bits of its slot (0x180 here), so its passed value is
        // never checked.
        if (dangerDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.g(danger) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        if (enabledDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composer.g(enabled) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            int iconBits;
            // With the icon defaulted, the slot always takes the smaller value 8192, whatever icon
            // the caller passed.
            if ((defaults & 0x10) == 0 && composer.d(icon)) {
                iconBits = 16384;
            } else {
                iconBits = 8192;
            }
            dirty |= iconBits;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.h(onClick) ? 131072 : 65536;
        }
        // Skip test: 0x12493 picks bit 0 and the lowest bit of each slot. The result must be
        // 0x12492 (74898): bit 0 clear and every slot holding 2, 16, 128, 1024, 8192 or 65536, or
        // a defaulted value that has that bit set. Only then, and when composer.D() is true, is
        // the drawing skipped.
        if ((0x12493 & dirty) == 74898 && composer.D()) {
            composer.Q();
        } else {
            composer.S();
            // Bit 0 of changed is set by restartActionRow (changed | 1). On that path, unless
            // composer.B() is true, the defaults are not applied again, because the captured
            // values already hold them. Only the icon slot is cleared.
            if ((changed & 1) != 0 && !composer.B()) {
                composer.Q();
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
            composer.r();
            // Danger rows use the red and other rows the primary text colour. A disabled row draws
            // both icon and title at 0.4 alpha.
            long color = td0.c(danger ? ColorKt.getBloomDangerRed() : ColorKt.getNordicTextPrimary(),
                    enabled ? 1.0F : 0.4F, 0.0F, 14);
            cz2 modifierCompanion = cz2.X;
            fz2 rowModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(a.f(d.h(d.d(
                    modifierCompanion, 1.0F), 48.0F, 0.0F, 2), enabled, title, null, onClick, 4), 8.0F, 10.0F), tag);
            ks verticalAlignment = eu1.j0;
            kx3 rowMeasurePolicy = jx3.a(sg.a, verticalAlignment, composer, 48);
            int compositeKeyHash = composer.P;
            te3 localMap = composer.m();
            fz2 materialized = nt2.R(composer, rowModifier);
            dj0 factory = xh0.b;
            // This node setup sequence opens every row, column and box in this file. The key hash
            // is written only when composer.O is true or the remembered value differs from it.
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
            BloomVisualAssetsKt.PackIcon_w0dp6WY(icon, null, null, 20.0F, false, color, composer,
                    dirty >> 12 & 0xe | 0xc30, 20);
            t94.d(composer, d.p(modifierCompanion, 12.0F));
            long fontSize = r22.f0(14);
            long lineHeight = r22.f0(20);
            // dirty & 0xe passes the title slot through unchanged as the first slot of mq4.b.
            mq4.b(title, lx3.a(modifierCompanion), color, fontSize, null, null, 0L, null, lineHeight, 2, false, 1, 0,
                    null, composer, dirty & 0xe | 0xc00, 3510, 115696);
            composer.q(true);
        }
        // The restart callback captures the values after defaults were applied, along with the
        // original changed and defaults. The same row is therefore rebuilt on the next pass.
        rq3 scope = composer.u();
        if (scope != null) {
            boolean finalDanger = danger;
            boolean finalEnabled = enabled;
            int finalIcon = icon;
            scope.d = (nextComposer, force) -> restartActionRowLambda(title, tag, finalDanger, finalEnabled,
                    finalIcon, onClick, changed, defaults, (di0) nextComposer, (Integer) force);
        }
    }

    /**
     * Re-entry point for a restarted ActionRow. Setting bit 0 of changed routes it through the
     * branch that keeps the captured values.
     */
    private static final i05 restartActionRow(String title, String tag, boolean danger, boolean enabled, int icon,
            ln1 onClick, int changed, int defaults, di0 composer, int force) {
        ActionRow(title, tag, danger, enabled, icon, onClick, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }

    public static i05 forwardChatPickerItemsLambda(ArrayList chats, boolean busy, mn1 onChoose, he2 scope) {
        return forwardChatPickerItems(chats, busy, onChoose, scope);
    }

    public static i05 sendReactionLambda(mn1 onReaction, String reaction) {
        return sendReaction(onReaction, reaction);
    }

    /**
     * Dialog that lists chats to forward to, with a search field. Bit 4 of defaults turns busy
     * off. messageCount only picks the title text.
     */
    public static final void ForwardChatPicker(List<ChatEntity> chats, int messageCount, boolean busy,
            ln1 onDismiss, mn1 onChoose, di0 parentComposer, int changed, int defaults) {
        int dirty = changed;
        ki0 composer = (ki0) parentComposer;
        composer.Y(745669789);
        if ((changed & 6) == 0) {
            dirty = (composer.h(chats) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.d(messageCount) ? 32 : 16;
        }
        int busyDefault = defaults & 4;
        if (busyDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.g(busy) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.h(onDismiss) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.h(onChoose) ? 16384 : 8192;
        }
        // 0x2493 with 0x2492: bit 0 must be clear and all five slots must hold the smaller value
        // before the body can be skipped.
        if ((dirty & 0x2493) == 9362 && composer.D()) {
            composer.Q();
        } else {
            if (busyDefault != 0) {
                busy = false;
            }
            // The query is remembered once for this call site and is not keyed on chats or
            // messageCount. Typed text therefore survives a recomposition with a new chat list.
            Object remembered = composer.M();
            if (remembered == bi0.a) {
                remembered = b42.P("", ar1.B0);
                composer.g0(remembered);
            }
            l23 query = (l23) remembered;
            // dirty >> 9 & 0xe moves the onDismiss slot (bits 10–12) into the first slot: 2048
            // becomes 4 and 1024 becomes 2.
            r8.a(onDismiss, new a01(3), t94.W(1817806260, new dx2(messageCount, chats, busy, onChoose, onDismiss,
                    query, 0), composer), composer, dirty >> 9 & 0xe | 0x1b0, 0);
        }
        // The restart callback captures busy after its default was applied, plus the original
        // changed and defaults.
        rq3 scope = composer.u();
        if (scope != null) {
            boolean finalBusy = busy;
            scope.d = (nextComposer, force) -> restartForwardChatPickerLambda(chats, messageCount, finalBusy,
                    onDismiss, onChoose, changed, defaults, (di0) nextComposer, (Integer) force);
        }
    }

    private static final String forwardPickerQuery(l23 query) {
        return (String) query.getValue();
    }

    /**
     * Rounded surface for the picker. The body is skipped only when changed & 3 equals 2 and
     * composer.D() holds.
     */
    private static final i05 forwardChatPickerSurface(int messageCount, List chats, boolean busy, mn1 onChoose,
            ln1 onDismiss, l23 query, di0 parentComposer, int changed) {
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            long nordicSurface = ColorKt.getNordicSurface();
            dx3 shape = ex3.b(24.0F);
            rk4.a(d.h(androidx.compose.foundation.layout.a.j(d.d(cz2.X, 1.0F), 12.0F), 0.0F, 620.0F, 1), shape,
                    nordicSurface, 0L, 0.0F, t94.W(2010838735, new dx2(messageCount, chats, busy, onChoose, onDismiss,
                    query, 1), parentComposer), parentComposer, 12583302, 120);
        }
        return i05.a;
    }

    /**
     * Picker body, top to bottom: title, search field, the filtered list with weight 1, and a
     * button calling onDismiss that is placed by eu1.n0.
     */
    private static final i05 forwardChatPickerContent(int messageCount, List chats, boolean busy, mn1 onChoose,
            ln1 onDismiss, l23 query, di0 parentComposer, int changed) {
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            cz2 modifierCompanion = cz2.X;
            fz2 columnModifier = androidx.compose.foundation.layout.a.j(modifierCompanion, 18.0F);
            le0 columnMeasurePolicy = je0.a(sg.c, eu1.l0, parentComposer, 0);
            ki0 columnComposer = (ki0) parentComposer;
            int compositeKeyHash = columnComposer.P;
            te3 localMap = columnComposer.m();
            fz2 materialized = nt2.R(parentComposer, columnModifier);
            dj0 factory = xh0.b;
            ki0 nodeComposer = (ki0) parentComposer;
            nodeComposer.a0();
            if (nodeComposer.O) {
                nodeComposer.l(factory);
            } else {
                nodeComposer.j0();
            }
            u15.a(parentComposer, xh0.e, columnMeasurePolicy);
            u15.a(parentComposer, xh0.d, localMap);
            ad setCompositeKeyHash = xh0.f;
            if (nodeComposer.O || !c42.h(nodeComposer.M(), compositeKeyHash)) {
                r10.s(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash);
            }
            u15.a(parentComposer, xh0.c, materialized);
            // Counts above 1 use the first text, with messageCount added through r10.d. Counts of
            // 0 and 1 share the second text.
            mq4.b(messageCount > 1
                    ? r10.d(messageCount,
                    "\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u00b7 ")
                    : "\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                    null, ColorKt.getNordicTextPrimary(), r22.f0(20), vl1.e0, null, 0L, null, 0L, 0, false, 0, 0, null,
                    parentComposer, 200064, 0, 131026);
            String queryText = forwardPickerQuery(query);
            fz2 searchModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.l(d.d(
                    modifierCompanion, 1.0F), 0.0F, 12.0F, 1), "forward_chat_search");
            // The change handler is created once and writes straight into query. It needs no key
            // because query is itself remembered once for this call site.
            Object onQueryChange = nodeComposer.M();
            g7 empty = bi0.a;
            if (onQueryChange == empty) {
                onQueryChange = new zk(query, 22);
                nodeComposer.g0(onQueryChange);
            }
            qa3.a(queryText, (mn1) onQueryChange, searchModifier, false, false, null, null,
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
                if (!uh4.z0(forwardPickerQuery(query))
                        && !uh4.p0(entity.getTitle(), uh4.V0(forwardPickerQuery(query)).toString(), true)
                        && !uh4.p0(entity.getUsername(), uh4.V0(forwardPickerQuery(query)).toString(), true)) {
                    continue;
                }
                filteredChats.add(item);
            }
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, false);
            // filteredChats is a new list on every pass. The list content is rebuilt whenever it,
            // busy or onChoose reports a change.
            boolean itemsChanged = nodeComposer.h(filteredChats) | nodeComposer.g(busy) | nodeComposer.f(onChoose);
            Object listContent = nodeComposer.M();
            if (itemsChanged || listContent == empty) {
                listContent = new au(filteredChats, busy, onChoose);
                nodeComposer.g0(listContent);
            }
            r22.j(weight, null, null, null, null, null, false, (mn1) listContent, parentComposer, 0, 254);
            js horizontalAlignment = eu1.n0;
            jv.d(onDismiss, new HorizontalAlignElement(horizontalAlignment), false, null, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_212264836$app(), parentComposer,
                    805306368, 508);
            nodeComposer.q(true);
        }
        return i05.a;
    }

    /**
     * Fills scope with one entry per distinct chat id. When chats is empty it also adds a fixed
     * entry through he2.a.
     */
    private static final i05 forwardChatPickerItems(List chats, boolean busy, mn1 onChoose, he2 scope) {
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
        ia0 key = new ia0(29);
        ForwardChatItemsNoKey contentType = ForwardChatItemsNoKey.INSTANCE;
        int size = distinctChats.size();
        ForwardChatItemsKey itemKey = new ForwardChatItemsKey(key, distinctChats);
        ForwardChatItemsContentType itemContentType = new ForwardChatItemsContentType(contentType, distinctChats);
        ForwardChatItemContent itemContent = new ForwardChatItemContent(distinctChats, busy, onChoose);
        ch0 content = new ch0(itemContent, true, -632812321);
        ((zd2) scope).d0(size, itemKey, itemContentType, content);
        // Tests the input list. Dropping repeats never empties a non-empty list, so this equals
        // distinctChats being empty.
        if (chats.isEmpty()) {
            he2.a(scope, null, ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$714535434$app(), 3);
        }
        return i05.a;
    }

    private static final Object forwardChatKey(ChatEntity entity) {
        return entity.getId();
    }

    private static final i05 onForwardQueryChange(l23 query, String value) {
        setForwardPickerQuery(query, value);
        return i05.a;
    }

    private static final i05 restartForwardChatPicker(List chats, int messageCount, boolean busy, ln1 onDismiss,
            mn1 onChoose, int changed, int defaults, di0 composer, int force) {
        ForwardChatPicker(chats, messageCount, busy, onDismiss, onChoose, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }

    private static final void setForwardPickerQuery(l23 query, String value) {
        query.setValue(value);
    }

    /**
     * Action menu for one message. Fifteen slots of three bits do not fit in one int, so $dirty
     * holds message through onPin (bits 1–30) and $dirty1 holds onEdit through onDismiss. Bits of
     * defaults: 2 uses r71.X for peerChats, 4 sets isChannel false, 8 sets canPin true, 0x1000
     * makes onDeleteEveryone null, and 0x2000 puts a remembered tp1(17) handler in place of
     * onCopyMessage.
     */
    public static final void MessageActionsDialog(
            DecryptedMessageUi message,
            List<ChatEntity> peerChats,
            boolean isChannel,
            boolean canPin,
            mn1 onReaction,
            ln1 onReply,
            mn1 onForwardToChat,
            ln1 onForwardToSaved,
            ln1 onOpenPhoto,
            ln1 onPin,
            mn1 onEdit,
            ln1 onDeleteSelf,
            ln1 onDeleteEveryone,
            ln1 onCopyMessage,
            ln1 onDismiss,
            di0 parentComposer,
            int changed,
            int changed1,
            int defaults
    ) {
        // All four state holders below are created with this policy.
        ar1 policy = ar1.B0;
        ki0 $composer = (ki0) parentComposer;
        $composer.Y(-1929130432);
        int $dirty;
        if ((changed & 6) == 0) {
            $dirty = ($composer.h(message) ? 4 : 2) | changed;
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
            $dirty |= $composer.h(peerChats) ? 32 : 16;
        } else {
            peerChats2 = peerChats;
        }
        int isChannelDefault = defaults & 4;
        if (isChannelDefault != 0) {
            $dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            $dirty |= $composer.g(isChannel) ? 256 : 128;
        }
        int canPinDefault = defaults & 8;
        if (canPinDefault != 0) {
            $dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            $dirty |= $composer.g(canPin) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            $dirty |= $composer.h(onReaction) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            $dirty |= $composer.h(onReply) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            $dirty |= $composer.h(onForwardToChat) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            $dirty |= $composer.h(onForwardToSaved) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            $dirty |= $composer.h(onOpenPhoto) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            $dirty |= $composer.h(onPin) ? 536870912 : 268435456;
        }
        int $dirty1;
        if ((changed1 & 6) == 0) {
            $dirty1 = changed1 | ($composer.h(onEdit) ? 4 : 2);
        } else {
            $dirty1 = changed1;
        }
        if ((changed1 & 0x30) == 0) {
            $dirty1 |= $composer.h(onDeleteSelf) ? 32 : 16;
        }
        int onDeleteEveryoneDefault = defaults & 0x1000;
        if (onDeleteEveryoneDefault != 0) {
            $dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            $dirty1 |= !$composer.h(onDeleteEveryone) ? 128 : 256;
        }
        int onCopyMessageDefault = defaults & 0x2000;
        if (onCopyMessageDefault != 0) {
            $dirty1 |= 0xc00;
        } else if ((changed1 & 0xc00) == 0) {
            $dirty1 |= $composer.h(onCopyMessage) ? 2048 : 1024;
        }
        if ((changed1 & 0x6000) == 0) {
            $dirty1 |= !$composer.h(onDismiss) ? 8192 : 16384;
        }
        ln1 onDeleteEveryone2;
        ln1 onCopyMessage2;
        // Skip test over both words: 0x12492493 against 0x12492492 checks bit 0 and the ten slots
        // of $dirty, and 0x2493 against 0x2492 checks the five slots of $dirty1.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x2493) == 9362 && $composer.D()) {
            $composer.Q();
            onDeleteEveryone2 = onDeleteEveryone;
            onCopyMessage2 = onCopyMessage;
        } else {
            if (peerChatsDefault != 0) {
                peerChats2 = r71.X;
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
            g7 empty = bi0.a;
            ln1 onCopyMessage3;
            if (onCopyMessageDefault != 0) {
                Object rememberedValue = $composer.M();
                if (rememberedValue == empty) {
                    rememberedValue = new tp1(17);
                    $composer.g0(rememberedValue);
                }
                onCopyMessage3 = (ln1) rememberedValue;
            } else {
                onCopyMessage3 = onCopyMessage;
            }
            // All dialog state is reset when another message is shown
            boolean idChanged = $composer.e(message.getId());
            Object rememberedValue = $composer.M();
            if (idChanged || rememberedValue == empty) {
                rememberedValue = b42.P(Boolean.FALSE, policy);
                $composer.g0(rememberedValue);
            }
            l23 forwardPickerShown = (l23) rememberedValue;
            // Each holder checks the id on its own, so all four are replaced on the same pass when
            // the id changes.
            boolean idChanged1 = $composer.e(message.getId());
            Object rememberedValue1 = $composer.M();
            if (idChanged1 || rememberedValue1 == empty) {
                rememberedValue1 = b42.P(Boolean.FALSE, policy);
                $composer.g0(rememberedValue1);
            }
            l23 selectingText = (l23) rememberedValue1;
            boolean idChanged2 = $composer.e(message.getId());
            Object rememberedValue2 = $composer.M();
            if (idChanged2 || rememberedValue2 == empty) {
                // Selection state is seeded from the message's decrypted text, so a new id also
                // brings in that message's text.
                rememberedValue2 = b42.P(new aq4(0L, 6, message.getDecryptedText()), policy);
                $composer.g0(rememberedValue2);
            }
            l23 textSelection = (l23) rememberedValue2;
            boolean idChanged3 = $composer.e(message.getId());
            Object rememberedValue3 = $composer.M();
            if (idChanged3 || rememberedValue3 == empty) {
                rememberedValue3 = b42.P(Boolean.FALSE, policy);
                $composer.g0(rememberedValue3);
            }
            l23 deleteConfirmShown = (l23) rememberedValue3;
            gc0 clipboard = (gc0) $composer.k(ej0.d);
            // While the picker is open it replaces the menu: only ForwardChatPicker is composed,
            // and the method returns early.
            if (isForwardPickerShown(forwardPickerShown)) {
                $composer.W(233555229);
                boolean pickerChanged = $composer.f(forwardPickerShown);
                Object onPickerDismiss = $composer.M();
                if (pickerChanged || onPickerDismiss == empty) {
                    onPickerDismiss = new xr1(forwardPickerShown, 15);
                    $composer.g0(onPickerDismiss);
                }
                // Forwarding from here is always for one message, so messageCount is 1 and busy
                // takes its default (defaults 4). $dirty >> 3 & 0xe moves the peerChats slot into
                // the first slot, and 0x30 fills the count slot. $dirty >> 6 & 0xe000 moves the
                // onForwardToChat slot (bits 19–21) to bits 13–15, which is the onChoose slot.
                ForwardChatPicker(peerChats2, 1, false, (ln1) onPickerDismiss, onForwardToChat, $composer,
                        $dirty >> 3 & 0xe | 0x30 | $dirty >> 6 & 0xe000, 4);
                $composer.q(false);
                // The early return skips the end of the method, so the restart callback is
                // registered here using variant 0 of gx2.
                rq3 scope = $composer.u();
                if (scope != null) {
                    scope.d = new gx2(message, peerChats2, isChannel, canPin, onReaction, onReply, onForwardToChat,
                            onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone2,
                            onCopyMessage3, onDismiss, changed, changed1, defaults, 0);
                    return;
                }
                return;
            }
            $composer.W(228881762);
            $composer.q(false);
            a01 dialogProperties = new a01(3);
            onCopyMessage2 = onCopyMessage3;
            fx2 menuContent = new fx2(message, onCopyMessage2, textSelection, selectingText, clipboard, onDismiss,
                    onPin, forwardPickerShown, onReply, onDeleteEveryone2, isChannel, canPin, onDeleteSelf,
                    onForwardToSaved, deleteConfirmShown, onReaction, onEdit, 1);
            // $dirty1 >> 12 & 0xe moves the onDismiss slot (bits 13–15) into the first slot.
            r8.a(onDismiss, dialogProperties, t94.W(1710918103, menuContent, $composer), $composer,
                    $dirty1 >> 12 & 0xe | 0x1b0, 0);
            // The delete confirmation is composed alongside the menu dialog, not instead of it.
            if (isDeleteConfirmShown(deleteConfirmShown)) {
                $composer.W(239110398);
                long nordicSurface = ColorKt.getNordicSurface();
                boolean confirmChanged = $composer.f(deleteConfirmShown);
                Object onConfirmDismiss = $composer.M();
                if (confirmChanged || onConfirmDismiss == empty) {
                    onConfirmDismiss = new xr1(deleteConfirmShown, 16);
                    $composer.g0(onConfirmDismiss);
                }
                jp3.a((ln1) onConfirmDismiss, t94.W(1186151626, new hx2(0, onOpenPhoto), $composer), null,
                        t94.W(-417307256, new q00(deleteConfirmShown, 17), $composer), null,
                        ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_2020766138$app(),
                        t94.W(-675011931, new gu(6, message), $composer), null, nordicSurface, 0L, 0L, 0L, null,
                        $composer, 102435888, 0, 16020);
            } else {
                $composer.W(228881762);
            }
            $composer.q(false);
        }
        // Registered using variant 1 of gx2 and the values after defaults, including the
        // remembered onCopyMessage handler.
        rq3 scope = $composer.u();
        if (scope != null) {
            scope.d = new gx2(message, peerChats2, isChannel, canPin, onReaction, onReply, onForwardToChat,
                    onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone2, onCopyMessage2,
                    onDismiss, changed, changed1, defaults, 1);
        }
    }

    private static final i05 emptyDialogAction() {
        return i05.a;
    }

    private static final boolean isForwardPickerShown(l23 forwardPickerShown) {
        return (Boolean) forwardPickerShown.getValue();
    }

    private static final void setForwardPickerShown(l23 forwardPickerShown, boolean shown) {
        forwardPickerShown.setValue(shown);
    }

    private static final boolean isSelectingText(l23 selectingText) {
        return (Boolean) selectingText.getValue();
    }

    private static final void setSelectingText(l23 selectingText, boolean selecting) {
        selectingText.setValue(selecting);
    }

    private static final aq4 textSelectionValue(l23 textSelection) {
        return (aq4) textSelection.getValue();
    }

    private static final void setTextSelectionValue(l23 textSelection, aq4 value) {
        textSelection.setValue(value);
    }

    private static final boolean isDeleteConfirmShown(l23 deleteConfirmShown) {
        return (Boolean) deleteConfirmShown.getValue();
    }

    private static final void setDeleteConfirmShown(l23 deleteConfirmShown, boolean shown) {
        deleteConfirmShown.setValue(shown);
    }

    private static final i05 hideForwardPicker(l23 forwardPickerShown) {
        setForwardPickerShown(forwardPickerShown, false);
        return i05.a;
    }

    /**
     * Restart for the picker branch. Only changed gets bit 0, while changed1 goes through r22.G0
     * as it is.
     */
    private static final i05 restartMessageActionsDialogWithPicker(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, mn1 onReaction, ln1 onReply, mn1 onForwardToChat,
            ln1 onForwardToSaved, ln1 onOpenPhoto, ln1 onPin, mn1 onEdit, ln1 onDeleteSelf, ln1 onDeleteEveryone,
            ln1 onCopyMessage, ln1 onDismiss, int changed, int changed1, int defaults, di0 composer, int force) {
        MessageActionsDialog(message, peerChats, isChannel, canPin, onReaction, onReply, onForwardToChat,
                onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone, onCopyMessage,
                onDismiss, composer, r22.G0(changed | 1), r22.G0(changed1), defaults);
        return i05.a;
    }

    /**
     * Outer surface of the menu. The content is built by fx2 with variant 0 and receives every
     * argument unchanged.
     */
    private static final i05 messageActionsSurface(DecryptedMessageUi message, ln1 onCopyMessage, l23 textSelection,
            l23 selectingText, gc0 clipboard, ln1 onDismiss, ln1 onPin, l23 forwardPickerShown, ln1 onReply,
            ln1 onDeleteEveryone, boolean isChannel, boolean canPin, ln1 onDeleteSelf, ln1 onForwardToSaved,
            l23 deleteConfirmShown, mn1 onReaction, mn1 onEdit, di0 parentComposer, int changed) {
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            long nordicSurface = ColorKt.getNordicSurface();
            dx3 shape = ex3.b(20.0F);
            rk4.a(androidx.compose.ui.platform.a.a(d.h(androidx.compose.foundation.layout.a.j(d.d(d.r(cz2.X, 360.0F,
                    1), 1.0F), 12.0F), 0.0F, 560.0F, 1), "message_actions_menu"), shape, nordicSurface, 0L, 0.0F,
                    t94.W(-777266318,
                    new fx2(message, onCopyMessage, textSelection, selectingText, clipboard, onDismiss, onPin,
                    forwardPickerShown, onReply, onDeleteEveryone, isChannel, canPin, onDeleteSelf, onForwardToSaved,
                    deleteConfirmShown, onReaction, onEdit, 0), parentComposer), parentComposer, 12583302, 120);
        }
        return i05.a;
    }

    /**
     * Menu body, top to bottom: a header with the title and a button calling onDismiss, the
     * reaction row, a recovery notice when content is missing, the text preview or selection area,
     * the action rows, and a note when canPin is false.
     */
    private static final i05 messageActionsMenuContent(DecryptedMessageUi message, ln1 onCopyMessage,
            l23 textSelection, l23 selectingText, gc0 clipboard, ln1 onDismiss, ln1 onPin, l23 forwardPickerShown,
            ln1 onReply, ln1 onDeleteEveryone, boolean isChannel, boolean canPin, ln1 onDeleteSelf,
            ln1 onForwardToSaved, l23 deleteConfirmShown, mn1 onReaction, mn1 onEdit, di0 parentComposer,
            int changed) {
        js horizontalAlignment = eu1.l0;
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            cz2 modifierCompanion = cz2.X;
            fz2 columnModifier = nx4.h0(androidx.compose.foundation.layout.a.j(modifierCompanion, 12.0F),
                    nx4.T(parentComposer));
            og verticalArrangement = sg.c;
            le0 columnMeasurePolicy = je0.a(verticalArrangement, horizontalAlignment, parentComposer, 0);
            ki0 menuComposer = (ki0) parentComposer;
            int columnKeyHash = menuComposer.P;
            te3 columnLocalMap = menuComposer.m();
            fz2 columnMaterialized = nt2.R(menuComposer, columnModifier);
            dj0 factory = xh0.b;
            menuComposer.a0();
            if (menuComposer.O) {
                menuComposer.l(factory);
            } else {
                menuComposer.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(menuComposer, setMeasurePolicy, columnMeasurePolicy);
            ad setLocalMap = xh0.d;
            u15.a(menuComposer, setLocalMap, columnLocalMap);
            ad setCompositeKeyHash = xh0.f;
            if (menuComposer.O || !c42.h(menuComposer.M(), columnKeyHash)) {
                r10.s(columnKeyHash, menuComposer, columnKeyHash, setCompositeKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a(menuComposer, setModifier, columnMaterialized);
            fz2 headerModifier = d.d(modifierCompanion, 1.0F);
            ks verticalAlignment = eu1.j0;
            kx3 headerMeasurePolicy = jx3.a(sg.a, verticalAlignment, menuComposer, 48);
            int headerKeyHash = menuComposer.P;
            te3 headerLocalMap = menuComposer.m();
            fz2 headerMaterialized = nt2.R(menuComposer, headerModifier);
            menuComposer.a0();
            if (menuComposer.O) {
                menuComposer.l(factory);
            } else {
                menuComposer.j0();
            }
            u15.a(menuComposer, setMeasurePolicy, headerMeasurePolicy);
            u15.a(menuComposer, setLocalMap, headerLocalMap);
            if (menuComposer.O || !c42.h(menuComposer.M(), headerKeyHash)) {
                r10.s(headerKeyHash, menuComposer, headerKeyHash, setCompositeKeyHash);
            }
            u15.a(menuComposer, setModifier, headerMaterialized);
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long titleSize = r22.f0(16);
            vl1 titleWeight = vl1.e0;
            mq4.b("\u0414\u0435\u0439\u0441\u0442\u0432\u0438\u044f",
                    androidx.compose.foundation.layout.a.n(lx3.a(modifierCompanion), 8.0F, 0.0F, 0.0F, 0.0F, 14),
                    nordicTextPrimary, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, menuComposer,
                    200070, 0, 131024);
            jv.b(onDismiss, d.l(modifierCompanion, 48.0F), false, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_1953691429$app(), menuComposer, 196656,
                    28);
            menuComposer.q(true);
            fz2 reactionsModifier = d.d(modifierCompanion, 1.0F);
            ks reactionsAlignment = eu1.i0;
            kx3 reactionsMeasurePolicy = jx3.a(sg.e, reactionsAlignment, menuComposer, 6);
            int reactionsKeyHash = menuComposer.P;
            te3 reactionsLocalMap = menuComposer.m();
            fz2 reactionsMaterialized = nt2.R(menuComposer, reactionsModifier);
            menuComposer.a0();
            if (menuComposer.O) {
                menuComposer.l(factory);
            } else {
                menuComposer.j0();
            }
            u15.a(menuComposer, setMeasurePolicy, reactionsMeasurePolicy);
            u15.a(menuComposer, setLocalMap, reactionsLocalMap);
            if (menuComposer.O || !c42.h(menuComposer.M(), reactionsKeyHash)) {
                r10.s(reactionsKeyHash, menuComposer, reactionsKeyHash, setCompositeKeyHash);
            }
            u15.a(menuComposer, setModifier, reactionsMaterialized);
            menuComposer.W(-733572385);
            // Five fixed reactions in this order. Each tap handler is remembered per reaction
            // string and onReaction.
            Iterator reactions = r8.o0(new String[]{"\u2764\ufe0f", "\ud83d\udd25", "\ud83d\udc4d", "\ud83d\ude4f",
                    "\ud83d\udc4f"}).iterator();
            g7 empty;
            while (true) {
                boolean hasNext = reactions.hasNext();
                empty = bi0.a;
                if (!hasNext) {
                    break;
                }
                String reaction = (String) reactions.next();
                fz2 reactionSize = d.l(modifierCompanion, 48.0F);
                boolean reactionChanged = menuComposer.f(onReaction) | menuComposer.f(reaction);
                Object onReactionClick = menuComposer.M();
                if (reactionChanged || onReactionClick == empty) {
                    onReactionClick = new q90(13, onReaction, reaction);
                    menuComposer.g0(onReactionClick);
                }
                fz2 reactionModifier = a.f(reactionSize, false, null, null, (ln1) onReactionClick, 7);
                xt2 boxMeasurePolicy = qv.e(eu1.d0, false);
                int boxKeyHash = menuComposer.P;
                te3 boxLocalMap = menuComposer.m();
                fz2 boxMaterialized = nt2.R(menuComposer, reactionModifier);
                dj0 boxFactory = xh0.b;
                menuComposer.a0();
                if (menuComposer.O) {
                    menuComposer.l(boxFactory);
                } else {
                    menuComposer.j0();
                }
                u15.a(menuComposer, xh0.e, boxMeasurePolicy);
                u15.a(menuComposer, xh0.d, boxLocalMap);
                ad boxSetKeyHash = xh0.f;
                if (menuComposer.O || !c42.h(menuComposer.M(), boxKeyHash)) {
                    r10.s(boxKeyHash, menuComposer, boxKeyHash, boxSetKeyHash);
                }
                u15.a(menuComposer, xh0.c, boxMaterialized);
                mq4.b(reaction, null, 0L, r22.f0(23), null, null, 0L, null, 0L, 0, false, 0, 0, null, menuComposer,
                        3072, 0, 131062);
                menuComposer.q(true);
            }
            menuComposer.q(false);
            menuComposer.q(true);
            // Missing content shows a notice and a retry row whose click is built from
            // onCopyMessage.
            if (!message.isContentAvailable()) {
                menuComposer.W(594168036);
                mq4.b("\u0421\u043e\u0434\u0435\u0440\u0436\u0438\u043c\u043e\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u0435\u0449\u0451 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u0430\u0432\u043b\u0438\u0432\u0430\u0435\u0442\u0441\u044f.",
                        null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        menuComposer, 390, 0, 131066);
                boolean retryChanged = menuComposer.f(onCopyMessage);
                Object onRetry = menuComposer.M();
                if (retryChanged || onRetry == empty) {
                    onRetry = new gl(3, onCopyMessage);
                    menuComposer.g0(onRetry);
                }
                // changed 54 is 6 | 0x30, both low bits of the title and tag slots, so those
                // constant strings are never checked. defaults 28 is 4 | 8 | 16, so the passed
                // false, false and 0 are replaced with danger false, enabled true and the refresh
                // icon.
                ActionRow("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435",
                        "retry_message_recovery", false, false, 0, (ln1) onRetry, menuComposer, 54, 28);
            } else {
                menuComposer.W(588054278);
            }
            menuComposer.q(false);
            // The preview or selection area needs available content, an attachment type of exactly
            // "NONE", and text for which uh4.z0 is false.
            if (message.isContentAvailable() && c42.h(message.getAttachmentType(), "NONE")
                    && !uh4.z0(message.getDecryptedText())) {
                menuComposer.W(594564247);
                if (isSelectingText(selectingText)) {
                    menuComposer.W(594582847);
                    aq4 selection = textSelectionValue(textSelection);
                    fr4 textStyle = new fr4(ColorKt.getNordicTextPrimary(), r22.f0(15), null, null, 0L, 0, 0L,
                            16777212);
                    qe4 cursorBrush = new qe4(ColorKt.getNordicAccentBlue());
                    fz2 fieldModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.b(
                            nx4.h0(d.h(d.d(modifierCompanion, 1.0F), 0.0F, 180.0F, 1), nx4.T(menuComposer)),
                            ColorKt.getNordicBg(), ex3.b(12.0F)), 12.0F), "message_selectable_text");
                    boolean selectionChanged = menuComposer.f(textSelection);
                    Object onSelectionChange = menuComposer.M();
                    if (selectionChanged || onSelectionChange == empty) {
                        onSelectionChange = new zk(textSelection, 21);
                        menuComposer.g0(onSelectionChange);
                    }
                    rr.a(selection, (mn1) onSelectionChange, fieldModifier, false, true, textStyle, null, null, 0, 0,
                            null, null, cursorBrush, null, menuComposer, 221184);
                    fz2 actionsModifier = androidx.compose.foundation.layout.a.n(d.d(modifierCompanion, 1.0F), 0.0F,
                            4.0F, 0.0F, 0.0F, 13);
                    le0 actionsMeasurePolicy = je0.a(verticalArrangement, horizontalAlignment, menuComposer, 0);
                    int actionsKeyHash = menuComposer.P;
                    te3 actionsLocalMap = menuComposer.m();
                    fz2 actionsMaterialized = nt2.R(menuComposer, actionsModifier);
                    dj0 actionsFactory = xh0.b;
                    menuComposer.a0();
                    if (menuComposer.O) {
                        menuComposer.l(actionsFactory);
                    } else {
                        menuComposer.j0();
                    }
                    u15.a(menuComposer, xh0.e, actionsMeasurePolicy);
                    u15.a(menuComposer, xh0.d, actionsLocalMap);
                    ad actionsSetKeyHash = xh0.f;
                    if (menuComposer.O || !c42.h(menuComposer.M(), actionsKeyHash)) {
                        r10.s(actionsKeyHash, menuComposer, actionsKeyHash, actionsSetKeyHash);
                    }
                    u15.a(menuComposer, xh0.c, actionsMaterialized);
                    // Copy is enabled from the selection range through yq4.b, while quote is
                    // enabled from the extracted substring. The two rows can therefore differ.
                    boolean hasSelection = !yq4.b(textSelectionValue(textSelection).b);
                    int copyIcon = R.drawable.ic_action_copy;
                    boolean copyChanged = menuComposer.h(clipboard) | menuComposer.f(textSelection)
                            | menuComposer.f(onDismiss);
                    Object onCopySelection = menuComposer.M();
                    if (copyChanged || onCopySelection == empty) {
                        onCopySelection = new f00(13, clipboard, onDismiss, textSelection);
                        menuComposer.g0(onCopySelection);
                    }
                    // defaults 4 replaces only danger. enabled and the copy icon are used as
                    // passed.
                    ActionRow("\u041a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u043e\u0435",
                            "copy_selected_text", false, hasSelection, copyIcon, (ln1) onCopySelection, menuComposer,
                            54, 4);
                    boolean hasSelectedText = !uh4.z0(selectedMessageText(textSelectionValue(textSelection)));
                    int quoteIcon = R.drawable.ic_action_quote;
                    boolean quoteChanged = menuComposer.f(onEdit) | menuComposer.f(textSelection);
                    Object onQuote = menuComposer.M();
                    if (quoteChanged || onQuote == empty) {
                        onQuote = new yl(onEdit, textSelection, 3);
                        menuComposer.g0(onQuote);
                    }
                    ActionRow("\u0426\u0438\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c", "quote_selected_text",
                            false, hasSelectedText, quoteIcon, (ln1) onQuote, menuComposer, 54, 4);
                    menuComposer.q(true);
                    menuComposer.q(false);
                } else {
                    // Outside selection mode the decrypted text is shown in a tappable preview
                    // instead of an editable field.
                    menuComposer.W(595691903);
                    fz2 previewBackground = a.b(d.d(modifierCompanion, 1.0F), ColorKt.getNordicBg(), ex3.b(12.0F));
                    boolean startChanged = menuComposer.f(selectingText) | menuComposer.f(textSelection);
                    Object onStartSelection = menuComposer.M();
                    if (startChanged || onStartSelection == empty) {
                        onStartSelection = new y80(selectingText, textSelection, 7);
                        menuComposer.g0(onStartSelection);
                    }
                    fz2 previewModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(
                            a.f(previewBackground, false, null, null, (ln1) onStartSelection, 7), 8.0F),
                            "select_message_text");
                    le0 previewMeasurePolicy = je0.a(verticalArrangement, horizontalAlignment, menuComposer, 0);
                    int previewKeyHash = menuComposer.P;
                    te3 previewLocalMap = menuComposer.m();
                    fz2 previewMaterialized = nt2.R(menuComposer, previewModifier);
                    dj0 previewFactory = xh0.b;
                    menuComposer.a0();
                    if (menuComposer.O) {
                        menuComposer.l(previewFactory);
                    } else {
                        menuComposer.j0();
                    }
                    u15.a(menuComposer, xh0.e, previewMeasurePolicy);
                    u15.a(menuComposer, xh0.d, previewLocalMap);
                    ad previewSetKeyHash = xh0.f;
                    if (menuComposer.O || !c42.h(menuComposer.M(), previewKeyHash)) {
                        r10.s(previewKeyHash, menuComposer, previewKeyHash, previewSetKeyHash);
                    }
                    u15.a(menuComposer, xh0.c, previewMaterialized);
                    mq4.b(message.getDecryptedText(), null, ColorKt.getNordicTextSecondary(), r22.f0(14), null, null,
                            0L, null, r22.f0(18), 2, false, 2, 0, null, menuComposer, 3456, 3126, 119794);
                    mq4.b("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0447\u0430\u0441\u0442\u044c \u0442\u0435\u043a\u0441\u0442\u0430",
                            null, ColorKt.getNordicAccentBlue(), r22.f0(12), null, null, 0L, null, r22.f0(16), 0,
                            false, 0, 0, null, menuComposer, 3462, 6, 130034);
                    menuComposer.q(true);
                    menuComposer.q(false);
                }
            } else {
                menuComposer.W(588054278);
            }
            menuComposer.q(false);
            // Rebuilt on every pass. The list order is the order on screen: copy_message_text,
            // reply, forward, saved, open photo, pin, edit, delete.
            ArrayList actions = new ArrayList<>();
            // Copying the whole text is left out while text is being selected.
            if (message.isContentAvailable() && c42.h(message.getAttachmentType(), "NONE")
                    && !isSelectingText(selectingText) && !uh4.z0(message.getDecryptedText())) {
                menuComposer.W(-812040122);
                boolean copyChanged = menuComposer.h(clipboard) | menuComposer.h(message) | menuComposer.f(onDismiss);
                Object onCopyText = menuComposer.M();
                if (copyChanged || onCopyText == empty) {
                    onCopyText = new f00(14, clipboard, message, onDismiss);
                    menuComposer.g0(onCopyText);
                }
                ln1 copyAction = (ln1) onCopyText;
                actions.add(new MessageMenuAction("\u041a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c",
                        "copy_message_text", false, false, copyAction, 12, null));
            } else {
                menuComposer.W(588054278);
            }
            menuComposer.q(false);
            // The reply, forward and saved rows are disabled when the content is not available.
            actions.add(new MessageMenuAction("\u041e\u0442\u0432\u0435\u0442\u0438\u0442\u044c",
                    "reply_message_action", false, message.isContentAvailable(), onPin, 4, null));
            boolean contentAvailable = message.isContentAvailable();
            boolean forwardChanged = menuComposer.f(forwardPickerShown);
            Object onForward = menuComposer.M();
            if (forwardChanged || onForward == empty) {
                onForward = new xr1(forwardPickerShown, 12);
                menuComposer.g0(onForward);
            }
            ln1 forwardAction = (ln1) onForward;
            actions.add(new MessageMenuAction("\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c",
                    "forward_to_chat_action_button", false, contentAvailable, forwardAction, 4, null));
            actions.add(new MessageMenuAction("\u0412 \u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435",
                    "forward_to_saved_action_button", false, message.isContentAvailable(), onReply, 4, null));
            // The open-photo row exists only when this handler is non-null. MessageActionsDialog
            // passes null when the 0x1000 default is set.
            if (onDeleteEveryone != null) {
                actions.add(new MessageMenuAction("\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0444\u043e\u0442\u043e",
                        "open_photo_action", false, false, onDeleteEveryone, 12, null));
            }
            MessageMenuAction pinAction;
            // The title switches on isChannel, and so does the icon in messageActionIcon. The row
            // is enabled only when canPin is true and the content is available.
            pinAction = new MessageMenuAction(isChannel ? "\u041e\u0442\u043a\u0440\u0435\u043f\u0438\u0442\u044c"
                    : "\u0417\u0430\u043a\u0440\u0435\u043f\u0438\u0442\u044c", "pin_message_action", false,
                    canPin && message.isContentAvailable(), onDeleteSelf, 4, null);
            actions.add(pinAction);
            // Edit is offered only for outgoing messages with available content and attachment
            // type "NONE".
            if (message.isContentAvailable() && message.isOutgoing() && c42.h(message.getAttachmentType(), "NONE")) {
                actions.add(new MessageMenuAction("\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c",
                        "edit_message_action_button", false, false, onForwardToSaved, 12, null));
            }
            // The delete title follows isOutgoing, as does the confirmation text in
            // deleteConfirmText.
            String deleteTitle = message.isOutgoing()
                    ? "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0443 \u0432\u0441\u0435\u0445"
                    : "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0443 \u043c\u0435\u043d\u044f";
            boolean deleteChanged = menuComposer.f(deleteConfirmShown);
            Object onDelete = menuComposer.M();
            if (deleteChanged || onDelete == empty) {
                onDelete = new xr1(deleteConfirmShown, 13);
                menuComposer.g0(onDelete);
            }
            ln1 deleteAction = (ln1) onDelete;
            actions.add(new MessageMenuAction(deleteTitle, "delete_message_action_button", true, false, deleteAction,
                    8, null));
            menuComposer.W(-811997669);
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
            menuComposer.q(false);
            // Shown below the rows whenever canPin is false.
            if (!canPin) {
                menuComposer.W(-811989703);
                mq4.b("\u0417\u0430\u043a\u0440\u0435\u043f\u043b\u0435\u043d\u0438\u044f\u043c\u0438 \u0443\u043f\u0440\u0430\u0432\u043b\u044f\u044e\u0442 \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u044b",
                        null, ColorKt.getNordicTextSecondary(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, menuComposer, 3462, 0, 131058);
            } else {
                menuComposer.W(588054278);
            }
            menuComposer.q(false);
            menuComposer.q(true);
        }
        return i05.a;
    }

    private static final i05 sendReaction(mn1 onReaction, String reaction) {
        onReaction.invoke(reaction);
        return i05.a;
    }

    private static final i05 retryRecovery(ln1 onRetry) {
        onRetry.invoke();
        return i05.a;
    }

    private static final i05 onSelectableTextChange(l23 textSelection, aq4 value) {
        setTextSelectionValue(textSelection, value);
        return i05.a;
    }

    /**
     * Copies the selected part, then closes the dialog through onDismiss.
     */
    private static final i05 copySelectedText(gc0 clipboard, ln1 onDismiss, l23 textSelection) {
        ye selectedText = new ye(selectedMessageText(textSelectionValue(textSelection)), null, 6);
        ((a7) clipboard).a(selectedText);
        onDismiss.invoke();
        return i05.a;
    }

    /**
     * Hands the selected part to onEdit without dismissing the dialog.
     */
    private static final i05 quoteSelectedText(mn1 onEdit, l23 textSelection) {
        onEdit.invoke(selectedMessageText(textSelectionValue(textSelection)));
        return i05.a;
    }

    // Switches to selection mode with the whole text selected
    private static final i05 startTextSelection(l23 selectingText, l23 textSelection) {
        setSelectingText(selectingText, true);
        setTextSelectionValue(textSelection,
                aq4.a(textSelectionValue(textSelection), null,
                jv.e(0, textSelectionValue(textSelection).a.X.length()), 5));
        return i05.a;
    }

    /**
     * Copies the full decrypted text, not any selection, and then dismisses.
     */
    private static final i05 copyMessageText(gc0 clipboard, DecryptedMessageUi message, ln1 onDismiss) {
        ye messageText = new ye(message.getDecryptedText(), null, 6);
        ((a7) clipboard).a(messageText);
        onDismiss.invoke();
        return i05.a;
    }

    private static final i05 showForwardPicker(l23 forwardPickerShown) {
        setForwardPickerShown(forwardPickerShown, true);
        return i05.a;
    }

    private static final i05 showDeleteConfirm(l23 deleteConfirmShown) {
        setDeleteConfirmShown(deleteConfirmShown, true);
        return i05.a;
    }

    private static final i05 hideDeleteConfirm(l23 deleteConfirmShown) {
        setDeleteConfirmShown(deleteConfirmShown, false);
        return i05.a;
    }

    private static final i05 deleteConfirmButton(ln1 onConfirm, di0 parentComposer, int changed) {
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            jv.d(onConfirm, null, false, null, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$_1796981715$app(), parentComposer,
                    805306368, 510);
        }
        return i05.a;
    }

    private static final i05 deleteDismissButton(l23 deleteConfirmShown, di0 parentComposer, int changed) {
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            ki0 buttonComposer = (ki0) parentComposer;
            boolean stateChanged = buttonComposer.f(deleteConfirmShown);
            Object onCancel = buttonComposer.M();
            if (stateChanged || onCancel == bi0.a) {
                onCancel = new xr1(deleteConfirmShown, 14);
                buttonComposer.g0(onCancel);
            }
            jv.d((ln1) onCancel, null, false, null, null, null,
                    ComposableSingletons$MessageActionsKt.INSTANCE.getLambda$894526699$app(), buttonComposer,
                    805306368, 510);
        }
        return i05.a;
    }

    private static final i05 cancelDeleteConfirm(l23 deleteConfirmShown) {
        setDeleteConfirmShown(deleteConfirmShown, false);
        return i05.a;
    }

    /**
     * Explanation under the confirmation title. It switches on isOutgoing, as the delete row title
     * does.
     */
    private static final i05 deleteConfirmText(DecryptedMessageUi message, di0 parentComposer, int changed) {
        ki0 composer;
        if ((changed & 3) == 2 && (composer = (ki0) parentComposer).D()) {
            composer.Q();
        } else {
            mq4.b(message.isOutgoing()
                    ? "\u041e\u043d\u043e \u0431\u0443\u0434\u0435\u0442 \u0443\u0434\u0430\u043b\u0435\u043d\u043e \u0443 \u0432\u0441\u0435\u0445 \u0443\u0447\u0430\u0441\u0442\u043d\u0438\u043a\u043e\u0432."
                    : "\u041e\u043d\u043e \u0438\u0441\u0447\u0435\u0437\u043d\u0435\u0442 \u0442\u043e\u043b\u044c\u043a\u043e \u0443 \u0432\u0430\u0441.",
                    null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    parentComposer, 384, 0, 131066);
        }
        return i05.a;
    }

    private static final i05 restartMessageActionsDialog(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, mn1 onReaction, ln1 onReply, mn1 onForwardToChat,
            ln1 onForwardToSaved, ln1 onOpenPhoto, ln1 onPin, mn1 onEdit, ln1 onDeleteSelf, ln1 onDeleteEveryone,
            ln1 onCopyMessage, ln1 onDismiss, int changed, int changed1, int defaults, di0 composer, int force) {
        MessageActionsDialog(message, peerChats, isChannel, canPin, onReaction, onReply, onForwardToChat,
                onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone, onCopyMessage,
                onDismiss, composer, r22.G0(changed | 1), r22.G0(changed1), defaults);
        return i05.a;
    }

    /**
     * Reply preview: an accent bar, then the header and the excerpt. Bit 2 of defaults sets
     * inverted false, and bit 4 puts a remembered tp1(18) handler in place of onClick.
     */
    public static final void ReplyPreview(MessageReply reply, boolean inverted, ln1 onClick, di0 parentComposer,
            int changed, int defaults) {
        ki0 composer = (ki0) parentComposer;
        composer.Y(1460160855);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.f(reply) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int invertedDefault = defaults & 2;
        if (invertedDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.g(inverted) ? 32 : 16;
        }
        int onClickDefault = defaults & 4;
        ln1 clickAction;
        if (onClickDefault != 0) {
            dirty |= 0x180;
            clickAction = onClick;
        } else if ((changed & 0x180) == 0) {
            clickAction = onClick;
            dirty |= composer.h(onClick) ? 256 : 128;
        } else {
            clickAction = onClick;
        }
        // 0x93 against 0x92: bit 0 must be clear and all three slots must hold the smaller value
        // before the body can be skipped.
        if ((dirty & 0x93) == 146 && composer.D()) {
            composer.Q();
        } else {
            if (invertedDefault != 0) {
                inverted = false;
            }
            if (onClickDefault != 0) {
                Object remembered = composer.M();
                if (remembered == bi0.a) {
                    remembered = new tp1(18);
                    composer.g0(remembered);
                }
                clickAction = (ln1) remembered;
            }
            // Inverted previews use td0.d instead of the accent blue. The background is this
            // colour at 0.08 alpha, and the excerpt uses it at 0.8.
            long accent = inverted ? td0.d : ColorKt.getNordicAccentBlue();
            cz2 modifierCompanion = cz2.X;
            fz2 previewModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.b(a.f(
                    d.r(modifierCompanion, 250.0F, 1),
                    false,
                    "\u041f\u0435\u0440\u0435\u0439\u0442\u0438 \u043a \u0438\u0441\u0445\u043e\u0434\u043d\u043e\u043c\u0443 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044e",
                    null, clickAction, 5), td0.c(accent, 0.08F, 0.0F, 14), ex3.b(8.0F)), 8.0F), "reply_preview");
            kx3 rowMeasurePolicy = jx3.a(sg.a, eu1.i0, composer, 0);
            int rowKeyHash = composer.P;
            te3 rowLocalMap = composer.m();
            fz2 rowMaterialized = nt2.R(composer, previewModifier);
            dj0 factory = xh0.b;
            composer.a0();
            if (composer.O) {
                composer.l(factory);
            } else {
                composer.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composer, setMeasurePolicy, rowMeasurePolicy);
            ad setLocalMap = xh0.d;
            u15.a(composer, setLocalMap, rowLocalMap);
            ad setCompositeKeyHash = xh0.f;
            if (composer.O || !c42.h(composer.M(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a(composer, setModifier, rowMaterialized);
            qv.a(a.b(d.f(d.p(modifierCompanion, 3.0F), 34.0F), accent, ex3.b(2.0F)), composer, 0);
            fz2 textsModifier = androidx.compose.foundation.layout.a.n(modifierCompanion, 8.0F, 0.0F, 0.0F, 0.0F, 14);
            le0 columnMeasurePolicy = je0.a(sg.c, eu1.l0, composer, 0);
            int columnKeyHash = composer.P;
            te3 columnLocalMap = composer.m();
            fz2 columnMaterialized = nt2.R(composer, textsModifier);
            composer.a0();
            if (composer.O) {
                composer.l(factory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, columnMeasurePolicy);
            u15.a(composer, setLocalMap, columnLocalMap);
            if (composer.O || !c42.h(composer.M(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, setModifier, columnMaterialized);
            // Quotes get a prefix before the sender name, while other replies show the name alone.
            String header = (reply.isQuote() ? "\u0426\u0438\u0442\u0430\u0442\u0430 \u00b7 " : "")
                    + reply.getSenderName();
            vl1 headerWeight = vl1.e0;
            mq4.b(header, null, accent, r22.f0(12), headerWeight, null, 0L, null, 0L, 2, false, 1, 0, null, composer,
                    199680, 3120, 120786);
            mq4.b(reply.getExcerpt(), null, td0.c(accent, 0.8F, 0.0F, 14), r22.f0(12), null, null, 0L, null, 0L, 2,
                    false, 2, 0, null, composer, 3072, 3120, 120818);
            composer.q(true);
            composer.q(true);
        }
        rq3 scope = composer.u();
        if (scope != null) {
            // Captures clickAction after its default was applied, so a restart keeps the same
            // handler.
            scope.d = new v00(reply, inverted, clickAction, changed, defaults, 1);
        }
    }

    private static final i05 emptyReplyClick() {
        return i05.a;
    }

    private static final i05 restartReplyPreview(MessageReply reply, boolean inverted, ln1 onClick, int changed,
            int defaults, di0 composer, int force) {
        ReplyPreview(reply, inverted, onClick, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }

    public static i05 forwardChatPickerSurfaceLambda(int messageCount, List chats, boolean busy, mn1 onChoose,
            ln1 onDismiss, l23 query, di0 composer, int changed) {
        return forwardChatPickerSurface(messageCount, chats, busy, onChoose, onDismiss, query, composer, changed);
    }

    public static i05 restartReplyPreviewLambda(MessageReply reply, boolean inverted, ln1 onClick, int changed,
            int defaults, di0 composer, int force) {
        return restartReplyPreview(reply, inverted, onClick, changed, defaults, composer, force);
    }

    public static i05 showForwardPickerLambda(l23 forwardPickerShown) {
        return showForwardPicker(forwardPickerShown);
    }

    public static i05 onSelectableTextChangeLambda(l23 textSelection, aq4 value) {
        return onSelectableTextChange(textSelection, value);
    }

    public static i05 restartMessageActionsDialogWithPickerLambda(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, mn1 onReaction, ln1 onReply, mn1 onForwardToChat,
            ln1 onForwardToSaved, ln1 onOpenPhoto, ln1 onPin, mn1 onEdit, ln1 onDeleteSelf, ln1 onDeleteEveryone,
            ln1 onCopyMessage, ln1 onDismiss, int changed, int changed1, int defaults, di0 composer, int force) {
        return restartMessageActionsDialogWithPicker(message, peerChats, isChannel, canPin, onReaction, onReply,
                onForwardToChat, onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone,
                onCopyMessage, onDismiss, changed, changed1, defaults, composer, force);
    }

    public static i05 copySelectedTextLambda(gc0 clipboard, ln1 onDismiss, l23 textSelection) {
        return copySelectedText(clipboard, onDismiss, textSelection);
    }

    public static i05 emptyReplyClickLambda() {
        return emptyReplyClick();
    }

    public static i05 deleteDismissButtonLambda(l23 deleteConfirmShown, di0 composer, int changed) {
        return deleteDismissButton(deleteConfirmShown, composer, changed);
    }

    public static i05 cancelDeleteConfirmLambda(l23 deleteConfirmShown) {
        return cancelDeleteConfirm(deleteConfirmShown);
    }

    public static i05 retryRecoveryLambda(ln1 onRetry) {
        return retryRecovery(onRetry);
    }

    public static i05 restartActionRowLambda(String title, String tag, boolean danger, boolean enabled, int icon,
            ln1 onClick, int changed, int defaults, di0 composer, int force) {
        return restartActionRow(title, tag, danger, enabled, icon, onClick, changed, defaults, composer, force);
    }

    public static i05 startTextSelectionLambda(l23 selectingText, l23 textSelection) {
        return startTextSelection(selectingText, textSelection);
    }

    public static i05 forwardChatPickerContentLambda(int messageCount, List chats, boolean busy, mn1 onChoose,
            ln1 onDismiss, l23 query, di0 composer, int changed) {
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

    public static i05 copyMessageTextLambda(gc0 clipboard, DecryptedMessageUi message, ln1 onDismiss) {
        return copyMessageText(clipboard, message, onDismiss);
    }

    public static i05 showDeleteConfirmLambda(l23 deleteConfirmShown) {
        return showDeleteConfirm(deleteConfirmShown);
    }

    public static i05 onForwardQueryChangeLambda(l23 query, String value) {
        return onForwardQueryChange(query, value);
    }

    public static i05 messageActionsSurfaceLambda(DecryptedMessageUi message, ln1 onCopyMessage, l23 textSelection,
            l23 selectingText, gc0 clipboard, ln1 onDismiss, ln1 onPin, l23 forwardPickerShown, ln1 onReply,
            ln1 onDeleteEveryone, boolean isChannel, boolean canPin, ln1 onDeleteSelf, ln1 onForwardToSaved,
            l23 deleteConfirmShown, mn1 onReaction, mn1 onEdit, di0 composer, int changed) {
        return messageActionsSurface(message, onCopyMessage, textSelection, selectingText, clipboard, onDismiss,
                onPin, forwardPickerShown, onReply, onDeleteEveryone, isChannel, canPin, onDeleteSelf,
                onForwardToSaved, deleteConfirmShown, onReaction, onEdit, composer, changed);
    }

    public static i05 hideForwardPickerLambda(l23 forwardPickerShown) {
        return hideForwardPicker(forwardPickerShown);
    }

    public static i05 hideDeleteConfirmLambda(l23 deleteConfirmShown) {
        return hideDeleteConfirm(deleteConfirmShown);
    }

    // Returns the selected part of the text, with the selection bounds clamped to the text
    public static final String selectedMessageText(aq4 value) {
        // The selection packs one end in the high 32 bits and the other in the low 32. For
        // example, "hello world" with 7 high and 2 low gives min 2 and max 7 and returns "llo w".
        // A reversed range returns the same substring, and equal ends return an empty string.
        ye text = value.a;
        String rawText = text.X;
        long selection = value.b;
        int rangeField = yq4.c;
        return rawText.substring(xs0.o(Math.min((int) (selection >> 32), (int) (selection & 0xffffffffL)), 0,
                text.X.length()),
                xs0.o(Math.max((int) (selection >> 32), (int) (selection & 0xffffffffL)), 0, text.X.length()));
    }

    public static i05 deleteConfirmTextLambda(DecryptedMessageUi message, di0 composer, int changed) {
        return deleteConfirmText(message, composer, changed);
    }

    public static i05 restartForwardChatPickerLambda(List chats, int messageCount, boolean busy, ln1 onDismiss,
            mn1 onChoose, int changed, int defaults, di0 composer, int force) {
        return restartForwardChatPicker(chats, messageCount, busy, onDismiss, onChoose, changed, defaults, composer,
                force);
    }

    public static i05 emptyDialogActionLambda() {
        return emptyDialogAction();
    }

    public static i05 deleteConfirmButtonLambda(ln1 onConfirm, di0 composer, int changed) {
        return deleteConfirmButton(onConfirm, composer, changed);
    }

    public static Object forwardChatKeyLambda(ChatEntity entity) {
        return forwardChatKey(entity);
    }

    public static i05 restartMessageActionsDialogLambda(DecryptedMessageUi message, List peerChats,
            boolean isChannel, boolean canPin, mn1 onReaction, ln1 onReply, mn1 onForwardToChat,
            ln1 onForwardToSaved, ln1 onOpenPhoto, ln1 onPin, mn1 onEdit, ln1 onDeleteSelf, ln1 onDeleteEveryone,
            ln1 onCopyMessage, ln1 onDismiss, int changed, int changed1, int defaults, di0 composer, int force) {
        return restartMessageActionsDialog(message, peerChats, isChannel, canPin, onReaction, onReply,
                onForwardToChat, onForwardToSaved, onOpenPhoto, onPin, onEdit, onDeleteSelf, onDeleteEveryone,
                onCopyMessage, onDismiss, changed, changed1, defaults, composer, force);
    }

    public static i05 messageActionsMenuContentLambda(DecryptedMessageUi message, ln1 onCopyMessage,
            l23 textSelection, l23 selectingText, gc0 clipboard, ln1 onDismiss, ln1 onPin, l23 forwardPickerShown,
            ln1 onReply, ln1 onDeleteEveryone, boolean isChannel, boolean canPin, ln1 onDeleteSelf,
            ln1 onForwardToSaved, l23 deleteConfirmShown, mn1 onReaction, mn1 onEdit, di0 composer, int changed) {
        return messageActionsMenuContent(message, onCopyMessage, textSelection, selectingText, clipboard, onDismiss,
                onPin, forwardPickerShown, onReply, onDeleteEveryone, isChannel, canPin, onDeleteSelf,
                onForwardToSaved, deleteConfirmShown, onReaction, onEdit, composer, changed);
    }
}
