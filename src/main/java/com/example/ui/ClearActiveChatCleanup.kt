/*
 * Hands the removed message entities to ChatAttachmentCleanup.removeUnreferenced, along with the
 * view model's application context and its DAO.
 */
package com.example.ui

import android.app.Application
import com.example.data.MessageEntity
import com.example.media.ChatAttachmentCleanup
import kotlinx.coroutines.CoroutineScope

internal class ClearActiveChatCleanup(
    private val model: BloomViewModel,
    private val removed: List<MessageEntity>,
) {

    suspend fun invoke(scope: CoroutineScope) {
        ChatAttachmentCleanup.removeUnreferenced(
            model.getApplication<Application>(),
            removed,
            model.database.bloomDao(),
        )
    }
}
