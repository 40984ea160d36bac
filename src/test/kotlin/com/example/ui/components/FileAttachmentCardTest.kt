/*
 * Renders the file card once, with its message and its transfer state held in Compose state. It
 * then changes each state in turn and checks two things: the label the card shows, and which of
 * its two callbacks a click reaches. The card is called as compiled, with the composer and the
 * change and default masks passed by hand.
 */
package com.example.ui.components

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.data.DecryptedMessageUi
import com.example.media.AttachmentTransferState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The file card (composer-level Java) shows the file and the state of its transfer, and its click acts on it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileAttachmentCardTest {
    @get:Rule
    val host = ComposeHost()

    /**
     * Builds the same file message in both states. Only attachmentUri differs: a path once
     * downloaded, empty before. That switches the card between its download and open actions.
     */
    private fun message(downloaded: Boolean) = DecryptedMessageUi(
        id = 7, chatId = "c1", senderName = "Ann", decryptedText = "", cipherTextBase64 = "", ivBase64 = "",
        keyFingerprint = "", authTagHex = "", keyGeneration = 1, timestampText = "12:00", isOutgoing = false,
        isRead = true, attachmentType = "file", attachmentUri = if (downloaded) "/files/report.pdf" else "",
        attachmentTitle = "report.pdf", voiceDurationSec = 0, reaction = "", attachmentSizeBytes = 2048,
    )

    @Test
    fun statusFollowsTheTransferAndTheClickOpensOrDownloads() {
        val ui = mutableStateOf(message(downloaded = false))
        val state = mutableStateOf(AttachmentTransferState(uploadProgress = 0.456f))
        var downloads = 0
        var opens = 0
        host.compose.setContent {
            // The trailing 16 is the default mask, and bit 4 in it marks the fifth argument, the
            // null modifier, as defaulted. The 0 before it is the change mask.
            AttachmentComponentsKt.FileAttachmentCard(ui.value, state.value, { downloads++ }, { opens++ }, null, currentComposer, 0, 16)
        }
        host.compose.onNodeWithText("report.pdf", substring = true).assertExists()
        // Upload progress is shown as a whole percent, truncated.
        host.compose.onNodeWithText("Отправка 45%…", substring = true).assertExists()

        // A fraction of 1.0 still reads 99 percent, so the shown figure stops below 100 while the
        // upload state lasts.
        state.value = AttachmentTransferState(uploadProgress = 1.0f)
        host.compose.onNodeWithText("Отправка 99%…", substring = true).assertExists()

        // With no transfer in progress and no local file, the card offers the download action.
        state.value = AttachmentTransferState()
        host.compose.onNodeWithText("Скачать", substring = true).assertExists().performClick()
        assertEquals(1, downloads)

        ui.value = message(downloaded = true)
        host.compose.onNodeWithText("Открыть", substring = true).assertExists().performClick()
        assertEquals(1, opens)
        assertEquals(1, downloads)
    }
}
