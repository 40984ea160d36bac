/*
 * Carries one numbered media frame from a sender, with payloadB64 and ivB64 kept as plain strings.
 */
package com.example.network

data class RemoteMediaFrame(
    val seq: Long,
    val senderPhone: String,
    val mediaType: String,
    val payloadB64: String,
    val ivB64: String,
    val timestamp: Long
)
