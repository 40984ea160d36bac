/*
 * Ties an owner phone and chat id to a clearedThrough cutoff.
 */
package com.example.data

data class ChatClearance(
    val ownerPhone: String,
    val chatId: String,
    val clearedThrough: Long
)
