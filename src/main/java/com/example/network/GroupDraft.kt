package com.example.network

/**
 * A private group as the group editor hands it on: members and admins by phone, a picked avatar
 * (content URI text) or a request to remove the current one.
 */
data class GroupDraft(
    val title: String,
    val description: String,
    val memberPhones: Set<String>,
    val adminPhones: Set<String>,
    val avatarUri: String? = null,
    val removeAvatar: Boolean = false,
)
