/*
 * Deletes unreferenced media files from candidate messages, then marks each candidate's cleanup
 * finished. Files come from attachment paths and from voice files matched by id prefix. Each file
 * must resolve inside attachments or voice_notes under filesDir.
 */
package com.example.media

import android.content.Context
import com.example.data.BloomDao
import com.example.data.MessageEntity
import java.io.File

object ChatAttachmentCleanup {
    suspend fun removeUnreferenced(context: Context, candidates: List<MessageEntity>, dao: BloomDao) {
        // Canonical roots make the containment check below compare resolved paths.
        val roots = listOf("attachments", "voice_notes").map { File(context.filesDir, it).canonicalFile }
        val files = candidates.mapNotNull { it.attachmentUri?.takeIf(String::isNotBlank)?.let(::File) }.toMutableList()
        // Voice media files are named "<id>.<ext>"; only collect them once nothing references the id.
        candidates.forEach { id ->
            if (id.voiceMediaId.matches(Regex("[a-zA-Z0-9_-]+")) && dao.mediaReferences(id.voiceMediaId) == 0) {
                // The trailing dot keeps id "a1" from matching "a12.m4a".
                roots.forEach { root -> root.listFiles()?.filter { it.name.startsWith("${id.voiceMediaId}.") }?.let(files::addAll) }
            }
        }
        files.distinctBy(File::getAbsolutePath).forEach { file ->
            val canonical = file.canonicalFile
            // Never touch files outside the app's own media folders.
            if (roots.none { canonical.path.startsWith(it.path + File.separator) }) return@forEach
            // A reference under either the raw or the canonical path keeps the file. A failed
            // delete throws.
            if (dao.attachmentReferences(file.absolutePath) == 0 && dao.attachmentReferences(canonical.path) == 0 &&
                canonical.isFile && !canonical.delete()
            ) error("Не удалось удалить вложение")
        }
        // This runs only if no deletion threw, so a failure leaves every candidate unfinished.
        candidates.forEach { dao.finishClearedMediaCleanup(it.id) }
    }
}
