/*
 * Immutable wrapped-chat-key record whose three parts are all stored as text.
 */
package com.example.crypto

data class WrappedChatKey(
    val senderPublicKeyX509: String,
    val ivBase64: String,
    val wrappedKeyBase64: String
)
