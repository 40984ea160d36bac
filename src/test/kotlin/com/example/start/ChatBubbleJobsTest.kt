package com.example.start

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import com.example.MainActivity
import com.example.crypto.E2EECryptoEngine
import com.example.data.DecryptedMessageUi
import com.example.data.MessageDeliveryStatus
import com.example.network.BloomServerClient
import com.example.network.VerifiedUserAccount
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import com.example.ui.ViewModelHarness
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The message bubble's jobs from MainActivity: photos as pictures that open full screen, a received document
 * downloaded and opened, a link's card, a reaction, and the retry of a failed message. Bob is the other device:
 * an account on the stand-in server that signs in on this device after Alice (the app keeps one device identity
 * per process), as BloomViewModelTest's peer does.
 */
// A sandbox of its own, as AppStartTest's.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class ChatBubbleJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var start: AppStart
    private lateinit var accounts: ViewModelHarness
    private lateinit var bob: ViewModelHarness.Account

    @Before
    fun setUp() {
        BloomServerClient.preferredWorkingBaseUrl = null
        start = AppStart()
        accounts = ViewModelHarness(start.app, start.server)
        bob = accounts.registerOnServer("Боб", "@bobby", "bob@example.org", "+77010000002")
        // Bob's device has signed in before: the server knows its key, so Alice's chat key is wrapped for it too.
        accounts.post("/crypto/identity", JSONObject().put("publicKeyX509", E2EECryptoEngine.getDevicePublicKeyX509Base64()), bob.token)
    }

    private val models = mutableListOf<BloomViewModel>()

    // The app keeps its database in a static that the next test of this class must not find open; the view
    // models' cancelled coroutines end first (they leave the crypto lock on the main looper).
    @After
    fun tearDown() {
        start.stop()
        models.forEach { model -> await("the view model's end") { model.viewModelScope.coroutineContext[Job]!!.isCompleted } }
        accounts.clearAll()
    }

    private fun await(what: String, probe: () -> Boolean) = try {
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); probe() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("timed out waiting for $what; server log: ${start.server.log().takeLast(15)}", e)
    }

    private fun signedIn(account: ViewModelHarness.Account): BloomViewModel {
        accounts.saveSession(account)
        val model = ViewModelProvider(start.launch(rule))[BloomViewModel::class.java].also(models::add)
        await("${account.name}'s first sync") { model.isServerOnline.value && model.chats.value.isNotEmpty() }
        return model
    }

    /** Alice signed in on MainActivity with her chat with Bob open and its keys in place. */
    private fun aliceInChatWithBob(): BloomViewModel {
        val model = signedIn(accounts.registerOnServer("Алиса", "@alice", "alice@example.org", "+77010000001"))
        model.openUserChat(VerifiedUserAccount("", bob.name, bob.phone, bob.email, bob.handle))
        await("the chat with Bob") { model.activeChatCryptoReady.value && rule.onAllNodesWithTag("chat_input").fetchSemanticsNodes().isNotEmpty() }
        return model
    }

    /** Alice signs out; Bob signs in on this device and opens the chat, where [ready] holds for a message. */
    private fun bobReceives(alices: BloomViewModel, ready: (DecryptedMessageUi) -> Boolean): Pair<BloomViewModel, DecryptedMessageUi> {
        val chatId = alices.activeChatId.value!!
        alices.logout()
        await("Alice's sign-out") { alices.currentScreen.value == BloomScreen.WELCOME }
        start.controller.pause().stop().destroy()
        val model = signedIn(accounts.signInOnServer(bob))
        model.openChat(chatId)
        var message: DecryptedMessageUi? = null
        await("the message in Bob's chat") { model.activeChatMessages.value.firstOrNull(ready)?.also { message = it } != null }
        return model to message!!
    }

    private fun sent(model: BloomViewModel, type: String, text: String? = null): DecryptedMessageUi {
        var message: DecryptedMessageUi? = null
        await("the sent $type") {
            model.activeChatMessages.value.firstOrNull {
                (it.attachmentType == type || it.decryptedText == text) && it.deliveryStatus == MessageDeliveryStatus.SENT
            }?.also { message = it } != null
        }
        return message!!
    }

    private fun tapTag(tag: String) {
        rule.onNodeWithTag(tag, useUnmergedTree = true).performClick()
        rule.waitForIdle()
    }

    private fun typeAndSend(text: String) {
        rule.onNodeWithTag("chat_input").performTextInput(text)
        tapTag("send_message_button")
    }

    @Test
    fun aPhotoShowsAsAPictureOnBothSidesAndOpensFullScreen() {
        val alices = aliceInChatWithBob()
        val picked = File(start.app.cacheDir, "sea.png").apply {
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2266AA.toInt()) }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        alices.sendPhotoAttachments(listOf(Uri.fromFile(picked)))
        val photo = sent(alices, "CUSTOM_PHOTO")
        rule.onNodeWithContentDescription("Прикреплённое фото").assertExists()
        tapTag("photo_${photo.id}")
        rule.onNodeWithTag("photo_gallery_viewer").assertExists()

        val (_, received) = bobReceives(alices) { it.attachmentType == "CUSTOM_PHOTO" && it.isAttachmentDownloaded }
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Прикреплённое фото").assertExists()
        tapTag("photo_${received.id}")
        rule.onNodeWithTag("photo_gallery_viewer").assertExists()
    }

    @Test
    fun aReceivedDocumentIsDownloadedAndOpened() {
        val alices = aliceInChatWithBob()
        val document = File(start.app.cacheDir, "plan.txt").apply { writeText("План на неделю") }
        alices.sendFileAttachment(Uri.fromFile(document))
        sent(alices, "FILE_DOC")

        val (bobs, received) = bobReceives(alices) { it.attachmentType == "FILE_DOC" }
        rule.waitForIdle()
        tapTag("chat_file_message_${received.id}")
        await("the download") { bobs.activeChatMessages.value.any { it.id == received.id && it.isAttachmentDownloaded } }
        rule.waitForIdle()
        tapTag("chat_file_message_${received.id}")
        val opened = shadowOf(start.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("План на неделю", start.app.contentResolver.openInputStream(opened!!.data!!)!!.use { String(it.readBytes()) })
    }

    @Test
    fun aMessageWithALinkShowsTheLinkedPagesCard() {
        val page = MockWebServer()
        page.enqueue(MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><head><title>Маршрут по фьордам</title></head><body>…</body></html>"))
        page.start(InetAddress.getLoopbackAddress(), 0)
        try {
            aliceInChatWithBob()
            typeAndSend("Смотри http://${InetAddress.getLoopbackAddress().hostAddress}:${page.port}/trip")
            await("the link card") { rule.onAllNodesWithTag("link_preview").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Маршрут по фьордам").assertExists()
        } finally {
            page.shutdown()
        }
    }

    @Test
    fun aReactionShowsOnTheBubble() {
        val alices = aliceInChatWithBob()
        typeAndSend("Встречаемся в семь")
        val message = sent(alices, "text", "Встречаемся в семь")
        rule.onNodeWithText("Встречаемся в семь").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("\ud83d\udc4d").performClick()
        await("the reaction") { alices.activeChatMessages.value.any { it.id == message.id && it.reaction.isNotEmpty() } }
        rule.waitForIdle()
        rule.onNodeWithTag("reaction_${message.id}", useUnmergedTree = true).assertExists()
    }

    @Test
    fun aFailedMessageIsResentByItsRetryControl() {
        // The app reaches the server's REST side through a link that the test can cut, as a network that drops.
        val link = CuttableLink(start.server.port())
        listOf("bloom_auth_prefs", "bloom_e2ee_prefs").forEach {
            start.app.getSharedPreferences(it, android.content.Context.MODE_PRIVATE).edit()
                .putString("vds_rest_url", "https://127.0.0.1:${link.port}/v1").commit()
        }
        val alices = aliceInChatWithBob()
        link.cut()
        typeAndSend("Дойдёт со второго раза")
        // The view model's timed sync tries the queue again and marks the message failed.
        val failed = accounts.awaitWithTimers("the failed message") {
            alices.activeChatMessages.value.firstOrNull { it.deliveryStatus == MessageDeliveryStatus.FAILED }
        }
        await("the retry control") { rule.onAllNodesWithTag("retry_${failed.id}", true).fetchSemanticsNodes().isNotEmpty() }
        // The clock stands still from here, so the timed sync can't send the queue again before the retry does; a
        // sync pass still under way ends on the cut link first.
        rule.mainClock.autoAdvance = false
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        link.restore()
        tapTag("retry_${failed.id}")
        accounts.awaitTrue("the resent message") {
            alices.activeChatMessages.value.any { it.id == failed.id && it.deliveryStatus == MessageDeliveryStatus.SENT }
        }
    }

    /** A loopback TCP link to the server's port: cut closes it (and its connections), restore opens it on the same port. */
    private class CuttableLink(private val target: Int) {
        private var listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        val port = listener.localPort
        private val sockets = java.util.Collections.synchronizedList(mutableListOf<Socket>())

        init { accept() }

        private fun accept() {
            val server = listener
            thread(isDaemon = true) {
                while (true) {
                    val client = runCatching { server.accept() }.getOrNull() ?: break
                    val upstream = Socket(InetAddress.getLoopbackAddress(), target)
                    sockets += listOf(client, upstream)
                    pipe(client, upstream)
                    pipe(upstream, client)
                }
            }
        }

        private fun pipe(from: Socket, to: Socket) = thread(isDaemon = true) {
            runCatching { from.getInputStream().copyTo(to.getOutputStream()) }
            runCatching { from.close(); to.close() }
        }

        fun cut() {
            listener.close()
            synchronized(sockets) { sockets.forEach { runCatching { it.close() } }; sockets.clear() }
        }

        fun restore() {
            listener = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) }
            accept()
        }
    }
}
