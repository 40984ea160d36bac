package com.example.calls

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.data.ChatEntity
import com.example.network.BloomServerClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Group calls: the /group-calls requests and the engine's state. LiveKit's media server and
 * WebRTC's native library are hosts this machine lacks, so after the server's answer the room
 * can't be created and the engine takes its failure path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupCallTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var server: LoopbackHttps
    private val chat = ChatEntity(id = "group_1", title = "Команда", phone = "", avatarKey = "aurora_blue", isGroup = true,
        lastMessagePreview = "", lastMessageTime = "", sortOrder = 0L)

    @Before
    fun setUp() {
        LoopbackHttps.keystore
        server = LoopbackHttps()
        BloomServerClient.setAuthToken("token-1")
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
    }

    private fun engine() = BloomGroupCallEngine(app, scope, { server.base + "/" }, { "+77010000001" }, { "Алиса" }, { "aurora_blue" })

    private fun callJson(id: String, endedAt: Long = 0) = JSONObject()
        .put("id", id).put("chatId", "group_1").put("title", "Команда").put("creatorPhone", "+77010000002")
        .put("creatorName", "Боб").put("isVideo", false).put("keyEpoch", 0).put("startedAt", 1_000L).put("endedAt", endedAt)

    @Test
    fun joiningSendsTheJoinBodyAndAFailedRoomLeavesAgain() {
        server.replies["/group-calls/join"] = 200 to JSONObject()
            .put("call", callJson("gc_1")).put("url", "wss://127.0.0.1:1").put("token", "lk-token").toString()
        server.replies["/group-calls/leave"] = 200 to "{}"
        val engine = engine()
        engine.prepare(chat, camera = false, id = "gc_1")
        assertTrue(engine.state.value.prejoin)
        assertTrue(engine.state.value.visible)
        assertFalse(engine.state.value.starting)

        engine.connect(microphone = true, camera = false)
        val join = server.awaitHit("/group-calls/join")
        assertEquals("POST", join.method)
        assertEquals("Bearer token-1", join.auth)
        val body = JSONObject(join.body)
        assertEquals("group_1", body.getString("chatId"))
        assertEquals("gc_1", body.getString("callId"))
        assertFalse(body.getBoolean("isVideo"))
        assertEquals(0, body.getInt("keyEpoch"))

        val leave = JSONObject(server.awaitHit("/group-calls/leave").body)
        assertEquals("gc_1", leave.getString("callId"))
        val end = System.currentTimeMillis() + 10_000
        while (engine.state.value.connecting && System.currentTimeMillis() < end) Thread.sleep(20)
        val state = engine.state.value
        assertFalse(state.connecting)
        assertTrue(state.failed)
        assertNull(state.call)
        assertEquals("Не удалось подключиться. Проверьте соединение и попробуйте ещё раз", state.error)
    }

    @Test
    fun aFullCallAndAnEndedCallGiveTheirOwnMessages() {
        val engine = engine()
        server.replies["/group-calls/join"] = 409 to """{"code":"ROOM_FULL","error":"В звонке нет мест"}"""
        engine.prepare(chat, camera = false, id = "gc_2")
        engine.connect(microphone = false, camera = false)
        server.awaitHit("/group-calls/join")
        val end = System.currentTimeMillis() + 10_000
        while (engine.state.value.error == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("В звонке нет мест", engine.state.value.error)
        // A join refused before any call came back sends no /leave.
        assertTrue(server.hits.none { it.path == "/group-calls/leave" })
        assertFalse(engine.state.value.canStart)
    }

    @Test
    fun startingWithoutACallIdAsksToStart() {
        server.replies["/group-calls/start"] = 410 to """{"code":"CALL_ENDED","error":"Звонок завершён"}"""
        val engine = engine()
        engine.prepare(chat, camera = true)
        assertTrue(engine.state.value.starting)
        engine.connect(microphone = false, camera = true)
        val body = JSONObject(server.awaitHit("/group-calls/start").body)
        assertTrue(body.getBoolean("isVideo"))
        assertFalse(body.has("callId"))
    }

    @Test
    fun historyListsRunningAndLaterCallsAndCardsParse() {
        val running = GroupCallSummary.parse(callJson("a").apply { remove("endedAt") })
        val ended = GroupCallSummary.parse(callJson("b", endedAt = 2_000))
        val later = ended.copy(id = "c", startedAt = 5_000)
        val atNow = ended.copy(id = "d", startedAt = 3_000)
        assertTrue(running.active)
        assertFalse(ended.active)
        assertEquals(listOf("a", "c"), visibleGroupCallHistory(listOf(running, ended, later, atNow), 3_000).map { it.id })
        val listed = GroupCallApi.summaries(JSONObject().put("calls", org.json.JSONArray().put(callJson("x")).put(callJson("y", 9))))
        assertEquals(listOf("x", "y"), listed.map { it.id })
        assertEquals(emptyList<GroupCallSummary>(), GroupCallApi.summaries(JSONObject()))
    }

    @Test
    fun prejoinPreviewAndVisibilityRules() {
        val engine = engine()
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
}
