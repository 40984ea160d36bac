/*
 * Binds one message to an inspect callback, so each call with no arguments hands that message
 * over.
 */
package com.example.ui.screens

import com.example.data.DecryptedMessageUi

class InspectMessageAction(
    private val onInspectMessage: (DecryptedMessageUi) -> Unit,
    private val msg: DecryptedMessageUi
) : () -> Unit {
    override fun invoke() {
        onInspectMessage(msg)
    }
}
