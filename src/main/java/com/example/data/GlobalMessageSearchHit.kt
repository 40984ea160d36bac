/*
 * One result of a search across chats, holding chat, sender, snippet and time data for display.
 */
package com.example.data

data class GlobalMessageSearchHit(
    val messageId: Long,
    val chatId: String,
    val chatTitle: String,
    val chatAvatarKey: String,
    val isGroup: Boolean,
    val isSavedMessages: Boolean,
    val senderName: String,
    val isOutgoing: Boolean,
    val snippetText: String,
    val timestampText: String,
    val timestampMillis: Long,
    val attachmentType: String
) {
    val matchedSnippet: String
        get() = snippetText

    /**
     * The saved-messages check comes first, so it has no prefix even when outgoing; a blank sender
     * name also gives none.
     */
    val senderPrefix: String
        get() = when {
            isSavedMessages -> ""
            isOutgoing -> "Вы: "
            !senderName.isBlank() -> "$senderName: "
            else -> ""
        }
}
