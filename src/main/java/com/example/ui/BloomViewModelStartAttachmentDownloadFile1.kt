/*
 * Decrypts a remote attachment and saves it through the voice-note manager, keyed by the message's
 * chat and mediaId.
 */
package com.example.ui

import com.example.data.MessageEntity
import com.example.media.BloomVoiceNoteManager

/**
 * The first element of data is passed on as the current user id.
 */
internal suspend fun BloomViewModel.decryptAttachmentFile(
    message: MessageEntity,
    mediaId: String,
    data: Pair<String, *>,
    iv: String,
) =
    BloomVoiceNoteManager.decryptAndSaveRemoteVoiceFile(
        context = getApplication(),
        chatId = message.chatId,
        messageId = mediaId,
        currentUid = data.first,
        voiceB64 = iv,
    )
