package com.example.start

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import com.example.crypto.E2EECryptoEngine
import com.example.network.BloomServerClient
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The settings screen's controls (Профиль → Настройки приложения) as a signed-up user taps them, from MainActivity
 * as the start command starts it: each switch changes its own setting, "Очистить" clears the voice cache, "Выйти из
 * аккаунта" signs out and keeps the account, and the security centre and the server setup open from their rows.
 */
// A sandbox of its own (the extra instrumented package sets it apart), like AppStartTest's.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class SettingsJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val email = "ann@example.org"
    private lateinit var start: AppStart
    private lateinit var model: BloomViewModel
    private val prefs get() = start.app.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)

    /** Signs up on the stand-in server through the app's own calls, starts the app on that session, opens settings. */
    @Before
    fun setUp() {
        start = AppStart()
        val token = runBlocking {
            val url = start.server.restBaseUrl()
            E2EECryptoEngine.configure(start.app)
            BloomServerClient.requestRegisterOtp(start.app, url, "Ann", "+77010000001", email, "secret1", E2EECryptoEngine.getDevicePublicKeyHex())
            BloomServerClient.verifyEmailOtp(start.app, url, email, start.server.latestOtp(email)!!).token
        }
        prefs.edit().putString("user_phone", "+77010000001").putString("auth_token", token).putString("user_email", email)
            .putString("user_handle", "@ann").putString("user_name", "Ann").commit()
        model = ViewModelProvider(start.launch(rule))[BloomViewModel::class.java]
        rule.onNodeWithText("Профиль").performClick()
        rule.onNodeWithTag("profile_all_settings_card").performClick()
        awaitScreen(BloomScreen.SETTINGS_FULL)
    }

    @After
    fun tearDown() = start.stop()

    private fun tap(text: String) {
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForIdle()
        ShadowLooper.idleMainLooper()
    }

    private fun awaitScreen(screen: BloomScreen) =
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); model.currentScreen.value == screen }

    private fun settings() = listOf(model.notificationsEnabled.value, model.amoledMode.value,
        model.screenshotProtection.value, model.forceTurnRelay.value)

    @Test
    fun eachSwitchChangesOnlyItsOwnSetting() {
        val labels = listOf("Уведомления", "Глубокая тема AMOLED", "Защита экрана от скриншотов", "Скрывать IP-адрес в звонках")
        labels.forEachIndexed { i, label ->
            val before = settings()
            tap(label)
            assertEquals(label, before.mapIndexed { j, on -> if (j == i) !on else on }, settings())
        }
    }

    @Test
    fun clearRemovesTheVoiceFilesAndKeepsTheSession() {
        val voice = File(start.app.filesDir, "voice_notes/m-1.m4a").apply { parentFile!!.mkdirs(); writeText("voice") }
        tap("Очистить")
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); !voice.exists() }
        assertEquals(BloomScreen.SETTINGS_FULL, model.currentScreen.value)
        assertTrue(prefs.contains("auth_token"))
    }

    @Test
    fun signOutEndsTheSessionAndKeepsTheAccount() {
        tap("Выйти из аккаунта")
        awaitScreen(BloomScreen.WELCOME)
        assertFalse(prefs.contains("auth_token"))
        // The account still signs in: the server sends its login code.
        runBlocking { BloomServerClient.requestLoginOtp(start.app, start.server.restBaseUrl(), email, "secret1") }
        assertTrue(start.server.log().toString(), start.server.log().any { "OTP LOGIN for $email" in it })
        assertFalse(start.server.log().any { "deleted account" in it })
    }

    @Test
    fun theSecurityCentreOpensFromItsRow() {
        tap("Безопасность и о приложении")
        awaitScreen(BloomScreen.E2EE_CENTER)
        rule.onNodeWithText("Параметры приватности").assertExists()
    }

    @Test
    fun theServerSetupOpensFromItsRow() {
        tap("Подключение к серверу")
        awaitScreen(BloomScreen.SERVER_SETUP)
        rule.onNodeWithTag("save_server_config_button").assertExists()
    }
}
