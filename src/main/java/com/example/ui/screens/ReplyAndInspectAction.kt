/*
 * Starts a reply to the bound message in three ordered steps. It clears any message being edited,
 * closes the inspected message by passing null, and then calls the reply callback with null as its
 * second argument.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.DecryptedMessageUi

class ReplyAndInspectAction(
    private val onInspectMessage: (DecryptedMessageUi?) -> Unit,
    private val onReplyMessage: (DecryptedMessageUi, Any?) -> Unit,
    private val msg: DecryptedMessageUi,
    private val editingMessage: MutableState<DecryptedMessageUi?>
) : () -> Unit {
    override fun invoke() {
        editingMessage.value = null
        onInspectMessage(null)
        onReplyMessage(msg, null)
    }
}
