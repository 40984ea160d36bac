/*
 * Links a pending reply to the chat id it belongs to.
 */
package com.example.data

data class ReplyDraft(
    val chatId: String,
    val reply: MessageReply,
)
