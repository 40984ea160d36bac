package com.example.network

private fun mergePlayedTimestamps(
    playedTimestamps: Set<Long>,
    key: String,
    previous: Set<Long>?
): Set<Long> {
        // Drops non-positive values and keeps the 80 largest. For example, 75 cached plus 10 new
        // keeps the top 80.
        val merged = (previous.orEmpty() + playedTimestamps.filter { it > 0L })
            .sortedBy { it }
            .takeLast(80)
            .toSet()
        return merged
}

internal suspend fun pushChatReceiptBody(
    readerPhone: String,
    chatId: String,
    restBaseUrl: String,
    deliveredUpToMillis: Long,
    readUpToMillis: Long,
    playedTimestamps: Set<Long>
): Any? {
    val cleanReader = BloomServerClient.normalizeKzRuPhone(readerPhone)
    // ".local" base URLs are skipped and return false.
    if (chatId.isBlank() || cleanReader.isBlank() || restBaseUrl.contains(".local")) return false
    val cacheKey = "$chatId|$cleanReader"
    // The cache is updated before the upload, so played timestamps are kept even if it fails.
    val cachedPlayed = BloomServerClient.knownPlayedTimestampsByChatReader.compute(cacheKey) { _, previous ->
        mergePlayedTimestamps(playedTimestamps, cacheKey, previous)
    }.orEmpty()
    val allPlayedTimestamps = cachedPlayed
    
    val confirmationPlaintext = buildString {
        // DELIVERED is never below READ or the latest played value. For example, 100, 150 and 200
        // give 200.
        val deliveredMs = maxOf(deliveredUpToMillis, readUpToMillis, allPlayedTimestamps.maxOrNull() ?: 0L)
        append("DELIVERED:").append(deliveredMs)
        append("|READ:").append(readUpToMillis)
        if (allPlayedTimestamps.isNotEmpty()) {
            append("|PLAYED:")
            append(allPlayedTimestamps.joinToString(",") { it.toString() })
        }
    }
    
    val systemPhone = "__receipts__:$chatId"
    // Only the digits of the reader phone are used.
    val receiptChatId = "rcpt_${cleanReader.filter { it.isDigit() }}"
    
    val fallbackState = when {
        readUpToMillis > 0L -> "READ"
        // Any played timestamp counts as READ.
        allPlayedTimestamps.isNotEmpty() -> "READ"
        else -> "DELIVERED"
    }
    // Unlike the plaintext value, this timestamp is also at least the current time.
    val deliveredMs = maxOf(deliveredUpToMillis, readUpToMillis, allPlayedTimestamps.maxOrNull() ?: 0L, System.currentTimeMillis())
    
    return BloomServerClient.upsertUserChat(
        restBaseUrl = restBaseUrl,
        phone = systemPhone,
        chatId = receiptChatId,
        senderPhone = cleanReader,
        senderName = cleanReader,
        text = "",
        messageType = "receipt",
        sent = false,
        encryptedBlobB64 = confirmationPlaintext,
        status = fallbackState,
        timestamp = deliveredMs
    )
}
