/*
 * Clears the stored attachment path of each given message whose path is non-blank but no longer
 * names a non-empty regular file.
 */
package com.example.data

import java.io.File

class RefreshAttachmentFiles(
    private val messages: List<MessageEntity>,
    private val repository: BloomRepository
) {
    suspend fun run() {
        messages
            .filter { !it.attachmentUri.isNullOrBlank() }
            .forEach { message ->
                val file = File(message.attachmentUri)
                if (!file.isFile || file.length() <= 0L) {
                    repository.dao.updateMessageAttachmentUri(message.id, "")
                }
            }
    }
}
