/*
 * Binds one message to the voice play/pause toggle callback and hands it over on each call.
 */
package com.example.ui.screens

import com.example.data.DecryptedMessageUi

class TogglePlayVoiceAction(
    private val onTogglePlayVoiceMessage: (DecryptedMessageUi) -> Unit,
    private val msg: DecryptedMessageUi
) : () -> Unit {
    override fun invoke() {
        onTogglePlayVoiceMessage(msg)
    }
}
