/*
 * Identifies a pinned message, round-trips it through JSON and decides whether a displayed message
 * is that pinned one.
 */
package com.example.data

import org.json.JSONObject

data class PinnedMessage(
    val serverId: Long,
    val clientMessageId: String,
    val senderPhone: String,
) {
    /**
     * A blank client id falls back to the server id, so serverId 42 gives "server:42".
     */
    val messageKey: String
        get() = clientMessageId.ifBlank { "server:$serverId" }

    fun json(): JSONObject =
        JSONObject()
            .put("id", serverId)
            .put("clientMessageId", clientMessageId)
            .put("senderPhone", senderPhone)

    /**
     * Matches by a positive server id or by equal keys; the sender check rejects only when both
     * phones are non-blank and differ.
     */
    fun matches(ui: DecryptedMessageUi): Boolean =
        (serverId > 0L && ui.serverId == serverId || ui.messageKey == messageKey) &&
            (
                senderPhone.isBlank() || ui.senderPhone.isBlank() ||
                    senderPhone == ui.senderPhone
                )

    companion object {
        fun parse(json: JSONObject): PinnedMessage =
            PinnedMessage(
                serverId = json.optLong("id"),
                clientMessageId = json.optString("clientMessageId"),
                senderPhone = json.optString("senderPhone"),
            )
    }
}
