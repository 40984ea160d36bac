/*
 * Makes the bound message the selected photo in shared state, replacing any earlier selection.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.DecryptedMessageUi

class SelectPhotoAction(
    private val msg: DecryptedMessageUi,
    private val selectedPhoto: MutableState<DecryptedMessageUi?>
) : () -> Unit {
    override fun invoke() {
        selectedPhoto.value = msg
    }
}
