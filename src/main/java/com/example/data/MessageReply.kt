/*
 * Describes the message a reply or quote points at. `from` builds one from a displayed message,
 * `json` writes it, and `parse` reads it back, rejecting entries with neither key. `matches` finds
 * the target among displayed messages.
 */
package com.example.data

import org.json.JSONObject

/**
 * The message a reply or quote points at: its keys (as in PinnedMessage) for the jump to it, and
 * the sender name and excerpt shown above the reply.
 */
data class MessageReply(
    val serverId: Long,
    val clientMessageId: String,
    val senderPhone: String,
    val senderName: String,
    val excerpt: String,
    val isQuote: Boolean = false,
) {
    /**
     * A blank clientMessageId falls back to the server id, so blank with serverId 42 gives
     * "server:42".
     */
    val messageKey: String
        get() = clientMessageId.ifBlank { "server:$serverId" }

    /**
     * A sender check is skipped when either phone is blank, so only two different non-blank phones
     * reject a key match.
     */
    fun matches(ui: DecryptedMessageUi): Boolean =
        (serverId > 0L && ui.serverId == serverId || ui.messageKey == messageKey) &&
            (senderPhone.isBlank() || ui.senderPhone.isBlank() || senderPhone == ui.senderPhone)

    /**
     * Writes with the same 100 and 160 character limits that `parse` applies.
     */
    fun json(): JSONObject =
        JSONObject()
            .put("id", serverId)
            .put("clientMessageId", clientMessageId)
            .put("senderPhone", senderPhone)
            .put("senderName", senderName.take(100))
            .put("excerpt", excerpt.take(EXCERPT_LENGTH))
            .put("quote", isQuote)

    companion object {
        private const val EXCERPT_LENGTH = 160

        // An outgoing message with a blank sender phone takes myPhone. A non-null attachment label
        // replaces the text excerpt.
        fun from(ui: DecryptedMessageUi, myPhone: String = ""): MessageReply =
            MessageReply(
                serverId = ui.serverId,
                clientMessageId = ui.clientMessageId,
                senderPhone = ui.senderPhone.ifBlank { if (ui.isOutgoing) myPhone else "" },
                senderName = if (ui.isOutgoing) "Вы" else ui.senderName,
                excerpt = BloomRepository.attachmentLabel(ui.attachmentType, ui.attachmentTitle)
                    ?: ui.decryptedText.take(EXCERPT_LENGTH),
            )

        fun parse(json: JSONObject?): MessageReply? {
            if (json == null) return null
            val reply = MessageReply(
                serverId = json.optLong("id"),
                clientMessageId = json.optString("clientMessageId"),
                senderPhone = json.optString("senderPhone"),
                senderName = json.optString("senderName").take(100),
                excerpt = json.optString("excerpt").take(EXCERPT_LENGTH),
                isQuote = json.optBoolean("quote"),
            )
            // A reply that names no message can't be jumped to or shown.
            return reply.takeIf { it.serverId > 0L || it.clientMessageId.isNotBlank() }
        }
    }
}
