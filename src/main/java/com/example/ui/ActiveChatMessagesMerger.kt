/*
 * Picks out the pending video notes whose owner is the given phone and whose message belongs to
 * chat id. Their messages are then passed with the loaded list to mergePendingVideoNotes.
 */
package com.example.ui

import com.example.data.DecryptedMessageUi
import com.example.media.PendingVideoNote
import com.example.media.PendingVideoNoteKt

internal class ActiveChatMessagesMerger(
    private val phone: String,
    private val id: String,
) {

    suspend fun invoke(
        list: List<DecryptedMessageUi>,
        iterable: List<PendingVideoNote>,
    ): List<DecryptedMessageUi> {
        val pending = iterable
        return PendingVideoNoteKt.mergePendingVideoNotes(
            list,
            pending
                .filter { note ->
                    note.owner == phone && note.message.chatId == id
                }
                .map { it.message },
        )
    }
}
