package com.example.media

import com.example.data.DecryptedMessageUi

/**
 * An outgoing video note still being prepared or uploaded, shown in the chat of [owner] until the
 * stored message replaces it.
 */
data class PendingVideoNote(
    val owner: String,
    val message: DecryptedMessageUi,
)
