/*
 * Sends a seek position, together with the bound message's id, to the voice-message seek callback.
 */
package com.example.ui.screens

import com.example.data.DecryptedMessageUi

class SeekVoiceAction(
    private val onSeekVoiceMessage: (Long, Float) -> Unit,
    private val msg: DecryptedMessageUi
) : (Float) -> Unit {
    override fun invoke(position: Float) {
        onSeekVoiceMessage(msg.id, position)
    }
}
