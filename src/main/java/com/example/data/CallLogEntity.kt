/*
 * Holds one call-history row scoped to an owner phone, with direction, missed and video flags,
 * duration, and display and exact timestamps.
 */
package com.example.data

data class CallLogEntity(
    val id: Long = 0,
    val chatId: String,
    val ownerPhone: String = "",  // Телефон владельца истории звонков
    val contactName: String,
    val avatarKey: String,
    val isVideoCall: Boolean,
    val isIncoming: Boolean,
    val isMissed: Boolean,
    val timestampText: String,
    val timestampMillis: Long, // Точное время в миллисекундах
    val durationSeconds: Int,
    val e2eeEmojis: String
)
