/*
 * Sorts each chat list emitted by the source before passing it on. Saved-messages chats go first,
 * and then chats are ordered by higher sortOrder.
 */
package com.example.ui

import com.example.data.BloomRepository
import com.example.data.ChatEntity
import com.example.network.BloomServerClient
import kotlinx.coroutines.flow.FlowCollector

internal class ChatsSortingCollector(
    private val downstream: FlowCollector<List<ChatEntity>>,
    private val phone: String,
) : FlowCollector<List<ChatEntity>> {

    override suspend fun emit(value: List<ChatEntity>) {
        BloomServerClient.normalizeKzRuPhone(phone)
        // sortedWith is stable, so chats with equal keys keep their incoming order; under
        // descending order true sorts above false.
        val list =
            value.sortedWith(
                compareByDescending<ChatEntity> { BloomRepository.isSavedMessagesChat(it) }
                    .thenByDescending { it.sortOrder },
            )
        downstream.emit(list)
    }
}
