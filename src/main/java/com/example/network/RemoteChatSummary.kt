/*
 * Immutable value for one chat entry, with equality, hashing and copy from the data class.
 */
package com.example.network

data class RemoteChatSummary(
    val id: String,
    val title: String,
    val phone: String,
    val email: String,
    val avatarKey: String,
    val isGroup: Boolean,
    val lastMessagePreview: String,
    val lastMessageTime: String,
    val sortOrder: Long
)
