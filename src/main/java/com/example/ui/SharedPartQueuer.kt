/*
 * Internal suspending callable that forwards the chat id, message id, sender phone and SharedPart
 * to the view model's queueSharedPart.
 */
package com.example.ui

import com.example.media.SharedPart

internal class SharedPartQueuer(private val model: BloomViewModel) {
    suspend operator fun invoke(
        chatId: String,
        messageId: String,
        senderPhone: String,
        part: SharedPart,
    ) {
        model.queueSharedPart(chatId, messageId, senderPhone, part)
    }
}
