package com.example.ui

import com.example.data.ChatEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** Follows the chats of the latest user id; a blank id yields an empty list. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun BloomViewModel.chatsForUser(currentUserIds: Flow<String>): Flow<List<ChatEntity>> =
    currentUserIds.flatMapLatest { currentUserId ->
        if (currentUserId.isBlank()) {
            // Emitting an empty list clears the previous user's chats.
            return@flatMapLatest flowOf(emptyList())
        }
        // Each new id cancels the previous user's subscription.
        ChatsSortingFlow(repository.observeChats(currentUserId), currentUserId)
    }
