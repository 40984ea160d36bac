/*
 * Drives MainTabsScreen under Robolectric with fixed chats, call logs and contacts, then taps its
 * nodes and checks which callbacks fired. show sets the content once per test and keeps the
 * selected tab in remembered state that the tab callback updates, so tapping a tab switches it
 * without calling show again. Most callbacks append a String or a tagged Pair to the shared events
 * list. Each test compares that list whole, so an extra, missing or reordered call fails it. The
 * people search query and results are Compose state, so assigning them after show recomposes the
 * screen already shown.
 */
package com.example.ui.screens

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.network.GroupDraft
import com.example.network.VerifiedUserAccount
import com.example.ui.MainTab
import com.example.ui.components.ComposeHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main tabs as the app calls them: what each tab lists and which callback a tap reaches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainTabsScreenTest {
    @get:Rule
    val host = ComposeHost()
    private val compose get() = host.compose

    /**
     * Anna has the higher sortOrder (20 against 10) and also comes first in the lists passed, so
     * the chats test expects her row on top. The template in chat makes her lastMessageTime
     * 12:020.
     */
    private val anna = chat("c1", "Анна", "+79001112233", "Привет!", 20)
    private val boris = chat("c2", "Борис", "+79004445566", "До завтра", 10)
    private val events = mutableListOf<Any>()

    private fun chat(id: String, title: String, phone: String, preview: String, order: Long) = ChatEntity(
        id = id, title = title, phone = phone, avatarKey = "", lastMessagePreview = preview,
        lastMessageTime = "12:0$order", sortOrder = order
    )

    // People search input, changed by a test after the screen is shown.
    private var friendQuery by mutableStateOf("")
    private var friendResults by mutableStateOf(emptyList<VerifiedUserAccount>())

    /**
     * Arguments to MainTabsScreen are positional, so their order must follow its parameter list.
     * The profile callback both logs the account and returns details marked available.
     */
    private fun show(
        tab: MainTab,
        chats: List<ChatEntity> = emptyList(),
        callLogs: List<CallLogEntity> = emptyList(),
        friends: List<ChatEntity> = emptyList(),
    ) {
        compose.setContent {
            var current by remember { mutableStateOf(tab) }
            MainTabsScreen(
                current, { current = it }, chats, callLogs, friends, friendQuery, friendResults, false, null,
                { events += "query:$it" }, { events += "search" }, { events += "message" to it },
                { account -> events += "profile" to account; UserProfileDetails(account, isAvailable = true) },
                { events += "delete" to it }, { c, name -> events += "rename" to (c to name) },
                { a, name -> events += "add" to (a to name) },
                "", { events += "chatQuery:$it" }, emptyList(), { events += "hit" to it },
                { events += "open" to it }, { events += "audio" to it }, { events += "video" to it },
                { log, flagged -> events += "call" to (log to flagged) },
                "+79000000000", false, null, { events += "group" to it }, { events += "clearGroupError" },
                { events += "sync" }, { Text("Профиль вкладка") }
            )
        }
    }

    @Test
    fun chatsTabListsTheChatsInTheirOrderAndATapOpensTheChat() {
        show(MainTab.CHATS, chats = listOf(anna, boris))
        // Unclipped bounds exist even for a row drawn partly off screen, so comparing the tops
        // checks the order of the two rows.
        val first = compose.onNodeWithTag("chat_row_c1").getUnclippedBoundsInRoot()
        val second = compose.onNodeWithTag("chat_row_c2").getUnclippedBoundsInRoot()
        assertTrue(first.top < second.top)
        compose.onNodeWithText("До завтра").assertIsDisplayed()
        compose.onNodeWithText("Борис").performClick()
        assertEquals(listOf<Any>("open" to boris), events)
    }

    @Test
    fun callsTabListsTheCallLogAndItsButtonsStartAudioOrVideo() {
        val log = CallLogEntity(
            id = 7, chatId = "c1", contactName = "Мария", avatarKey = "", isVideoCall = false, isIncoming = true,
            isMissed = true, timestampText = "вчера", timestampMillis = 1L, durationSeconds = 0, e2eeEmojis = ""
        )
        // Starts on the chats tab and switches by tapping tab_calls, which exercises the
        // remembered tab state in show.
        show(MainTab.CHATS, callLogs = listOf(log))
        compose.onNodeWithTag("tab_calls").performClick()
        compose.onNodeWithText("Мария").assertIsDisplayed()
        compose.onNodeWithText("вчера").assertIsDisplayed()
        compose.onNodeWithContentDescription("Аудиозвонок").performClick()
        compose.onNodeWithContentDescription("Видеозвонок").performClick()
        // The flag logged with the entry is false for the audio button and true for the video
        // button, in tap order.
        assertEquals(listOf<Any>("call" to (log to false), "call" to (log to true)), events)
    }

    @Test
    fun peopleSearchShowsTheFoundAccountOpensItsProfileOrSaysNobodyWasFound() {
        val account = VerifiedUserAccount("u1", "Анна Петрова", "+79001112233", "", "anna")
        // The query is assigned, not typed, so neither the query nor the search callback fires,
        // and the events list holds only the taps below.
        friendQuery = "anna"
        friendResults = listOf(account)
        show(MainTab.CONTACTS)
        compose.onNodeWithText("Анна Петрова").assertIsDisplayed()
        compose.onNodeWithTag("search_result_+79001112233_avatar").performClick()
        compose.onNodeWithTag("user_profile_screen").assertIsDisplayed()
        compose.onNodeWithText("Написать").performClick()
        assertEquals(listOf<Any>("profile" to account, "message" to account), events)

        // Assigning the state recomposes the screen already shown, so the empty-result texts
        // appear without another show.
        friendQuery = "nobody"
        friendResults = emptyList()
        compose.onNodeWithText("Никого не нашли").assertIsDisplayed()
        compose.onNodeWithText("Проверьте номер или логин").assertIsDisplayed()
    }

    @Test
    fun creatingAPrivateGroupHandsTheTwoChosenMembersToTheCreateCallback() {
        show(MainTab.CHATS, chats = listOf(anna, boris), friends = listOf(anna, boris))
        compose.onNodeWithTag("create_group_button").performClick()
        compose.onNodeWithTag("group_title_input").performTextInput("Семья")
        // The contacts stand below the form in the editor's list.
        val editorList = compose.onAllNodes(hasScrollToNodeAction()).filterToOne(!hasTestTag("chats_list"))
        // The lookup above fails unless exactly one scrollable node besides chats_list exists.
        // Scrolling to Boris makes his row reachable for the toggles below.
        editorList.performScrollToNode(hasText("Борис"))
        // The indexes assume the only toggleable nodes are the two contacts' checkboxes, with
        // Anna's first; any other toggle before them shifts the picks.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        // Takes the first node with this text, so this relies on the create action coming first
        // among the matches.
        compose.onAllNodesWithText("Создать группу")[0].performClick()
        // Members form a Set, so the tick order doesn't matter. Besides the two chosen phones, the
        // set holds +79000000000, the phone string that show passes to MainTabsScreen.
        assertEquals(
            listOf<Any>("group" to GroupDraft("Семья", "", setOf(anna.phone, boris.phone, "+79000000000"), emptySet())),
            events
        )
    }
}
