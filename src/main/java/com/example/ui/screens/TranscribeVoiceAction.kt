/*
 * Binds one message to the voice transcription callback and passes it along on each call.
 */
package com.example.ui.screens

import com.example.data.DecryptedMessageUi

class TranscribeVoiceAction(
    private val onTranscribeVoiceMessage: (DecryptedMessageUi) -> Unit,
    private val msg: DecryptedMessageUi
) : () -> Unit {
    override fun invoke() {
        onTranscribeVoiceMessage(msg)
    }
}
