/*
 * Shows the share dialog for a text draft over two chats, narrows them with the search field and
 * picks the chat that remains. The dialog hands the chosen chat's id and the draft's text to
 * onShareToChat.
 */
package com.example.ui.components

import android.app.Application
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.data.ChatEntity
import com.example.media.IncomingShareDraft
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IncomingShareDialogTest {
    @get:Rule
    val host = ComposeHost()

    private fun chat(id: String, title: String) =
        ChatEntity(id = id, title = title, phone = "", avatarKey = "", lastMessagePreview = "", lastMessageTime = "", sortOrder = 0)

    @Test
    fun searchNarrowsTheChatsAndAPickedChatGetsTheSharedText() {
        val shared = mutableListOf<Pair<String, String>>()
        host.compose.setContent {
            IncomingShareDialog(
                draft = IncomingShareDraft("d1", text = "see this", preparing = false),
                chats = listOf(chat("c1", "Anna"), chat("c2", "Boris")),
                onDismiss = {},
                onShareToChat = { id, text -> shared += id to text },
            )
        }
        // The query "bor" matches the title "Boris" despite the capital letter, and "Anna" drops
        // out of the list.
        host.compose.onNodeWithTag("incoming_share_search").performTextInput("bor")
        host.compose.onNodeWithTag("incoming_share_chat_c1").assertDoesNotExist()
        host.compose.onNodeWithTag("incoming_share_chat_c2").performClick()
        // The click on the row alone shares: no confirm step is pressed before the callback runs.
        assertEquals(listOf("c2" to "see this"), shared)
    }
}
