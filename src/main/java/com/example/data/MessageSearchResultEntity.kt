package com.example.data

/**
 * A stored message found by a search, with the chat it belongs to when that chat is known.
 */
data class MessageSearchResultEntity(
    val message: MessageEntity,
    val chat: ChatEntity?
)
