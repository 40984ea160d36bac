package com.example.start

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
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
import java.security.KeyPairGenerator
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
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
 * аккаунта" signs out and keeps the account, "Удалить свой аккаунт" deletes it once confirmed, the security centre
 * opens from its row and unlinks the account's old installation, and the server setup opens from its row.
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
        // An old installation of the account: a session of its own that filed another device key.
        val oldSession = runBlocking {
            BloomServerClient.requestLoginOtp(start.app, start.server.restBaseUrl(), email, "secret1")
            BloomServerClient.verifyEmailOtp(start.app, start.server.restBaseUrl(), email, start.server.latestOtp(email)!!).token
        }
        val oldKey = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public.encoded
        rest(Request.Builder().url(start.server.restBaseUrl() + "/crypto/identity").post(JSONObject()
            .put("publicKeyX509", Base64.getEncoder().encodeToString(oldKey)).toString().toRequestBody("application/json".toMediaType())), oldSession)
        prefs.edit().putString("user_phone", "+77010000001").putString("auth_token", token).putString("user_email", email)
            .putString("user_handle", "@ann").putString("user_name", "Ann").commit()
        model = ViewModelProvider(start.launch(rule))[BloomViewModel::class.java]
        rule.onNodeWithText("Профиль").performClick()
        rule.onNodeWithTag("profile_all_settings_card").performClick()
        awaitScreen(BloomScreen.SETTINGS_FULL)
    }

    @After
    fun tearDown() = start.stop()

    /** Taps a control of the screen, scrolled into view, or of a dialog (which doesn't scroll). */
    private fun tap(text: String, inDialog: Boolean = false) {
        rule.onNodeWithText(text).apply { if (!inDialog) performScrollTo() }.performClick()
        rule.waitForIdle()
        ShadowLooper.idleMainLooper()
    }

    private fun rest(request: Request.Builder, token: String) =
        OkHttpClient().newCall(request.header("Authorization", "Bearer $token").build()).execute().use { JSONObject(it.body!!.string()) }

    /** The account's live devices as the server lists them. */
    private fun devicesOnServer(token: String) = rest(Request.Builder().url((start.server.restBaseUrl() + "/crypto/devices")
        .toHttpUrl().newBuilder().addQueryParameter("phones", "+77010000001").build()), token).getJSONArray("devices").length()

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
        assertTrue(runBlocking { BloomServerClient.requestLoginOtp(start.app, start.server.restBaseUrl(), email, "secret1") }.ok)
        assertFalse(start.server.log().any { "deleted account" in it })
    }

    @Test
    fun deleteRemovesTheAccountOnceConfirmed() {
        tap("Удалить свой аккаунт")
        tap("Удалить", inDialog = true)
        awaitScreen(BloomScreen.WELCOME)
        assertFalse(prefs.contains("auth_token"))
        assertFalse(runBlocking { BloomServerClient.requestLoginOtp(start.app, start.server.restBaseUrl(), email, "secret1") }.ok)
    }

    @Test
    fun theSecurityCentreOpensFromItsRowAndUnlinksTheOldInstallation() {
        tap("Безопасность и о приложении")
        awaitScreen(BloomScreen.E2EE_CENTER)
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithTag("revoke_old_devices_button").fetchSemanticsNodes().isNotEmpty() }
        val token = prefs.getString("auth_token", "")!!
        assertEquals(2, devicesOnServer(token))
        rule.onNodeWithTag("revoke_old_devices_button").performScrollTo().performClick()
        rule.onNodeWithText("Отвязать старые устройства?").assertExists()
        tap("Отвязать", inDialog = true)
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); devicesOnServer(token) == 1 }
    }

    @Test
    fun theServerSetupOpensFromItsRow() {
        tap("Подключение к серверу")
        awaitScreen(BloomScreen.SERVER_SETUP)
        rule.onNodeWithTag("save_server_config_button").assertExists()
    }
}
