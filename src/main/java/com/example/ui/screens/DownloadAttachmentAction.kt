/*
 * Wraps an attachment-download callback with one message, so each call passes only that message's
 * id.
 */
package com.example.ui.screens

import com.example.data.DecryptedMessageUi

class DownloadAttachmentAction(
    private val onDownloadAttachment: (Long) -> Unit,
    private val msg: DecryptedMessageUi
) : () -> Unit {
    override fun invoke() {
        onDownloadAttachment(msg.id)
    }
}
