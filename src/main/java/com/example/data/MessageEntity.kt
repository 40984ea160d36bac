/*
 * Room row for one stored message: the encrypted body is kept as Base64 ciphertext and IV together
 * with its key fingerprint, key generation and hex auth tag, alongside delivery, read, edit,
 * attachment, voice and server-sync fields, most of which default to empty strings, zero or false.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at its default of 0 lets Room's autoGenerate assign the key on insert.
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val chatId: String,
    val ownerPhone: String = "",
    val senderName: String,
    val cipherTextBase64: String,
    val ivBase64: String,
    val keyFingerprint: String,
    /** Authentication tag, hex-encoded. */
    val authTagHex: String,
    val keyGeneration: Int = 1,
    val timestampText: String,
    val timestampMillis: Long,
    val isOutgoing: Boolean,
    val isRead: Boolean = false,
    val deliveryStatus: String = "SENT",
    val isEdited: Boolean = false,
    val attachmentType: String = "NONE",
    val attachmentUri: String = "",
    val attachmentTitle: String = "",
    val voiceDurationSec: Int = 0,
    val voiceMediaId: String = "",
    val voiceMediaIvBase64: String = "",
    /** Comma-separated waveform levels for voice messages. */
    val voiceWaveformCsv: String = "",
    val reaction: String = "",
    val clientMessageId: String = "",
    val serverId: Long = 0,
    val updatedAt: Long = 0,
    val pendingOperation: String = "",
    val senderPhone: String = ""
)
