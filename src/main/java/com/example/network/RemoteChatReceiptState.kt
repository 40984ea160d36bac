/*
 * Immutable receipt record for one chat and peer.
 */
package com.example.network

/**
 * playedTimestamps defaults to an empty set when a caller omits it.
 */
data class RemoteChatReceiptState(
    val chatId: String,
    val peerPhone: String,
    val deliveredUpToMillis: Long,
    val readUpToMillis: Long,
    val playedTimestamps: Set<Long> = emptySet()
)
