package com.example.ui

import com.example.data.CallLogEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** Follows the call log of the latest user id; a blank id yields an empty list. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun BloomViewModel.callLogsForUser(currentUserIds: Flow<String>): Flow<List<CallLogEntity>> =
    currentUserIds.flatMapLatest { currentUserId ->
        if (currentUserId.isBlank()) {
            // An empty list, not silence, replaces the previous user's call log.
            return@flatMapLatest flowOf(emptyList())
        }
        // Cancelled and replaced whenever a new id arrives.
        repository.observeCallLogs(currentUserId)
    }
