/*
 * Removes pending video notes from the view model once a non-local message for the same owner and
 * chat carries the same client message id.
 */
package com.example.ui

import com.example.data.DecryptedMessageUi
import kotlinx.coroutines.flow.update

internal class ActiveChatMessagesPruner(
    private val model: BloomViewModel,
    private val phone: String,
    private val id: String,
) {

    suspend fun invoke(list: List<DecryptedMessageUi>) {
        val serverIds =
            list
                .filterNot { it.isLocalPending }
                .map { it.clientMessageId }
                .toSet()
        // If no confirmed messages arrive, nothing can match, so the state flow is left unchanged.
        if (serverIds.isEmpty()) return
        // update may run the lambda more than once if the flow changes at the same time, so it
        // only filters.
        model.pendingVideoNotes.update { notes ->
            notes.filterNot { note ->
                note.owner == phone &&
                    note.message.chatId == id &&
                    serverIds.contains(note.message.clientMessageId)
            }
        }
    }
}
