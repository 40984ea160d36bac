/*
 * Holds one chat's row data: contact identity, avatar, presence, last-message summary and per-chat
 * settings.
 */
package com.example.data

/**
 * Callers must pass id, title, phone, avatarKey, lastMessagePreview, lastMessageTime and
 * sortOrder, since all other fields have defaults, and copy() can change single fields.
 */
data class ChatEntity(
    val id: String,
    val ownerPhone: String = "",
    val title: String,
    val phone: String,
    val username: String = "",
    val email: String = "",
    val avatarKey: String,
    val avatarUri: String = "",
    val isFriend: Boolean = true,
    val isOnline: Boolean = false,
    val lastSeenMillis: Long = 0,
    val isGroup: Boolean = false,
    val unreadCount: Int = 0,
    val lastMessagePreview: String,
    val lastMessageSenderPrefix: String = "",
    val lastMessageTime: String,
    val sortOrder: Long,
    val isLastOutgoing: Boolean = false,
    val isLastRead: Boolean = false,
    val lastDeliveryStatus: String = "SENT",
    val isE2EEVerified: Boolean = true,
    val disappearingSeconds: Int = 0,
    val keyGeneration: Int = 1,
    val bio: String = "В Bloom"
)
