package com.example.start

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.network.VerifiedUserAccount
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Incoming messages from the app's start (AppStart): a burst from the peer, fetched by the socket's wake-up and the
 * timed poll at once, is stored and shown once each; a message deleted for me stays gone when the chat is reopened.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class MessageStoreTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val start = AppStart()
    private val http = OkHttpClient()

    @After
    fun tearDown() = start.stop()

    private fun post(path: String, body: JSONObject): JSONObject =
        http.newCall(Request.Builder().url(start.server.restBaseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }

    // The app's coroutines resume on the main looper; its clock runs too, so the timed poll comes round.
    private fun await(what: String, probe: () -> Boolean) = try {
        var tries = 0
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); probe() || false.also { if (++tries % 10 == 0) clock(1) } }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("timed out waiting for $what; server log: ${start.server.log().takeLast(15)}", e)
    }

    private fun clock(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aBurstIsStoredOnceEachAndAMessageDeletedForMeStaysGoneAfterReopening() {
        val model = ViewModelProvider(start.launch(rule))[BloomViewModel::class.java]
        // Setup: Ann signs up in the app; Bob is registered on the server; Ann opens their chat, which makes its key.
        start.signUp(rule, model, "ann@example.org", "ann_bloom")
        val bob = "+77010000002"
        post("/auth/register", JSONObject().put("name", "Боб").put("phone", bob).put("email", "bob@example.org")
            .put("password", "secret1").put("publicKeyHex", E2EECryptoEngine.getDevicePublicKeyHex()))
        post("/auth/verify-otp", JSONObject().put("email", "bob@example.org").put("code", start.server.latestOtp("bob@example.org")))
        model.openUserChat(VerifiedUserAccount("", "Боб", bob, "bob@example.org", "@bob"))
        await("the chat's keys") { model.activeChatId.value != null && model.activeChatCryptoReady.value }
        val chatId = model.activeChatId.value!!
        val owner = model.userPhone.value
        fun send(text: String) {
            val sealed = E2EECryptoEngine.encrypt(text, chatId, E2EECryptoEngine.getKeyGeneration(chatId))
            post("/messages", JSONObject().put("clientMessageId", "bob-$text").put("chatId", chatId).put("sender", "Боб")
                .put("senderPhone", bob).put("recipientPhone", owner).put("cipherTextBase64", sealed.cipherTextBase64)
                .put("ivBase64", sealed.ivBase64).put("authTagHex", sealed.authTagHex).put("keyFingerprint", sealed.keyFingerprint)
                .put("attachmentType", "NONE").put("timestamp", System.currentTimeMillis()))
        }

        // A burst from Bob while the socket and the poll both run: one row each, and the chat shows them all.
        val burst = (1..6).map { "Сообщение $it" }
        burst.forEach(::send)
        await("the burst on the screen") { burst.all(::shown) }
        val rows = runBlocking { BloomDatabase.getInstance(start.app).bloomDao().getMessagesForChatOnce(chatId, owner) }
        assertEquals(burst.map { "bob-$it" }, rows.map { it.clientMessageId })

        // Delete one for me from its menu.
        rule.onNodeWithText("Сообщение 3").performClick()
        rule.onNodeWithText("Удалить у меня").performClick()
        rule.onNodeWithText("Удалить").performClick()
        await("the message gone") { !shown("Сообщение 3") }

        // Leave the chat and open it again: its history is fetched again, and Bob writes once more.
        rule.onNodeWithContentDescription("Назад").performClick()
        await("the chat list") { model.currentScreen.value == BloomScreen.MAIN_TABS }
        rule.onNodeWithText("Боб (@bob)").performClick()
        await("the chat again") { model.currentScreen.value == BloomScreen.CHAT_DETAIL && shown("Сообщение 2") }
        send("Ещё одно")
        await("the new message") { shown("Ещё одно") }
        repeat(30) { clock(1); Thread.sleep(100) }
        rule.waitForIdle()
        val all = burst + "Ещё одно"
        assertEquals(all - "Сообщение 3", all.filter(::shown))
    }
}
