/*
 * Composes the one-to-one and group call screens from hand-built state, with every callback
 * logging its name. The tests then check labels, test tags and the order of callback calls. State
 * held in mutableStateOf lets a test change the phase, audio route or proximity after composing
 * and see the screen follow. The group tests also drive a real group call engine through prepare
 * and through the mic and camera click handlers, with Robolectric granting or denying the
 * permissions.
 */
package com.example.ui.screens

import android.app.Application
import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.example.calls.BloomGroupCallEngine
import com.example.network.GroupMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.calls.ActiveCallUiState
import com.example.calls.CallAudioRoute
import com.example.calls.CallConnectionPhase
import com.example.calls.CallMediaStats
import com.example.calls.GroupCallSummary
import com.example.calls.GroupCallTile
import com.example.calls.GroupCallUi
import com.example.data.ChatEntity
import com.example.ui.components.ComposeHost
import livekit.org.webrtc.EglBase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallScreensTest {
    @get:Rule val host = ComposeHost()
    private val compose get() = host.compose

    // An EGL context object as the engine hands it on; WebRTC's native library can't load here, so the
    // renderers' init fails inside the screen's own try blocks and the slots stay composed.
    private val egl = EglBase.Context { 0L }

    /**
     * Collects callback names in call order, so one list shows both which controls fired and in
     * what order.
     */
    private class Calls {
        val log = mutableListOf<String>()
    }

    private fun activeCall(state: ActiveCallUiState, calls: Calls) = activeCall(mutableStateOf(state), calls)

    /**
     * Takes a State so a test can keep the handle and change the call after composing. Each
     * callback appends a fixed label; onSelectAudioRoute appends the route it is given and
     * onEndCall the duration.
     */
    private fun activeCall(state: State<ActiveCallUiState>, calls: Calls) {
        compose.setContent {
            ActiveCallScreen(
                state = state.value,
                localVideoTrack = null,
                remoteVideoTrack = null,
                eglContext = egl,
                onAcceptCall = { calls.log += "accept" },
                onToggleMute = { calls.log += "mute" },
                onToggleCamera = { calls.log += "camera" },
                onToggleSpeaker = { calls.log += "speaker" },
                onSelectAudioRoute = { calls.log += "route " + it },
                onFlipCamera = { calls.log += "flip" },
                onEndCall = { calls.log += "end $it" },
            )
        }
    }

    @Test
    fun activeCallShowsPeerPhaseTimerAndControlsThatReachTheirCallbacks() {
        val calls = Calls()
        activeCall(
            ActiveCallUiState(
                callId = "c1", peerName = "Анна", phase = CallConnectionPhase.CONNECTED, durationSeconds = 125,
                isVideoCall = true, activeAudioRoute = CallAudioRoute.SPEAKERPHONE, e2eeEmojis = "🐱 🚀 🌵 🎲",
            ),
            calls,
        )
        compose.onNodeWithText("Анна").assertIsDisplayed()
        // 125 seconds shows as 02:05, two minutes and five seconds, after the video call label.
        compose.onNodeWithText("Видеозвонок • 02:05").assertIsDisplayed()
        // The emoji string from the state is shown unchanged after SRTP.
        compose.onNodeWithText("SRTP 🐱 🚀 🌵 🎲").assertIsDisplayed()
        for (label in listOf("Микрофон", "Видео", "Динамик", "Камера", "Сброс")) {
            compose.onNodeWithText(label).assertIsDisplayed()
        }
        // Both video slots are composed, joined to the renderer stand-in handling of the screen.
        compose.onNodeWithTag("remote_video_surface").assertExists()
        compose.onNodeWithTag("floating_pip_video_surface").assertExists()
        // The floating card shows the own camera, switched off here.
        compose.onNodeWithText("Вы • Выкл").assertIsDisplayed()
        compose.onNodeWithTag("call_mute_button").performClick()
        compose.onNodeWithTag("call_speaker_button").performClick()
        compose.onNodeWithTag("call_flip_camera_button").performClick()
        compose.onNodeWithTag("end_call_button").performClick()
        // The end callback receives the 125 seconds the state gave, after the three other controls
        // in click order.
        assertEquals(listOf("mute", "speaker", "flip", "end 125"), calls.log)
    }

    @Test
    fun incomingCallOffersAcceptAndDecline() {
        val calls = Calls()
        activeCall(ActiveCallUiState(callId = "c2", peerPhone = "+79990001122", phase = CallConnectionPhase.INCOMING_RINGING), calls)
        // No name: the phone stands in for it.
        compose.onNodeWithText("+79990001122").assertIsDisplayed()
        compose.onNodeWithText("Аудиозвонок • Входящий вызов...").assertIsDisplayed()
        compose.onNodeWithTag("accept_incoming_call_button").performClick()
        compose.onNodeWithTag("decline_incoming_call_button").performClick()
        // Declining goes through onEndCall too, with a duration of 0.
        assertEquals(listOf("accept", "end 0"), calls.log)
    }

    @Test
    fun theTimerRunsOnceARingingCallConnects() {
        val calls = Calls()
        val state = mutableStateOf(ActiveCallUiState(callId = "c6", peerName = "Ира", phase = CallConnectionPhase.OUTGOING_RINGING))
        activeCall(state, calls)
        // Only the phase changes. From here the seconds passed to end come from the screen's own
        // count.
        state.value = state.value.copy(phase = CallConnectionPhase.CONNECTED)
        compose.waitForIdle()
        // With the test clock advanced by 2.5 s, the count reaches 2 whole seconds, which is the
        // value end reports.
        compose.mainClock.advanceTimeBy(2_500)
        compose.onNodeWithTag("end_call_button").performClick()
        assertEquals(listOf("end 2"), calls.log)
    }

    @Test
    fun headsetRouteOpensTheRouteListAndMutedStateShowsOnTheControl() {
        val calls = Calls()
        activeCall(
            ActiveCallUiState(
                callId = "c3", peerName = "Борис", phase = CallConnectionPhase.RECONNECTING, isMuted = true,
                activeAudioRoute = CallAudioRoute.BLUETOOTH,
            ),
            calls,
        )
        compose.onNodeWithText("Аудиозвонок • Восстанавливаем связь…").assertIsDisplayed()
        // The muted microphone shows as off on its control.
        compose.onNodeWithText("Выкл").assertIsDisplayed()
        // The active Bluetooth route shows by name.
        compose.onNodeWithText("Bluetooth").assertIsDisplayed()
        // With an external headset the speaker button lists the routes instead of toggling.
        compose.onNodeWithTag("call_speaker_button").performClick()
        compose.onNodeWithText("Аудиовыход").assertIsDisplayed()
        // A row in the route list passes its route to onSelectAudioRoute; the log line uses the
        // route's name.
        compose.onNodeWithText("WIRED_HEADSET").performClick()
        assertEquals(listOf("route WIRED_HEADSET"), calls.log)
    }

    @Test
    fun proximityShieldCoversTheScreenOnlyAtTheEar() {
        val state = mutableStateOf(
            ActiveCallUiState(callId = "c5", peerName = "Глеб", phase = CallConnectionPhase.CONNECTED, isProximityNear = true,
                activeAudioRoute = CallAudioRoute.EARPIECE),
        )
        compose.setContent {
            ActiveCallScreen(state.value, null, null, egl, {}, {}, {}, {}, onFlipCamera = {}, onEndCall = {})
        }
        compose.onNodeWithTag("proximity_blackout_shield").assertExists()
        // Near stays true: moving the audio off the earpiece alone removes the shield.
        state.value = state.value.copy(activeAudioRoute = CallAudioRoute.SPEAKERPHONE)
        compose.onNodeWithTag("proximity_blackout_shield").assertDoesNotExist()
    }

    @Test
    fun statsPillOpensTheStatsDialog() {
        activeCall(
            ActiveCallUiState(callId = "c4", peerName = "Вера", phase = CallConnectionPhase.CONNECTED, stats = CallMediaStats()),
            Calls(),
        )
        compose.onNodeWithTag("call_media_stats_pill").performClick()
        // The expected line is built from CallMediaStats' own default RTT, so the test holds
        // whatever that default is.
        compose.onNodeWithText("RTT: " + CallMediaStats().rttMs + " мс").assertIsDisplayed()
    }

    /**
     * A group chat shared by the group screen, overlay and permission tests.
     */
    private val chat = ChatEntity(id = "g1", title = "Команда", phone = "", avatarKey = "team", lastMessagePreview = "", lastMessageTime = "", sortOrder = 0L, isGroup = true)

    @Test
    fun groupCallScreenListsTilesAndReachesItsControls() {
        val log = mutableListOf<String>()
        val ui = GroupCallUi(
            chat = chat,
            call = GroupCallSummary("gc_1", "g1", "Команда", "+7900", "Анна", false, 1, System.currentTimeMillis(), 0),
            visible = true,
            tiles = listOf(
                GroupCallTile("+7900", "Анна", "anna", false, false, true, null),
                GroupCallTile("+7901", "Борис", "boris", false, true, false, null),
                GroupCallTile("me", "Вы", "me", true, false, false, null),
            ),
        )
        compose.setContent {
            GroupCallScreen(
                ui = ui,
                onMinimize = { log += "minimize" },
                onMicClick = { log += "mic" },
                onCameraClick = { log += "camera" },
                onAudioOutput = { log += "audio" },
                onFlipCamera = { log += "flip" },
                onInvite = { log += "invite" },
                onLeave = { log += "leave" },
                onConnect = { log += "connect" },
            )
        }
        compose.onNodeWithText("Команда").assertIsDisplayed()
        for (name in listOf("Анна", "Борис", "Вы")) compose.onNodeWithText(name).assertIsDisplayed()
        compose.onNodeWithTag("group_call_tile_+7901").assertIsDisplayed()
        compose.onNodeWithText("00:00").assertExists()
        compose.onNodeWithContentDescription("Выключить микрофон").performClick()
        compose.onNodeWithContentDescription("Вывод звука").performClick()
        compose.onNodeWithContentDescription("Пригласить").performClick()
        compose.onNodeWithContentDescription("Выйти из звонка").performClick()
        // The log holds just the four pressed controls, in order, so none of them reached another
        // callback.
        assertEquals(listOf("mic", "audio", "invite", "leave"), log)
    }

    @Test
    fun groupCallOverlayFollowsTheEngine() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A real engine on an Unconfined scope, so its coroutines start in the caller's thread and
        // run there up to their first suspension. Its base URL points at a loopback port.
        val engine = BloomGroupCallEngine(app, CoroutineScope(Dispatchers.Unconfined), { "http://127.0.0.1:1" }, { "+7900" }, { "Анна" }, { "anna" })
        compose.setContent { GroupCallOverlay(engine, emptyList()) }
        // The overlay composes no group call screen until the engine has a call to show.
        compose.onNodeWithTag("group_call_screen").assertDoesNotExist()
        // prepare opens the pre-join preview for the chat. The overlay renders it from the
        // engine's state with no further call from the test.
        engine.prepare(chat, camera = false)
        compose.onNodeWithText("Команда").assertIsDisplayed()
        compose.onNodeWithText("Перед подключением").assertIsDisplayed()
        compose.onNodeWithText("Начать звонок").assertIsDisplayed()
        // Before joining, minimizing dismisses the preview.
        compose.onNodeWithContentDescription("Свернуть").performClick()
        compose.onNodeWithTag("group_call_screen").assertDoesNotExist()
        // Minimizing before joining clears the engine's visible flag, not only the screen.
        assertEquals(false, engine.state.value.visible)
    }

    @Test
    fun inviteListRowsShowMembersAndToggleTheirSelection() {
        val members = listOf(
            GroupMember("+7901", "Борис", "boris", "boris", "member"),
            GroupMember("+7902", " ", "vera_k", "vera", "member"),
        )
        val selected = mutableStateOf(setOf<String>())
        // The column's scope is passed as the last argument, and the selection lives in the given
        // state.
        compose.setContent { LazyColumn { memberListItems(members, selected, this) } }
        compose.onNodeWithText("Борис").assertIsDisplayed()
        // A blank name shows the username.
        compose.onNodeWithText("vera_k").performClick()
        compose.onNodeWithText("Борис").performClick()
        // Each click adds the member's phone to the set.
        assertEquals(setOf("+7901", "+7902"), selected.value)
        compose.onNodeWithText("vera_k").performClick()
        // A second click on a selected row removes its phone from the set again.
        assertEquals(setOf("+7901"), selected.value)
    }

    @Test
    fun callRules() {
        // Durations: negatives clamp to zero, minutes don't wrap into hours.
        assertEquals("00:00", duration(-5))
        // 3725 = 62 × 60 + 5, so the minutes field carries all 62.
        assertEquals("62:05", duration(3725))
        // Mic and camera taps: without the grant they ask for it (and mark the request); with it they flip the
        // preview before joining.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val engine = BloomGroupCallEngine(app, CoroutineScope(Dispatchers.Unconfined), { "http://127.0.0.1:1" }, { "+7900" }, { "Анна" }, { "anna" })
        // camera = false leaves the preview camera off; the granted click below turns it on.
        engine.prepare(chat, camera = false)
        val asked = mutableListOf<List<String>>()
        var marked = 0
        // Stands in for the permission launcher, recording each requested array so the test sees
        // which permission every click asked for.
        val launcher = object : ActivityResultLauncher<Array<String>>() {
            override fun launch(input: Array<String>, options: ActivityOptionsCompat?) { asked += input.toList() }
            override fun unregister() {}
            override val contract get() = ActivityResultContracts.RequestMultiplePermissions()
        }
        // Denied, each click asks for its one permission and calls the mark callback instead of
        // changing the preview.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        onMicClick(engine.state.value, engine, app, { marked++ }, launcher)
        onCameraClick(engine.state.value, engine, app, { marked++ }, launcher)
        assertEquals(listOf(listOf(Manifest.permission.RECORD_AUDIO), listOf(Manifest.permission.CAMERA)), asked)
        assertEquals(2, marked)
        // Granted, the clicks flip the preview: the microphone goes off and the camera on, and no
        // further request is marked.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        onMicClick(engine.state.value, engine, app, { marked++ }, launcher)
        onCameraClick(engine.state.value, engine, app, { marked++ }, launcher)
        assertEquals(false, engine.state.value.microphone)
        assertEquals(true, engine.state.value.camera)
        assertEquals(2, marked)
    }
}
