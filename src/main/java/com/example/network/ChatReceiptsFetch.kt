package com.example.network

internal suspend fun fetchChatReceipts(
    chatId: String,
    restBaseUrl: String
): List<RemoteChatReceiptState> {
    // A blank chat id returns an empty list without making any request.
    if (chatId.isBlank()) return emptyList()
    // Receipts are listed as chats of a per-chat sentinel identity.
    val sentinelIdentity = "__receipts__:$chatId"
    return BloomServerClient.fetchUserChats(
        restBaseUrl,
        sentinelIdentity
    ).mapNotNull { remote ->
        if (!remote.id.startsWith("rcpt_")) return@mapNotNull null
        // The author is the phone, or the title when the phone is blank.
        val author = remote.phone.ifBlank { remote.title }
        BloomServerClient.parseReceiptPreview(
            chatId,
            author,
            remote.lastMessagePreview,
            remote.sortOrder
        )
    }
}
