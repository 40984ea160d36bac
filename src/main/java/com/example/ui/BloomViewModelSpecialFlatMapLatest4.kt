package com.example.ui

import com.example.data.ChatEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** Follows message search hits for (user id, search term, chats by id); a blank id or term yields an empty list. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun BloomViewModel.messageSearchHitsFor(
    queries: Flow<Triple<String, String, Map<String, ChatEntity>>>
): Flow<List<MessageSearchHit>> =
    queries.flatMapLatest { query ->
        val (uid, term, chatsById) = query
        // Either one blank clears earlier hits with an empty list.
        if (uid.isBlank() || term.isBlank()) {
            return@flatMapLatest flowOf(emptyList())
        }
        // Each new triple, even when only chatsById changed, cancels the running search and starts
        // another.
        repository.observeMessageSearchHits(uid, term, chatsById)
    }
