/*
 * Immutable carrier for one encrypted message: cipher text, IV and auth tag with its routing and
 * attachment metadata.
 */
package com.example.network

/**
 * updatedAt defaults to timestamp, which Kotlin allows because timestamp is declared earlier;
 * clientMessageId defaults to an empty string.
 */
data class RemoteEncryptedEnvelope(
    val serverId: Long,
    val localId: Long,
    val chatId: String,
    val sender: String,
    val senderPhone: String,
    val recipientPhone: String,
    val cipherTextBase64: String,
    val ivBase64: String,
    val authTagHex: String,
    val keyFingerprint: String,
    val isEdited: Boolean,
    val isDeleted: Boolean,
    val attachmentType: String,
    val attachmentTitle: String,
    val voiceDurationSec: Int,
    val timestamp: Long,
    val clientMessageId: String = "",
    val updatedAt: Long = timestamp
)
