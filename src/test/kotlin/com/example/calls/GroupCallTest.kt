package com.example.calls

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.TestEnv
import com.example.data.ChatEntity
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import com.example.server.BloomStandInServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Group calls against the stand-in server: start, join and leave reach it and the engine's state
 * follows. LiveKit's media server and WebRTC's native library are hosts this machine lacks, so once
 * the server has admitted the user the room can't be created (LiveKit's key provider fails to load its
 * native library); that Error passes connectCall's failure handling, and connect leaves the call
 * (/leave) with its error set and the overlay hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupCallTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Engines launch their work here; tearDown cancels and joins it before the server stops.
     */
    private val scope = TestEnv.workScope()
    private val server = BloomStandInServer.start()
    private val rest = server.restBaseUrl()
    /**
     * A group chat whose id every call request below is keyed on.
     */
    private val chat = ChatEntity(id = "group_1", title = "Команда", phone = "", avatarKey = "aurora_blue", isGroup = true,
        lastMessagePreview = "", lastMessageTime = "", sortOrder = 0L)

    @After
    fun tearDown() {
        TestEnv.finish(scope)
        server.stop()
    }

    private val http = OkHttpClient()

    private fun post(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder().url(rest + path).post(body.toString().toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** Registers user n on the stand-in and makes its session the client's. */
    private fun signIn(n: Int): String {
        val email = "user$n@example.org"
        // n is a single digit here, so each user gets its own phone and email.
        val phone = "+7701000000$n"
        post("/auth/register", JSONObject().put("name", "U$n").put("phone", phone).put("email", email)
            .put("password", "secret1").put("publicKeyHex", "ab"))
        // The OTP is read back as the server's latest code for the email, and verifying it returns
        // the session token.
        val token = post("/auth/verify-otp", JSONObject().put("email", email).put("code", server.latestOtp(email)))
        BloomServerClient.setAuthToken(token.getString("token"))
        return phone
    }

    /**
     * The base URL is given with a trailing slash; the display name and avatar key are the same
     * for every engine.
     */
    private fun engine(phone: String) = BloomGroupCallEngine(app, scope, { "$rest/" }, { phone }, { "Алиса" }, { "aurora_blue" })

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            Thread.sleep(20)
        }
    }

    private fun callJson(id: String, endedAt: Long = 0) = JSONObject()
        .put("id", id).put("chatId", "group_1").put("title", "Команда").put("creatorPhone", "+77010000002")
        .put("creatorName", "Боб").put("isVideo", false).put("keyEpoch", 0).put("startedAt", 1_000L).put("endedAt", endedAt)

    private fun callsOfChat() = runBlocking { GroupCallApi.summaries(GroupCallApi.request(rest, "?chatId=group_1")) }

    @Test
    fun startingAGroupCallReachesTheServerAndLeavesWhenTheRoomCantOpen() {
        val alice = signIn(1)
        // The vault gets its master key here; the device keystore is not part of this host.
        E2EECryptoEngine.configure(app, LocalCryptoVault(app, javax.crypto.KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()))
        // Epoch 3 is installed as the chat's key generation, and the started call is expected to
        // carry it as keyEpoch.
        E2EECryptoEngine.installChatKey("group_1", 3, E2EECryptoEngine.newChatKey())
        val engine = engine(alice)
        engine.prepare(chat, camera = false)
        assertTrue(engine.state.value.prejoin)
        assertTrue(engine.state.value.visible)
        // prepare without an id means starting a new call rather than joining one.
        assertTrue(engine.state.value.starting)

        engine.connect(microphone = true, camera = false)
        assertTrue(engine.state.value.connecting)
        // The call's frame key needs LiveKit's native key provider, which can't load here: the
        // engine leaves the call again, its error set with the overlay hidden.
        waitFor("failure shown") { engine.state.value.error != null }
        val state = engine.state.value
        assertEquals("Не удалось подключиться к звонку", state.error)
        assertFalse(state.connecting)
        assertFalse(state.visible)
        assertNull(state.call)
        assertNull(engine.room)
        // The call was created on the server before the room failed, and it stays listed once it
        // is no longer active.
        val started = callsOfChat().single()
        assertEquals(alice, started.creatorPhone)
        assertFalse(started.isVideo)
        assertEquals(3, started.keyEpoch)
        waitFor("left again") { !callsOfChat().single().active }
    }

    @Test
    fun joiningAFullCallSaysSo() {
        // Users 2 to 7 each sign in and post /start for the chat; the server keeps one call,
        // created by user 2, and the later starts put the others into it.
        val phones = (2..7).map { n -> signIn(n).also { runBlocking { GroupCallApi.request(rest, "/start", JSONObject().put("chatId", "group_1")) } } }
        val running = callsOfChat().single()
        assertEquals(phones.first(), running.creatorPhone)
        val alice = signIn(1)
        val engine = engine(alice)
        // An id passed to prepare means joining, so starting stays false.
        engine.prepare(chat, camera = false, id = running.id)
        assertFalse(engine.state.value.starting)
        engine.connect(microphone = false, camera = false)
        waitFor("failure shown") { engine.state.value.failed }
        assertEquals("В звонке нет свободных мест", engine.state.value.error)
        // canStart stays false because a call is still running in the chat.
        assertFalse(engine.state.value.canStart)
        // A refused join leaves no trace: the call still runs for the six inside.
        val joinFailure = runCatching {
            runBlocking { GroupCallApi.request(rest, "/join", JSONObject().put("chatId", "group_1").put("callId", running.id)) }
        }.exceptionOrNull() as BloomApiException
        assertEquals("ROOM_FULL", joinFailure.code)
    }

    @Test
    fun anEndedCallCantBeJoinedAndTheNextAttemptStarts() {
        val bob = signIn(2)
        val call = runBlocking { GroupCallApi.request(rest, "/start", JSONObject().put("chatId", "group_1")) }.getJSONObject("call").getString("id")
        // bob is the only participant, so his leave ends the call.
        runBlocking { GroupCallApi.request(rest, "/leave", JSONObject().put("chatId", "group_1").put("callId", call)) }
        val engine = engine(signIn(1))
        engine.prepare(chat, camera = false, id = call)
        engine.connect(microphone = false, camera = false)
        waitFor("failure shown") { engine.state.value.failed }
        assertEquals("Звонок завершён", engine.state.value.error)
        assertTrue(engine.state.value.canStart)
        // The failed join starts nothing, and the one call listed is still bob's.
        assertEquals(bob, callsOfChat().single().creatorPhone)
    }

    @Test
    fun aJoinThatFailsLeavesOnlyThoseWhoWereInside() {
        signIn(2)
        val call = runBlocking { GroupCallApi.request(rest, "/start", JSONObject().put("chatId", "group_1")) }.getJSONObject("call").getString("id")
        val engine = engine(signIn(1))
        engine.prepare(chat, camera = false, id = call)
        engine.connect(microphone = false, camera = false)
        // No key of the chat is held here, so joining fails after the server let this user in.
        waitFor("failure shown") { engine.state.value.failed }
        val listed = runBlocking { GroupCallApi.request(rest, "?chatId=group_1") }.getJSONArray("calls").getJSONObject(0)
        // Only user 2 is still counted, so the user who had just been let in was taken out again
        // by the failed join.
        assertEquals(1, listed.getInt("participantsCount"))
    }

    @Test
    fun historyListsRunningAndLaterCallsAndCardsParse() {
        val running = GroupCallSummary.parse(callJson("a").apply { remove("endedAt") })
        val ended = GroupCallSummary.parse(callJson("b", endedAt = 2_000))
        // later starts after now (5000), and atNow starts exactly at it (3000).
        val later = ended.copy(id = "c", startedAt = 5_000)
        val atNow = ended.copy(id = "d", startedAt = 3_000)
        assertTrue(running.active)
        assertFalse(ended.active)
        // At now = 3000, the running call a and the ended call c, started after now, are kept. b
        // started before now and d starts at now, so both are dropped.
        assertEquals(listOf("a", "c"), visibleGroupCallHistory(listOf(running, ended, later, atNow), 3_000).map { it.id })
        // Calls are read from the calls array in order; a body with no such array gives an empty
        // list.
        val listed = GroupCallApi.summaries(JSONObject().put("calls", org.json.JSONArray().put(callJson("x")).put(callJson("y", 9))))
        assertEquals(listOf("x", "y"), listed.map { it.id })
        assertEquals(emptyList<GroupCallSummary>(), GroupCallApi.summaries(JSONObject()))
    }

    @Test
    fun prejoinPreviewAndVisibilityRules() {
        val engine = engine("+77010000001")
        engine.prepare(chat, camera = true, id = "gc_3")
        engine.minimize()
        assertFalse(engine.state.value.visible)
        engine.show()
        assertTrue(engine.state.value.visible)
        engine.setPreviewMic(false)
        assertFalse(engine.state.value.microphone)
        // The camera preview can't open here (no camera device): the prejoin falls back to audio.
        engine.startPreview()
        assertFalse(engine.state.value.camera)
        assertEquals("Камера недоступна. Можно подключиться без видео", engine.state.value.error)
        engine.onAppVisible(false)
        assertFalse(engine.state.value.foreground)
        engine.dismissPreview()
        assertFalse(engine.state.value.prejoin)
        assertNull(engine.state.value.chat)
    }

    @Test
    fun theCallServiceRunsInTheForegroundWithItsNotification() {
        // create followed by startCommand(flags 0, startId 1) puts the service into the
        // foreground.
        val controller = Robolectric.buildService(BloomGroupCallService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        assertTrue(BloomGroupCallService.isActive())
        val shown = shadowOf(service).lastForegroundNotification
        assertNotNull(shown)
        assertEquals("bloom_group_call", shown.channelId)
        assertTrue(shown.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        // refresh posts the notification again, and it stays attached to the foreground service.
        BloomGroupCallService.refresh()
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached)
        controller.destroy()
        // Destroying the service clears isActive and stops the foreground.
        assertFalse(BloomGroupCallService.isActive())
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
