/*
 * Calls BloomVoiceNoteManager.clearCachedVoiceFiles with the application context and the
 * pendingMedia set, and returns its Int result unchanged.
 */
package com.example.ui

import android.app.Application
import com.example.media.BloomVoiceNoteManager
import kotlinx.coroutines.CoroutineScope

internal class ClearVoiceCacheRemoval(
    private val model: BloomViewModel,
    private val pendingMedia: Set<String>,
) {

    suspend fun invoke(scope: CoroutineScope): Int {
        return BloomVoiceNoteManager.clearCachedVoiceFiles(
            model.getApplication<Application>(),
            pendingMedia,
        )
    }
}
