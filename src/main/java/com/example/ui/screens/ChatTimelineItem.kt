package com.example.ui.screens

import com.example.calls.GroupCallSummary
import com.example.data.DecryptedMessageUi

/** One row of the chat timeline: a message, a group call card or a day divider. */
sealed class ChatTimelineItem {
    /** A message; isGroupStart/isGroupEnd mark the first and last of a run from one sender. */
    data class MessageRow(
        val message: DecryptedMessageUi,
        val isGroupStart: Boolean,
        val isGroupEnd: Boolean,
    ) : ChatTimelineItem()

    data class CallRow(val call: GroupCallSummary) : ChatTimelineItem()

    /** dayKey names the day (yyyy-MM-dd), label is what the divider shows. */
    data class DateDivider(val dayKey: String, val label: String) : ChatTimelineItem()
}
