/*
 * Immutable carrier of per-chat session values; it computes nothing itself.
 */
package com.example.crypto

/**
 * Equality compares all eight fields, list contents included.
 */
data class E2EESessionInfo(
    val chatId: String,
    val contactName: String,
    val keyFingerprintHex: String,
    val safetyNumberBlocks: List<String>,
    val verificationGrid: List<Int>,
    val callEmojiFingerprint: List<String>,
    val keyGeneration: Int,
    val publicKeyPreview: String
)
