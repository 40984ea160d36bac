package unnamed

import com.example.data.ChatEntity

/**
 * A newly arrived message that may raise a notification: its chat, the preview text and the key
 * (chatId|timestamp|first 24 ciphertext characters) that marks it as notified.
 */
data class NotificationKey(
    val chat: ChatEntity,
    val previewText: String,
    val messageKey: String
)
