/*
 * Binds one message to a mark-media-played callback and hands it over on each call with no
 * arguments.
 */
package com.example.ui.screens

import com.example.data.DecryptedMessageUi

class MarkMediaPlayedAction(
    private val onMarkMediaPlayed: (DecryptedMessageUi) -> Unit,
    private val msg: DecryptedMessageUi
) : () -> Unit {
    override fun invoke() {
        onMarkMediaPlayed(msg)
    }
}
