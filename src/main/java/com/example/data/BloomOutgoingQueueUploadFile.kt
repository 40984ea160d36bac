/*
 * Invoking an instance asks BloomVoiceNoteManager for the pending encrypted upload file matching
 * the message's voiceMediaId.
 */
package com.example.data

import android.content.Context
import com.example.media.BloomVoiceNoteManager

class BloomOutgoingQueueUploadFile(
    private val context: Context,
    private val message: MessageEntity
) {
    suspend operator fun invoke() = BloomVoiceNoteManager.getPendingEncryptedUploadFile(context, message.voiceMediaId)
}
