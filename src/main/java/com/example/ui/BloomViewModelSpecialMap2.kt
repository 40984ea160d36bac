package com.example.ui

import com.example.data.BloomRepository
import com.example.data.ChatEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Keeps one-to-one friend chats, without the saved-messages chat. */
internal fun Flow<List<ChatEntity>>.friendChats(): Flow<List<ChatEntity>> =
    map { chats ->
        val list = chats
        // Newest sortOrder first; id breaks ties so chats with equal timestamps keep a stable
        // order between emissions.
        list
            .filter { chat ->
                !chat.isGroup &&
                    chat.isFriend &&
                    !BloomRepository.isSavedMessagesChat(chat)
            }
            .sortedWith(
                compareByDescending<ChatEntity> { it.sortOrder }
                    .thenBy { it.id }
            )
    }
