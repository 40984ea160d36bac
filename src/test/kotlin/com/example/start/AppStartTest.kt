package com.example.start

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.network.BloomServerClient
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The app starts as the start command starts it (AppStart): to the welcome screen without a saved session, to
 * the main tabs with one, into a chat from a message notification's intent, and to the share dialog from a share.
 */
// A sandbox of its own (the extra instrumented package sets it apart): the started app keeps its session, its
// database and WorkManager in statics, which other test classes in this JVM must not see.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var start: AppStart

    @Before
    fun setUp() {
        // The client's remembered working URL from another test class in this JVM is dropped first.
        BloomServerClient.preferredWorkingBaseUrl = null
        start = AppStart()
    }

    @After
    fun tearDown() = start.stop()

    private fun model(activity: MainActivity) = ViewModelProvider(activity)[BloomViewModel::class.java]

    private fun awaitScreen(model: BloomViewModel, screen: BloomScreen) = start.awaitScreen(rule, model, screen)

    private fun restart(intent: Intent? = null): MainActivity {
        start.controller.pause().stop().destroy()
        return start.launch(rule, intent)
    }

    // One journey, as a user would take it: the app keeps its session (and its data) across starts in one process,
    // so the cases follow each other instead of each starting from nothing.
    @Test
    fun startsToWelcomeThenWithTheSavedSessionToTabsChatsAndShares() {
        // Without a saved session: the welcome screen.
        var model = model(start.launch(rule))
        assertEquals(BloomScreen.WELCOME, model.currentScreen.value)
        val welcome = start.texts(rule)
        assertTrue(welcome.toString(), "Войти" in welcome && "Создать аккаунт" in welcome)

        // Sign up through the app's own view model on the stand-in server.
        start.signUp(rule, model, "ann@example.org", "ann_bloom", "Ann")

        // A new start with the saved session: the main tabs.
        model = model(restart())
        assertEquals(BloomScreen.MAIN_TABS, model.currentScreen.value)
        assertEquals("@ann_bloom", model.userHandle.value)
        assertTrue("Чаты" in start.texts(rule))
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); model.chats.value.isNotEmpty() }
        val chatId = model.chats.value.first().id

        // A message notification's intent opens its chat and consumes the extra.
        val open = Intent(start.app, MainActivity::class.java).putExtra("extra_open_chat_id", chatId)
        val activity = restart(open)
        model = model(activity)
        awaitScreen(model, BloomScreen.CHAT_DETAIL)
        assertEquals(chatId, model.activeChatId.value)
        assertEquals(null, activity.intent.getStringExtra("extra_open_chat_id"))

        // A share from another app goes to the share coordinator, whose draft the incoming share dialog shows.
        val share = Intent(Intent.ACTION_SEND).setClass(start.app, MainActivity::class.java)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this")
        model = model(restart(share))
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); model.incomingShares.draft.value?.preparing == false }
        assertEquals("look at this", model.incomingShares.draft.value?.text)
    }
}
