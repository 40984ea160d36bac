package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.d
import com.example.calls.GroupCallSummary
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.media.VoicePlaybackUiState
import com.example.ui.theme.ColorKt
import unnamed.ad
import unnamed.at0
import unnamed.bi0
import unnamed.c42
import unnamed.cz2
import unnamed.di0
import unnamed.dj0
import unnamed.eu1
import unnamed.ex3
import unnamed.fz2
import unnamed.g7
import unnamed.i05
import unnamed.jp3
import unnamed.ke2
import unnamed.ki0
import unnamed.l23
import unnamed.ln1
import unnamed.mn1
import unnamed.mq4
import unnamed.ne4
import unnamed.nt2
import unnamed.oc2
import unnamed.po0
import unnamed.qn1
import unnamed.qv
import unnamed.r10
import unnamed.r22
import unnamed.sj1
import unnamed.sr3
import unnamed.t92
import unnamed.t94
import unnamed.td0
import unnamed.te3
import unnamed.tn1
import unnamed.u15
import unnamed.ub5
import unnamed.vl1
import unnamed.xh0
import unnamed.xt2

class ChatTimelineItemContent(private val items: List<*>, private val onJoinGroupCall: mn1, private val clearingChat: Boolean, private val onInspectMessage: mn1, private val onReplyMessage: qn1, private val selectedMessageIds: l23, private val focusManager: sj1, private val keyboard: ne4, private val highlightedMessageId: l23, private val editingMessage: l23, private val chat: ChatEntity, private val attachmentTransfers: Map<*, *>, private val voiceTranscriptions: Map<*, *>, private val transcribingMessageIds: Set<*>, private val voicePlaybackState: VoicePlaybackUiState?, private val onDownloadAttachment: mn1, private val selectedPhoto: l23, private val forwardedProfile: l23, private val messages: List<*>, private val timelineItems: List<*>, private val context: Context, private val scope: po0, private val listState: ke2, private val onTogglePlayVoiceMessage: mn1, private val onMarkMediaPlayed: mn1, private val onTranscribeVoiceMessage: mn1, private val onSeekVoiceMessage: qn1, private val onCycleVoiceSpeed: ln1, private val onToggleVoiceEarpiece: ln1) : t92(4), tn1 {

    fun invoke(itemScope: oc2, index: Int, composer: di0, changed: Int) {
        // Bits 1–2 of changed are filled in only when the caller left them clear: 4 when
        // ki.f(itemScope) returns true, 2 otherwise.
        val dirty = if ((changed and 6) == 0) changed or (if ((composer as ki0).f(itemScope)) 4 else 2) else changed
        // Skip the item when nothing it reads has changed
        if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ki0).d(index)) 32 else 16) else dirty) and 0x93) == 146) {
            // Example: changed = 128 with ki.f and ki.d both false gives 128 | 2 | 16 = 146, and
            // 146 and 0x93 = 146, so this path is taken. Bit 0 set, or a 4 or 32 answer, breaks
            // the match.
            val skipComposer = composer as ki0
            if (skipComposer.D()) {
                skipComposer.Q()
                return
            }
        }
        // Every element of items must be a ChatTimelineItem, or this cast throws
        // ClassCastException.
        val item = items[index] as ChatTimelineItem
        val ki = composer as ki0
        ki.W(-1894589418)
        val empty: g7 = bi0.a
        if (item is ChatTimelineItem.CallRow) {
            ki.W(770165882)
            val call: GroupCallSummary = item.call
            // The join action is rebuilt only when ki.f reports a change for the callback or the
            // item, or the stored value is bi0.a; otherwise the earlier instance is reused.
            val invalid = ki.f(onJoinGroupCall) or ki.f(item)
            var onJoin: Any? = ki.M()
            if (invalid || onJoin === empty) {
                onJoin = CallRowOnJoinAction(onJoinGroupCall, item)
                ki.g0(onJoin)
            }
            GroupCallScreenKt.GroupCallCard(call, onJoin as ln1, ki, 0)
            ki.q(false)
        } else if (item is ChatTimelineItem.DateDivider) {
            ki.W(-1894484236)
            val modifierCompanion = cz2.X
            val paddedModifier: fz2 = a.l(d.d(modifierCompanion, 1.0f), 0.0f, 4.0f, 1)
            // The tag includes dayKey, so dividers for different days carry different tags.
            val taggedModifier: fz2 = androidx.compose.ui.platform.a.a(paddedModifier, "chat_date_divider_" + item.dayKey)
            val measurePolicy: xt2 = qv.e(eu1.d0, false)
            val compositeKeyHash = ki.P
            val localMap: te3 = ki.m()
            val boxModifier: fz2 = nt2.R(ki, taggedModifier)
            val factory: dj0 = xh0.b
            ki.a0()
            if (ki.O) {
                ki.l(factory)
            } else {
                ki.j0()
            }
            u15.a(ki, xh0.e, measurePolicy)
            u15.a(ki, xh0.d, localMap)
            val setCompositeKeyHash: ad = xh0.f
            if (ki.O || !c42.h(ki.M(), compositeKeyHash)) {
                r10.s(compositeKeyHash, ki, compositeKeyHash, setCompositeKeyHash)
            }
            u15.a(ki, xh0.c, boxModifier)
            val label = item.label
            val textColor = ColorKt.getNordicTextSecondary()
            val fontSize = r22.f0(12)
            val fontWeight = vl1.d0
            mq4.b(label,
                    a.k(ub5.i(androidx.compose.foundation.a.b(jp3.p(modifierCompanion, ex3.a()),
                    td0.c(ColorKt.getNordicSurface(), 0.85f, 0.0f, 14), sr3.a), 1.0f,
                    td0.c(ColorKt.getNordicOutline(), 0.6f, 0.0f, 14), ex3.a()), 12.0f, 4.0f), textColor, fontSize,
                    fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, ki, 200064, 0, 131024)
            ki.q(true)
            ki.q(false)
        } else {
            // Any item other than a call, date divider or message row draws nothing and returns
            // before the final ki.q(false).
            if (item !is ChatTimelineItem.MessageRow) {
                ki.W(770168205)
                ki.q(false)
                at0.g()
                return
            }
            ki.W(-1893022834)
            val message: DecryptedMessageUi = item.message
            val messageId = message.id
            val isOutgoing = message.isOutgoing
            // Selection mode is on whenever at least one message is selected, even if it is not
            // this one.
            val isSelectionMode = !ChatDetailScreenKt.`ChatDetailScreen$lambda$125`(selectedMessageIds).isEmpty()
            val selected = ChatDetailScreenKt.`ChatDetailScreen$lambda$125`(selectedMessageIds).contains(message.id)
            // A message counts as sent as soon as it is no longer pending locally.
            val isSent = !message.isLocalPending
            val highlightedId: Long? = ChatDetailScreenKt.`ChatDetailScreen$lambda$131`(highlightedMessageId)
            val currentId = message.id
            // A null highlighted id highlights no message.
            val isHighlighted = highlightedId != null && highlightedId == currentId
            // The first message of a group gets 12 units of top spacing, later ones 4.
            val topPadding = if (item.isGroupStart) 12.0f else 4.0f
            val onOpen: ln1?
            // Opening is only offered for readable messages while the chat is not being cleared
            if (message.isContentAvailable && !clearingChat) {
                ki.W(-1892558919)
                val invalid = ki.f(onInspectMessage) or ki.f(onReplyMessage) or ki.h(message)
                var remembered: Any? = ki.M()
                if (invalid || remembered === empty) {
                    remembered = ChatMessageOpenAction(onInspectMessage, onReplyMessage, message, editingMessage)
                    ki.g0(remembered)
                }
                onOpen = remembered as ln1
                ki.q(false)
            } else {
                ki.W(-1892315446)
                ki.q(false)
                // With no open action the row receives null for onOpen.
                onOpen = null
            }
            // Same reuse rule as the join action: each handler is rebuilt only when one of its
            // checked inputs reports a change or the stored value is bi0.a.
            val selectInvalid = ki.f(selectedMessageIds) or ki.f(onInspectMessage) or ki.h(message)
            var onSelect: Any? = ki.M()
            if (selectInvalid || onSelect === empty) {
                onSelect = ChatMessageSelectAction(onInspectMessage, message, selectedMessageIds)
                ki.g0(onSelect)
            }
            val longPressInvalid = ki.h(focusManager) or ki.f(keyboard) or ki.f(onInspectMessage) or
                    ki.f(selectedMessageIds) or ki.h(message)
            var onLongPress: Any? = ki.M()
            if (longPressInvalid || onLongPress === empty) {
                val longPressAction = ChatMessageLongPressAction(focusManager, keyboard, onInspectMessage, message, selectedMessageIds)
                ki.g0(longPressAction)
                onLongPress = longPressAction
            }
            MessageInteractionKt.MessageInteractionRow_J1qPv4o(messageId, isOutgoing, isSelectionMode, selected, isSent,
                    isHighlighted, onOpen, onSelect as ln1, onLongPress as ln1, topPadding,
                    t94.W(-2018641850,
                    ChatMessageRowContent(item, chat, attachmentTransfers, message, voiceTranscriptions,
                    transcribingMessageIds, voicePlaybackState, onDownloadAttachment, selectedPhoto, forwardedProfile,
                    messages, timelineItems, context, scope, listState, highlightedMessageId,
                    onTogglePlayVoiceMessage, onMarkMediaPlayed, onTranscribeVoiceMessage, onSeekVoiceMessage,
                    onCycleVoiceSpeed, onToggleVoiceEarpiece, onInspectMessage), ki), ki, 0, 6, 0)
            ki.q(false)
        }
        ki.q(false)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // p2 and p4 must be Number values and p1, p3 the expected types, or the cast throws.
        invoke(p1 as oc2, (p2 as Number).toInt(), p3 as di0, (p4 as Number).toInt())
        return i05.a
    }
}
