/*
 * Inspects the bound message when nothing is selected. Once any message is selected, a tap instead
 * toggles this message's id in the selection.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.DecryptedMessageUi

class SelectOrInspectAction(
    private val onInspectMessage: (DecryptedMessageUi) -> Unit,
    private val msg: DecryptedMessageUi,
    private val selectedMessageIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        if ((selectedMessageIds).value.isEmpty()) {
            onInspectMessage(msg)
        } else {
            // Removing the last selected id leaves the set empty, so the next tap inspects the
            // message again.
            selectedMessageIds.value =
                if ((selectedMessageIds).value.contains(msg.id)) (selectedMessageIds).value - msg.id else (selectedMessageIds).value + msg.id
        }
    }
}
