/*
 * Holds message text with an optional forward origin and reply, both null by default.
 */
package com.example.data

data class TextMessageContent(
    val text: String,
    val origin: ForwardOrigin? = null,
    val reply: MessageReply? = null,
)
