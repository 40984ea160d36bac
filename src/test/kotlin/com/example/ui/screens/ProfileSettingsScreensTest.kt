/*
 * Renders the profile tab, full settings, server setup and security centre composables in a
 * ComponentActivity built by Robolectric, then checks what their callbacks receive after taps and
 * text edits. show sets the content on that activity and waits for idle, and the empty compose
 * rule finds the composition there. Each test keeps its own lists or counters that the passed
 * callbacks fill, and asserts them step by step. On the settings screen, the Settings holder's
 * state is flipped inside the callbacks, so the screen redraws with the values those callbacks
 * chose.
 */
package com.example.ui.screens

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.crypto.E2EECryptoEngine
import com.example.device.AndroidKeyStoreStandIn
import com.example.ui.ServerConfigUiState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The profile tab, full settings, server setup and security centre screens as MainActivityKt calls them
 * (values and callbacks as parameters; the test host plays the view model's part behind the callbacks).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSettingsScreensTest {
    private companion object {
        // A tall screen, so the settings and server lists fit without scrolling.
        const val TALL = "w411dp-h1600dp"
    }

    /**
     * An empty rule launches no activity of its own; it reaches only the content that show places
     * in the activity it builds.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun show(content: @Composable () -> Unit) {
        // The activity is built directly: the app's manifest (no manifest merging here) doesn't list ComponentActivity.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        rule.waitForIdle()
    }

    private fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    @Test
    fun editedNameAndHandleReachTheSaveCallback() {
        val saved = mutableListOf<List<String>>()
        show {
            ProfileTabContent(
                "Ann Lee", "@ann", "", "ann@example.org", "На работе", true, {},
                { name, handle, status -> saved += listOf(name, handle, status) }, {}, {}, {}, {}, {}, {},
            )
        }
        rule.onNodeWithTag("edit_profile_button").performClick()
        // hasSetTextAction keeps the match on the editable field, not on other nodes showing the
        // same text. The handle field shows ann, without the @ of @ann, yet the callback gets
        // @anna_berg, as the check below expects.
        rule.onNode(hasSetTextAction() and hasText("Ann Lee")).performTextReplacement("Anna Berg")
        rule.onNode(hasSetTextAction() and hasText("ann")).performTextReplacement("anna_berg")
        click("Сохранить")

        assertEquals(listOf(listOf("Anna Berg", "@anna_berg", "На работе")), saved)
    }

    /**
     * The values are Compose state, so a callback that flips one recomposes FullSettings with the
     * new value; calls keeps the order in which callbacks ran.
     */
    private class Settings {
        var amoled by mutableStateOf(false)
        var notifications by mutableStateOf(false)
        var screenshots by mutableStateOf(false)
        var turnRelay by mutableStateOf(false)
        val calls = mutableListOf<String>()
    }

    /**
     * Arguments follow the screen's parameter order, then currentComposer and four zeros. Each
     * toggle callback flips its field first and then logs the new value, so one tap from false
     * logs, for example, notifications=true.
     */
    @Composable
    private fun FullSettings(s: Settings) = ProfileAndSettingsScreensKt.FullSettingsScreen(
        "Ann Lee", "@ann", "", "ann@example.org", s.amoled, s.notifications, s.screenshots, s.turnRelay,
        "0 файлов (0 КБ)", 0, { s.calls += "back" },
        { s.amoled = !s.amoled; s.calls += "amoled=${s.amoled}" },
        { s.notifications = !s.notifications; s.calls += "notifications=${s.notifications}" },
        { s.screenshots = !s.screenshots; s.calls += "screenshots=${s.screenshots}" },
        { s.turnRelay = !s.turnRelay; s.calls += "turnRelay=${s.turnRelay}" }, { s.calls += "clearVoice" },
        { s.calls += "security" }, { s.calls += "server" }, { _: Any? -> }, { s.calls += "signOut" },
        { s.calls += "deleteAccount" }, currentComposer, 0, 0, 0, 0,
    )

    @Test
    @Config(qualifiers = TALL)
    fun settingsTogglesReachTheirCallbacksAndShowTheNewValues() {
        val s = Settings()
        show { FullSettings(s) }
        // The four switches in their order on the screen: notifications, AMOLED, screenshots, TURN relay.
        for (i in 0 until 4) {
            // Each switch is tapped once. The logged order, with notifications before AMOLED,
            // follows the screen, not the argument order, where AMOLED comes first.
            rule.onAllNodes(isToggleable())[i].performClick()
            rule.waitForIdle()
        }

        assertEquals(listOf("notifications=true", "amoled=true", "screenshots=true", "turnRelay=true"), s.calls)
        for (i in 0 until 4) rule.onAllNodes(isToggleable())[i].assertIsOn()
    }

    @Test
    @Config(qualifiers = TALL)
    fun deleteAccountAsksForConfirmationFirst() {
        val s = Settings()
        show { FullSettings(s) }
        rule.onNodeWithTag("settings_delete_account_row").performClick()
        rule.waitForIdle()

        rule.onNodeWithText("Удалить свой аккаунт?").assertIsDisplayed()
        assertEquals(emptyList<String>(), s.calls)
        // onNodeWithText matches the whole text by default, so this hits the Удалить button and
        // not the dialog title.
        click("Удалить")
        assertEquals(listOf("deleteAccount"), s.calls)
        assertEquals(0, rule.onAllNodesWithText("Удалить свой аккаунт?").fetchSemanticsNodes().size)
    }

    @Test
    @Config(qualifiers = TALL)
    fun serverSetupTestsTheConnectionAndSavesTheHost() {
        val tested = mutableListOf<List<Any?>>()
        val saved = mutableListOf<List<Any?>>()
        var closed = 0
        show {
            // The second lambda fills saved and the third fills tested, so swapping them would
            // swap which list each button fills.
            ProfileAndSettingsScreensKt.ServerSetupScreen(
                ServerConfigUiState(),
                { a: Any?, b: Any?, c: Any?, d: Any? -> saved += listOf(a, b, c, d) },
                { a: Any?, b: Any?, c: Any?, d: Any? -> tested += listOf(a, b, c, d) },
                { closed++ }, currentComposer, 0, 0,
            )
        }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("https://chat.example.org/")
        click("Заполнить")
        rule.onNodeWithTag("test_vds_connection_button").performClick()
        rule.waitForIdle()
        val expected = listOf("https://chat.example.org/v1", "wss://chat.example.org/e2ee", true, true)
        assertEquals(listOf(expected), tested)

        rule.onNodeWithTag("save_server_config_button").performClick()
        rule.waitForIdle()
        // Saving passes the same four values that the test received and calls the close callback
        // once.
        assertEquals(listOf(expected), saved)
        assertEquals(1, closed)
    }

    @Test
    @Config(qualifiers = TALL)
    fun securityCentreShowsTheDeviceFingerprintAndUnlinksOldDevicesAfterConfirmation() {
        AndroidKeyStoreStandIn.install()
        E2EECryptoEngine.configure(ApplicationProvider.getApplicationContext<Application>())
        val fingerprint = E2EECryptoEngine.deviceId
        var resets = 0
        // Only the fourth callback counts resets; the other three do nothing.
        show {
            ProfileAndSettingsScreensKt.E2EESecurityCenterScreen(
                false, false, 2, {}, {}, {}, { resets++ }, currentComposer, 0, 0,
            )
        }

        // The fingerprint is the first 32 characters of deviceId in groups of 8 joined by spaces.
        // A deviceId starting 0123456789abcdef0123456789abcdef gives 01234567 89abcdef 01234567
        // 89abcdef.
        rule.onNodeWithText(fingerprint.take(32).chunked(8).joinToString(" ")).assertIsDisplayed()
        rule.onNodeWithTag("revoke_old_devices_button").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Отвязать старые устройства?").assertIsDisplayed()
        // The revoke button only asks for confirmation; resets stays 0 until Отвязать is tapped,
        // which as an exact text match skips the dialog's title.
        assertEquals(0, resets)
        click("Отвязать")
        assertEquals(1, resets)
    }
}
