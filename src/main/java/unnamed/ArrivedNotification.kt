package unnamed

import com.example.data.ChatEntity
import com.example.data.MessageEntity

/**
 * A message stored by an ingest pass that arrived from another sender, with its chat.
 */
data class ArrivedNotification(
    val chat: ChatEntity,
    val message: MessageEntity
)
