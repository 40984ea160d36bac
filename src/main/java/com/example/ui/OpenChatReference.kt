/*
 * Function object that passes each chat id to openChat on the given BloomViewModel.
 */
package com.example.ui

class OpenChatReference(private val receiver: BloomViewModel) : (String) -> Unit {
    override fun invoke(chatId: String) {
        receiver.openChat(chatId)
    }
}
