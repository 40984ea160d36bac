package com.example.data

/**
 * A message ready for UI rendering, holding both the decrypted text and the
 * encrypted envelope fields it was decrypted from.
 */
data class DecryptedMessageUi(
    val id: Long,
    val chatId: String,
    val senderName: String,
    val decryptedText: String,
    val cipherTextBase64: String,
    val ivBase64: String,
    val keyFingerprint: String,
    val authTagHex: String,
    val keyGeneration: Int,
    val timestampText: String,
    val timestampMillis: Long = 0L,
    val isOutgoing: Boolean,
    val isRead: Boolean,
    val deliveryStatus: MessageDeliveryStatus = MessageDeliveryStatus.SENT,
    val isEdited: Boolean = false,
    val attachmentType: String,
    val attachmentUri: String,
    val attachmentTitle: String,
    val voiceDurationSec: Int,
    val voiceMediaId: String = "",
    val voiceMediaIvBase64: String = "",
    val voiceWaveform: List<Float> = emptyList(),
    val reaction: String,
    val attachmentSizeBytes: Long = -1,
    val attachmentFileName: String = attachmentTitle,
    val isAttachmentDownloaded: Boolean = attachmentUri.isNotBlank(),
    val forwardOrigin: ForwardOrigin? = null,
    val replyTo: MessageReply? = null,
    val senderPhone: String = "",
    val clientMessageId: String = "",
    /** Server-assigned id; 0L when none has been assigned. */
    val serverId: Long = 0L,
    val isContentAvailable: Boolean = true,
    val isLocalPending: Boolean = false,
) {
    /** Stable key: the client id if set, else the server id, else the local row id. */
    val messageKey: String
        get() = when {
            // A whitespace-only client id counts as unset, so it never becomes a key.
            clientMessageId.isNotBlank() -> clientMessageId
            // The prefixes keep ids from different sources apart, so server id 5 and local row id
            // 5 become "server:5" and "local:5". Any serverId of 0 or below counts as unassigned
            // and falls through to the local row id.
            serverId > 0L                -> "server:$serverId"
            else                         -> "local:$id"
        }
}
