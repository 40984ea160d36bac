/*
 * Converts message text, with an optional forward origin and reply, to and from a stored string.
 * encode picks plain text, the forward format or a tagged JSON object, and parse undoes it,
 * falling back to the raw string.
 */
package com.example.data

import org.json.JSONObject

object MessagePayload {
    fun encode(text: String, origin: ForwardOrigin? = null, reply: MessageReply? = null): String {
        if (reply == null) return origin?.let { ForwardPayload.INSTANCE.encode(text, it) } ?: text
        return JSONObject()
            .put("type", "BLOOM_MESSAGE_V4")
            .put("text", text)
            .put("replyTo", reply.json())
            .apply { origin?.let { put("origin", it.json()) } }
            .toString()
    }

    fun parse(raw: String): TextMessageContent {
        // The forward format is tried first because encode emits it for forwards that have no
        // reply.
        ForwardPayload.INSTANCE.parse(raw)?.let { return TextMessageContent(it.text, it.origin) }
        return try {
            val value = JSONObject(raw)
            // Other JSON, such as user text that happens to parse as JSON, is kept as plain text.
            if (value.optString("type") != "BLOOM_MESSAGE_V4") {
                return TextMessageContent(raw)
            }
            TextMessageContent(
                text = checkNotNull(value.getString("text")),
                origin = ForwardOrigin.parse(value.optJSONObject("origin")),
                reply = MessageReply.parse(value.optJSONObject("replyTo"))
            )
        } catch (_: Throwable) {
            // Malformed JSON or a missing text field also falls back to the raw string.
            TextMessageContent(raw)
        }
    }

    fun body(raw: String): String = parse(raw).text
}
