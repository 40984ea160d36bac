package com.example.calls

import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import com.example.TestEnv
import com.example.network.BloomServerClient
import com.example.network.RemoteCallState
import com.example.server.BloomStandInServer
import kotlinx.coroutines.runBlocking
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
 * One-to-one calls through BloomCallEngine between two engines (two devices) over the stand-in
 * server. WebRTC's native library can't load here, so the peer connection factory fails and each
 * engine takes its own fallback path (locally built SDP, no media); signalling over REST and the
 * call WebSocket, state and audio routing run as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallEngineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started in the field initialiser, so every test gets its own server and only that test's
     * calls are on it; tearDown stops it.
     */
    private val server = BloomStandInServer.start()
    private val rest = server.restBaseUrl()
    private val ws = server.wsUrl()
    private val alice = "+77010000001"
    private val bob = "+77010000002"
    private lateinit var caller: BloomCallEngine
    private lateinit var callee: BloomCallEngine
    // The engines' async work (signalling, accept, stats) runs here and is ended before the sandbox is.
    private val work = TestEnv.workScope()

    @Before
    fun setUp() {
        // Repeats what TestEnv.resetClient clears, so the client prefers no base URL left from
        // before setUp.
        BloomServerClient.preferredWorkingBaseUrl = null
        caller = BloomCallEngine(app, work)
        callee = BloomCallEngine(app, work)
    }

    @After
    fun tearDown() {
        // The engines shut down first, then TestEnv.finish cancels the shared scope and waits up
        // to 30 s for it, and only then is the server stopped.
        caller.shutdown()
        callee.shutdown()
        TestEnv.finish(work)
        server.stop()
    }

    /**
     * Polls check every 20 ms on the test thread for up to 15 s, and throws an AssertionError
     * carrying what when time runs out; checks that call serverCall make one blocking request per
     * poll.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            Thread.sleep(20)
        }
    }

    /**
     * Blocks on the client's fetch; the tests treat a null result as the call not yet being on the
     * server.
     */
    private fun serverCall(callId: String): RemoteCallState? = runBlocking { BloomServerClient.fetchCallState(rest, callId) }

    /** Alice calls Bob; Bob's engine picks the call up from the server's list of incoming calls. */
    private fun ring(): String {
        caller.startOutgoingCall(rest, alice, "Алиса", bob, "Боб", "chat_ab", false, "🔒 🔑", ws)
        // Read right after startOutgoingCall returns, so the call id is already set before the
        // offer reaches the server.
        val callId = caller.callState.value.callId
        waitFor("offer on the server") { serverCall(callId) != null }
        // single() fails unless exactly one incoming call is listed for bob, which holds because
        // this server has seen only this call.
        val incoming = runBlocking { BloomServerClient.fetchIncomingCalls(rest, bob) }.single()
        callee.onIncomingCallDetected(rest, bob, "Боб", incoming, ws)
        return callId
    }

    @Test
    fun placingACallShowsOutgoingRingingAndSendsTheOffer() {
        caller.startOutgoingCall(rest, alice, "Алиса", bob, "Боб", "chat_ab", false, "🔒 🔑", ws)
        val state = caller.callState.value
        assertEquals(CallConnectionPhase.OUTGOING_RINGING, state.phase)
        assertEquals("Боб", state.peerName)
        assertFalse(state.isIncoming)

        waitFor("offer on the server") { serverCall(state.callId) != null }
        val offer = serverCall(state.callId)!!
        assertEquals("RINGING", offer.status)
        assertEquals("chat_ab", offer.chatId)
        assertEquals(alice, offer.callerPhone)
        assertEquals(bob, offer.calleePhone)
        assertEquals("🔒 🔑", offer.e2eeEmojis)
        // The fallback offer of an audio call: Opus only, no video section.
        assertTrue(offer.sdpOffer, offer.sdpOffer.contains("m=audio") && offer.sdpOffer.contains("opus/48000/2"))
        assertFalse(offer.sdpOffer.contains("m=video"))
        // The call's signalling socket is up.
        waitFor("signalling socket") { caller.callState.value.stats.wsSignalingConnected }
    }

    @Test
    fun anIncomingCallRingsAndDeclineEndsItOnBothSides() {
        val callId = ring()
        val state = callee.callState.value
        assertEquals(CallConnectionPhase.INCOMING_RINGING, state.phase)
        assertTrue(state.isIncoming)
        assertEquals(callId, state.callId)
        assertEquals("Алиса", state.peerName)
        assertEquals(alice, state.peerPhone)
        assertEquals("🔒 🔑", state.e2eeEmojis)

        var logged: Pair<Int, Boolean>? = null
        // The callback gets the call's length in seconds and whether it was declined. A ringing
        // call declined by its callee gives 0 and true, and the phase is IDLE at once, while the
        // server status and the caller's hang-up follow asynchronously.
        callee.declineOrEndCall { seconds, declined -> logged = seconds to declined }
        assertEquals(0 to true, logged)
        assertEquals(CallConnectionPhase.IDLE, callee.callState.value.phase)
        waitFor("declined on the server") { serverCall(callId)?.status == "DECLINED" }
        waitFor("caller hung up") { caller.callState.value.phase == CallConnectionPhase.IDLE }

        // A dismissed call reported again does not ring a second time.
        callee.onIncomingCallDetected(rest, bob, "Боб", serverCall(callId)!!, ws)
        // The record passed in is the server's own, now DECLINED, and the callee stays IDLE rather
        // than ringing again.
        assertEquals(CallConnectionPhase.IDLE, callee.callState.value.phase)
    }

    @Test
    fun acceptingConnectsBothSidesAndHangingUpEndsTheCall() {
        val callId = ring()
        // accept moves the callee to CONNECTING_ICE synchronously; CONNECTED on either side comes
        // only after the answer is on the server.
        callee.acceptIncomingCall()
        assertEquals(CallConnectionPhase.CONNECTING_ICE, callee.callState.value.phase)
        waitFor("answer on the server") { serverCall(callId)?.status == "CONNECTED" }
        assertTrue(serverCall(callId)!!.sdpAnswer.startsWith("v=0"))
        waitFor("callee connected") { callee.callState.value.phase == CallConnectionPhase.CONNECTED }
        waitFor("caller connected") { caller.callState.value.phase == CallConnectionPhase.CONNECTED }

        // Muting reaches the peer.
        caller.toggleMute()
        // isMuted changes locally at once, but the peer's remoteMuted needs the flag to travel
        // over signalling, hence the wait.
        assertTrue(caller.callState.value.isMuted)
        waitFor("peer sees the mute") { callee.callState.value.remoteMuted }

        // A connected call ends rather than being declined.
        var declined: Boolean? = null
        caller.declineOrEndCall { _, wasDeclined -> declined = wasDeclined }
        // After CONNECTED, the same declineOrEndCall reports false, and the server records ENDED
        // instead of DECLINED.
        assertEquals(false, declined)
        waitFor("ended on the server") { serverCall(callId)?.status == "ENDED" }
        waitFor("callee hung up") { callee.callState.value.phase == CallConnectionPhase.IDLE }
    }

    /**
     * A ringing call built in memory and never posted to the server. In it bob calls alice, the
     * caller starts muted and the offer is empty; the default id matches the id the reflected
     * handler is given below.
     */
    private fun ringing(callId: String = "call_in_1") = RemoteCallState(
        callId = callId, chatId = "chat_ab", callerPhone = bob, callerName = "Боб",
        calleePhone = alice, calleeName = "Алиса", isVideo = false, status = "RINGING",
        sdpOffer = "", sdpAnswer = "", callerIce = emptyList(), calleeIce = emptyList(),
        callerMuted = true, calleeMuted = false, callerVideoEnabled = false, calleeVideoEnabled = false,
        e2eeEmojis = "🔒 🔑", createdAt = 1L, updatedAt = 1L,
    )

    @Test
    fun remoteSignallingUpdatesFlagsAndHangsUp() {
        callee.onIncomingCallDetected(rest, alice, "Алиса", ringing(), ws)
        // Calls the private handler for call WebSocket events by reflection, with the call id and
        // a parsed event, so events can be fed in without a socket.
        val handle = BloomCallEngine::class.java.getDeclaredMethod(
            "handleIncomingSignalingWsEvent", String::class.java, JSONObject::class.java,
        ).apply { isAccessible = true }
        // Another call's events and this device's own echoes are dropped.
        handle.invoke(callee, "call_in_1", JSONObject("""{"type":"PARTICIPANT_FLAGS","callId":"other","isMuted":false}"""))
        // The phone here is alice's with a leading 8 instead of +7. The test expects it to count
        // as this device's own, so remoteMuted keeps the true it got from callerMuted.
        handle.invoke(callee, "call_in_1", JSONObject("""{"type":"PARTICIPANT_FLAGS","phone":"87010000001","isMuted":false}"""))
        assertTrue(callee.callState.value.remoteMuted)
        handle.invoke(callee, "call_in_1", JSONObject("""{"type":"PARTICIPANT_FLAGS","phone":"+77010000002","isMuted":false,"isVideoEnabled":true}"""))
        assertFalse(callee.callState.value.remoteMuted)
        assertTrue(callee.callState.value.remoteVideoEnabled)
        handle.invoke(callee, "call_in_1", JSONObject("""{"type":"CALL_STATE","status":"ENDED"}"""))
        assertEquals(CallConnectionPhase.IDLE, callee.callState.value.phase)
    }

    @Test
    fun audioRoutesFollowTheDevicesAndTheUser() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val hardware = BloomCallHardwareManager(app)
        hardware.startCallHardwareSession(isVideo = false)
        // An audio call starts on the earpiece and switches the AudioManager into
        // MODE_IN_COMMUNICATION.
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
        // Idling the main looper delivers the device-added callback before the assertions read the
        // new routes.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Once a headset is present the earpiece is no longer offered; the list holds the headset,
        // then the speaker.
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
        callee.onIncomingCallDetected(rest, alice, "Алиса", ringing(), ws)
        // The route is picked right after accept, with no wait for a connection.
        callee.acceptIncomingCall()
        callee.selectAudioRoute(CallAudioRoute.SPEAKERPHONE)
        assertEquals(CallAudioRoute.SPEAKERPHONE, callee.callState.value.activeAudioRoute)
        assertTrue(callee.callState.value.isSpeakerOn)
        // With no headset or Bluetooth present, toggling from SPEAKERPHONE goes back to EARPIECE.
        callee.toggleSpeakerphone()
        assertEquals(CallAudioRoute.EARPIECE, callee.callState.value.activeAudioRoute)
        assertFalse(callee.callState.value.isSpeakerOn)
    }
}
