/*
 * Feeds the signed-in user's pending automatic-media messages into a download queue. The pending
 * list is re-emitted on database changes, on a 30-second tick and on each key change. The queue's
 * callback declines work once the phone or download generation captured at start no longer
 * matches.
 */
package com.example.ui

import com.example.crypto.E2EECryptoEngine
import com.example.data.MessageEntity
import com.example.media.AutomaticMediaItem
import com.example.media.AutomaticMediaQueue
import com.example.network.BloomServerClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow

/**
 * Only the first combined value, the pending-message list, is passed on; the tick and key-change
 * values serve only to trigger a new emission.
 */
private val automaticMediaCombineTransform: suspend FlowCollector<List<MessageEntity>>.(Array<Any?>) -> Unit = { args ->
    emit(args[0] as List<MessageEntity>)
}

internal suspend fun BloomViewModel.startAutomaticMediaDownloadsFor(ownerKey: String) {
    val ownerPhone = BloomServerClient.normalizeKzRuPhone(ownerKey)
    // A key that normalises to blank returns here without observing anything.
    if (ownerPhone.isBlank()) return
    val generation = attachmentDownloadGeneration

    val queue = AutomaticMediaQueue({ mediaId ->
        if (generation != attachmentDownloadGeneration ||
            ownerPhone !=
            BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        ) {
            false
        } else {
            val deferred = startAttachmentDownload(mediaId, false)
            deferred?.join()
            // Success needs a started download, an unchanged generation after it finishes, and no
            // error recorded for that media id.
            deferred != null &&
                generation == attachmentDownloadGeneration &&
                _attachmentTransfers.value[mediaId]?.error == null
        }
    })
    // Emits immediately, then every 30 seconds to retry pending downloads
    val retryTicks = flow {
        emit(Unit)
        while (true) {
            delay(30_000L)
            emit(Unit)
        }
    }
    combineTransform<Any?, List<MessageEntity>>(
        database.bloomDao().observePendingAutomaticMedia(ownerPhone),
        retryTicks,
        E2EECryptoEngine.keyChanges,
        transform = automaticMediaCombineTransform
    ).collect { pendingMessages ->
        queue.process(
            pendingMessages.map { message ->
                AutomaticMediaItem(
                    message.id,
                    message.timestampMillis,
                    message.attachmentType
                )
            }
        )
    }
}
