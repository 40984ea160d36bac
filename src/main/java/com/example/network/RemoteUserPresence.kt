/*
 * Holds a phone's online flag, last-seen time and active device count, which defaults to 0.
 */
package com.example.network

data class RemoteUserPresence(
    val phone: String,
    val isOnline: Boolean,
    val lastSeenMillis: Long,
    val activeDeviceCount: Int = 0
)
