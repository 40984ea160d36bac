package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.a
import androidx.compose.foundation.layout.d
import com.example.data.DecryptedMessageUi
import com.example.data.PinnedMessage
import com.example.ui.theme.ColorKt
import unnamed.bi0
import unnamed.cz2
import unnamed.di0
import unnamed.fz2
import unnamed.i05
import unnamed.ke2
import unnamed.ki0
import unnamed.l23
import unnamed.ln1
import unnamed.mq4
import unnamed.oc2
import unnamed.po0
import unnamed.t92
import unnamed.tn1

class PinnedItemContent(private val items: List<*>, private val messages: List<*>, private val showPins: l23, private val timelineItems: List<*>, private val context: Context, private val scope: po0, private val listState: ke2, private val highlightedMessageId: l23) : t92(4), tn1 {

    fun invoke(itemScope: oc2, pinIndex: Int, composer: di0, changed: Int) {
        val dirty = if ((changed and 6) == 0) changed or (if ((composer as ki0).f(itemScope)) 4 else 2) else changed
        // Skip the item when nothing it reads has changed
        if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ki0).d(pinIndex)) 32 else 16) else dirty) and 0x93) == 146) {
            val skipComposer = composer as ki0
            if (skipComposer.D()) {
                skipComposer.Q()
                return
            }
        }
        val pin = items[pinIndex] as PinnedMessage
        val ki = composer as ki0
        ki.W(-1059565516)
        // Takes the first message that pin.matches; every element of messages must be a
        // DecryptedMessageUi or the cast throws. With no match display is null, and the fallback
        // text is shown, as it also is when decryptedText is null.
        val display = messages.firstOrNull { pin.matches(it as DecryptedMessageUi) } as DecryptedMessageUi?
        val text = display?.decryptedText ?: "Сообщение недоступно"
        val textColor = ColorKt.getNordicTextPrimary()
        val modifier: fz2 = d.d(cz2.X, 1.0f)
        // False when the pinned message is not among the loaded messages.
        val enabled = display != null
        // The click action is rebuilt whenever any captured input reports a change through ki.f or
        // ki.h, or the stored value is bi0.a; otherwise the earlier action is reused.
        val invalid = ki.f(showPins) or ki.h(display) or ki.h(messages) or
                ki.h(timelineItems) or ki.h(context) or ki.h(scope) or
                ki.f(listState) or ki.f(highlightedMessageId)
        var onClick: Any? = ki.M()
        if (invalid || onClick === bi0.a) {
            val clickAction = PinnedMessageClickAction(display, showPins, messages, timelineItems, context,
                    scope, listState, highlightedMessageId)
            ki.g0(clickAction)
            onClick = clickAction
        }
        mq4.b(text,
                androidx.compose.foundation.layout.a.l(a.f(modifier, enabled, null, null, onClick as ln1, 6), 0.0f, 12.0f, 1),
                textColor, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null, ki, 384, 3120, 120824)
        ki.q(false)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // p2 and p4 must be Number values and p1, p3 the expected types, or the cast throws.
        invoke(p1 as oc2, (p2 as Number).toInt(), p3 as di0, (p4 as Number).toInt())
        return i05.a
    }
}
