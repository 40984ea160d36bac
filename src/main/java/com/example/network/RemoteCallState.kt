/*
 * Snapshot of one call's state, with parallel caller and callee fields for identity, ICE candidate
 * lists, mute and video.
 */
package com.example.network

/**
 * Only endedAt has a default, zero, so every other field must be supplied.
 */
data class RemoteCallState(
    val callId: String,
    val chatId: String,
    val callerPhone: String,
    val callerName: String,
    val calleePhone: String,
    val calleeName: String,
    val isVideo: Boolean,
    val status: String,
    val sdpOffer: String,
    val sdpAnswer: String,
    val callerIce: List<String>,
    val calleeIce: List<String>,
    val callerMuted: Boolean,
    val calleeMuted: Boolean,
    val callerVideoEnabled: Boolean,
    val calleeVideoEnabled: Boolean,
    val e2eeEmojis: String,
    val createdAt: Long,
    val updatedAt: Long,
    val endedAt: Long = 0L
)
