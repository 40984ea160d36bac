/*
 * Holds one chat and passes it to the click callback when invoked.
 */
package com.example.ui.screens

import com.example.data.ChatEntity

internal class ChatRowClickAction(
    private val onChatClick: (ChatEntity) -> Unit,
    private val chat: ChatEntity,
) : () -> Unit {
    override fun invoke() = onChatClick(chat)
}
