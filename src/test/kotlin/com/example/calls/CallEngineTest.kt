package com.example.calls

import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import com.example.network.BloomServerClient
import com.example.network.RemoteCallState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder

/**
 * One-to-one calls through BloomCallEngine against a loopback server. WebRTC's native library
 * can't load here, so the peer connection factory fails and the engine takes its own fallback
 * path (locally built SDP); signalling, state and audio routing run as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallEngineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LoopbackHttps
    private lateinit var engine: BloomCallEngine

    @Before
    fun setUp() {
        LoopbackHttps.keystore
        server = LoopbackHttps()
        BloomServerClient.preferredWorkingBaseUrl = null
        engine = BloomCallEngine(app)
    }

    @After
    fun tearDown() {
        engine.release()
        server.close()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            Thread.sleep(20)
        }
    }

    private fun ringing(callId: String = "call_in_1") = RemoteCallState(
        callId = callId, chatId = "chat_ab", callerPhone = "+77010000002", callerName = "Боб",
        calleePhone = "+77010000001", calleeName = "Алиса", isVideo = false, status = "RINGING",
        sdpOffer = "", sdpAnswer = "", callerIce = emptyList(), calleeIce = emptyList(),
        callerMuted = true, calleeMuted = false, callerVideoEnabled = false, calleeVideoEnabled = false,
        e2eeEmojis = "🔒 🔑", createdAt = 1L, updatedAt = 1L,
    )

    @Test
    fun placingACallShowsOutgoingRingingAndSendsTheOffer() {
        engine.startOutgoingCall(server.base, "+77010000001", "Алиса", "+77010000002", "Боб", "chat_ab", false, "🔒 🔑", server.base)

        val state = engine.callState.value
        assertEquals(CallConnectionPhase.OUTGOING_RINGING, state.phase)
        assertEquals("Боб", state.peerName)
        assertFalse(state.isIncoming)

        val offer = JSONObject(server.awaitHit("/calls/offer").body)
        assertEquals(state.callId, offer.getString("callId"))
        assertEquals("chat_ab", offer.getString("chatId"))
        assertEquals("+77010000001", offer.getString("callerPhone"))
        assertEquals("+77010000002", offer.getString("calleePhone"))
        assertFalse(offer.getBoolean("isVideo"))
        assertEquals("🔒 🔑", offer.getString("e2eeEmojis"))
        // The fallback offer of an audio call: Opus only, no video section.
        val sdp = offer.getString("sdpOffer")
        assertTrue(sdp, sdp.contains("m=audio") && sdp.contains("opus/48000/2"))
        assertFalse(sdp.contains("m=video"))
        // ICE servers are asked for before the offer goes out.
        assertTrue(server.hits.indexOfFirst { it.path == "/calls/turn-credentials" } in 0 until server.hits.indexOfFirst { it.path == "/calls/offer" })
    }

    @Test
    fun anIncomingCallRingsAndDeclineReachesTheServer() {
        engine.onIncomingCallDetected(server.base, "+77010000001", "Алиса", ringing(), server.base)

        val state = engine.callState.value
        assertEquals(CallConnectionPhase.INCOMING_RINGING, state.phase)
        assertTrue(state.isIncoming)
        assertEquals("Боб", state.peerName)
        assertEquals("+77010000002", state.peerPhone)
        assertTrue(state.remoteMuted)
        assertEquals("🔒 🔑", state.e2eeEmojis)

        var logged: Pair<Int, Boolean>? = null
        engine.declineOrEndCall { seconds, declined -> logged = seconds to declined }
        assertEquals(0 to true, logged)
        assertEquals(CallConnectionPhase.IDLE, engine.callState.value.phase)
        val update = JSONObject(server.awaitHit("/calls/update").body)
        assertEquals("call_in_1", update.getString("callId"))
        assertEquals("DECLINED", update.getString("status"))
        assertEquals("+77010000001", update.getString("phone"))

        // A dismissed call reported again does not ring a second time; another one does.
        engine.onIncomingCallDetected(server.base, "+77010000001", "Алиса", ringing(), server.base)
        assertEquals(CallConnectionPhase.IDLE, engine.callState.value.phase)
        engine.onIncomingCallDetected(server.base, "+77010000001", "Алиса", ringing("call_in_2"), server.base)
        assertEquals(CallConnectionPhase.INCOMING_RINGING, engine.callState.value.phase)
    }

    @Test
    fun acceptingAnswersConnectedAndHangingUpEnds() {
        engine.onIncomingCallDetected(server.base, "+77010000001", "Алиса", ringing(), server.base)
        engine.acceptIncomingCall()
        assertEquals(CallConnectionPhase.CONNECTING_ICE, engine.callState.value.phase)

        val answer = JSONObject(server.awaitHit("/calls/answer").body)
        assertEquals("CONNECTED", answer.getString("status"))
        assertTrue(answer.getString("sdpAnswer").startsWith("v=0"))
        waitFor("connected") { engine.callState.value.phase == CallConnectionPhase.CONNECTED }

        // A connected call that was answered ends rather than being declined.
        var declined: Boolean? = null
        engine.declineOrEndCall { _, wasDeclined -> declined = wasDeclined }
        assertEquals(false, declined)
        waitFor("end sent") { server.hits.any { it.path == "/calls/update" && JSONObject(it.body).optString("status") == "ENDED" } }
        assertEquals(CallConnectionPhase.IDLE, engine.callState.value.phase)
    }

    @Test
    fun remoteSignallingUpdatesFlagsAndHangsUp() {
        engine.onIncomingCallDetected(server.base, "+77010000001", "Алиса", ringing(), server.base)
        val handle = BloomCallEngine::class.java.getDeclaredMethod(
            "handleIncomingSignalingWsEvent", String::class.java, JSONObject::class.java,
        ).apply { isAccessible = true }
        // Another call's events and this device's own echoes are dropped.
        handle.invoke(engine, "call_in_1", JSONObject("""{"type":"PARTICIPANT_FLAGS","callId":"other","isMuted":false}"""))
        handle.invoke(engine, "call_in_1", JSONObject("""{"type":"PARTICIPANT_FLAGS","phone":"87010000001","isMuted":false}"""))
        assertTrue(engine.callState.value.remoteMuted)
        handle.invoke(engine, "call_in_1", JSONObject("""{"type":"PARTICIPANT_FLAGS","phone":"+77010000002","isMuted":false,"isVideoEnabled":true}"""))
        assertFalse(engine.callState.value.remoteMuted)
        assertTrue(engine.callState.value.remoteVideoEnabled)
        handle.invoke(engine, "call_in_1", JSONObject("""{"type":"CALL_STATE","status":"ENDED"}"""))
        assertEquals(CallConnectionPhase.IDLE, engine.callState.value.phase)
    }

    @Test
    fun audioRoutesFollowTheDevicesAndTheUser() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val hardware = BloomCallHardwareManager(app)
        hardware.startCallHardwareSession(isVideo = false)
        assertEquals(CallAudioRoute.EARPIECE, hardware.activeRoute.value)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)

        hardware.toggleSpeakerphone()
        assertEquals(CallAudioRoute.SPEAKERPHONE, hardware.activeRoute.value)
        assertTrue(audio.isSpeakerphoneOn)
        hardware.toggleSpeakerphone()
        assertEquals(CallAudioRoute.EARPIECE, hardware.activeRoute.value)
        assertFalse(audio.isSpeakerphoneOn)

        // Bluetooth is not there yet, so picking it changes nothing.
        hardware.selectAudioRoute(CallAudioRoute.BLUETOOTH)
        assertEquals(CallAudioRoute.EARPIECE, hardware.activeRoute.value)

        // A headset takes the earpiece's place and plays at once; Bluetooth wins over it.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(CallAudioRoute.WIRED_HEADSET, CallAudioRoute.SPEAKERPHONE), hardware.availableRoutes.value)
        assertEquals(CallAudioRoute.WIRED_HEADSET, hardware.activeRoute.value)
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(CallAudioRoute.BLUETOOTH, hardware.activeRoute.value)
        assertTrue(audio.isBluetoothScoOn)

        hardware.stopCallHardwareSession()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(audio.isBluetoothScoOn)
    }

    @Test
    fun theEngineShowsTheRouteThePickerChose() {
        engine.onIncomingCallDetected(server.base, "+77010000001", "Алиса", ringing(), server.base)
        engine.acceptIncomingCall()
        engine.selectAudioRoute(CallAudioRoute.SPEAKERPHONE)
        assertEquals(CallAudioRoute.SPEAKERPHONE, engine.callState.value.activeAudioRoute)
        assertTrue(engine.callState.value.isSpeakerOn)
        engine.toggleSpeakerphone()
        assertEquals(CallAudioRoute.EARPIECE, engine.callState.value.activeAudioRoute)
        assertFalse(engine.callState.value.isSpeakerOn)
    }
}
