/*
 * Clears focus, hides the soft keyboard if one is present, and closes any inspected message by
 * passing null. Then it toggles the bound message's id in the shared selection set.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.example.data.DecryptedMessageUi

class FocusAndInspectAction(
    private val focusManager: FocusManager,
    private val keyboard: SoftwareKeyboardController?,
    private val onInspectMessage: (DecryptedMessageUi?) -> Unit,
    private val msg: DecryptedMessageUi,
    private val selectedMessageIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        keyboard?.hide()
        onInspectMessage(null)
        // Example: with id 5 and selection {5, 7}, the result is {7}; with {7}, it is {5, 7}. The
        // state is given a new set rather than a changed one.
        selectedMessageIds.value =
            if ((selectedMessageIds).value.contains(msg.id)) (selectedMessageIds).value - msg.id else (selectedMessageIds).value + msg.id
    }
}
