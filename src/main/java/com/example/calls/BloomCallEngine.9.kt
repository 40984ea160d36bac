package com.example.calls

import android.content.Context
import android.content.SharedPreferences
import com.example.crypto.E2EECryptoEngine
import com.example.network.BloomServerClient
import com.example.network.RemoteCallState
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.VideoTrack
import livekit.org.webrtc.audio.AudioDeviceModule

@Suppress("MemberVisibilityCanBePrivate")
class BloomCallEngine(
    private val context: Context,
    private val engineScope: CoroutineScope
) {
    private companion object {
        const val DESIRED_RX_HEIGHT: Int = 960
        const val DESIRED_RX_WIDTH: Int = 540
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)
    private val hardwareManager = BloomCallHardwareManager(context)

    private val _callState = MutableStateFlow(ActiveCallUiState())

    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)

    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)

    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var audioDeviceModule: AudioDeviceModule? = null
    private var eglBase: EglBase? = null
    private var videoCapturer: CameraVideoCapturer? = null

    private var currentRestBaseUrl: String? = null
    private var currentWsUrl: String? = null
    internal var currentMyPhone: String? = null
    private var currentMyName: String? = null
    private var lastDismissedCallId: String? = null

    @Volatile
    private var turnConfiguredOnVds: Boolean = false
    private val webRtcInitLock = Any()

    // Pending remote state to handle when incoming call is detected
    private var pendingIncomingRemoteState: RemoteCallState? = null

    // Force TURN relay preference, persisted under "force_turn_relay".
    @Volatile
    private var forceTurnRelayPref: Boolean = prefs.getBoolean("force_turn_relay", false)

    // Counts local camera frames; used to detect a stalled capturer after returning to foreground.
    internal val localCameraFrameCounter = AtomicInteger(0)

    fun onIncomingCallDetected(
        restBaseUrl: String,
        myPhone: String,
        myName: String,
        remoteState: RemoteCallState,
        wsBaseUrl: String
    ) {
        val currentLifecycle = _callState.value.phase
        // Only an idle engine accepts a new incoming call. Signals arriving during an active or
        // ending call are dropped.
        if (currentLifecycle != CallConnectionPhase.IDLE) return
        // A call the user already dismissed is not shown again if its state is reported again.
        if (remoteState.callId == lastDismissedCallId) return

        resetCallTelemetry()

        currentRestBaseUrl = BloomServerClient.normalizeSecureRestBaseUrl(restBaseUrl)
        currentWsUrl = BloomServerClient.normalizeSecureWsUrl(wsBaseUrl)
        currentMyPhone = myPhone
        currentMyName = myName
        pendingIncomingRemoteState = remoteState

        // Without a chat id, one is built from the caller's digits, e.g. "+7 900 123" gives
        // "chat_7900123". The preview session key uses the same id.
        val fallbackChatId = remoteState.chatId.ifBlank {
            "chat_${remoteState.callerPhone.filter { it.isDigit() }}"
        }
        val previewSession = E2EECryptoEngine.getSessionInfo(fallbackChatId, remoteState.callerName.ifBlank { remoteState.callerPhone })

        _callState.value = ActiveCallUiState(
            callId = remoteState.callId,
            chatId = fallbackChatId,
            callerDisplayName = remoteState.callerName.ifBlank { remoteState.callerPhone },
            remoteUserId = remoteState.callerPhone,
            isVideoCall = remoteState.isVideo,
            isIncoming = true,
            phase = CallConnectionPhase.INCOMING_RINGING,
            isMuted = false,
            isLocalVideoEnabled = remoteState.isVideo,
            localRemoteVideoSync = remoteState.isVideo,
            selectedRoute = if (remoteState.isVideo) CallAudioRoute.SPEAKERPHONE else CallAudioRoute.EARPIECE,
            forceTurnRelay = forceTurnRelayPref,
            remoteVideoEnabled = remoteState.callerVideoEnabled && remoteState.isVideo,
            remoteMuted = remoteState.callerMuted,
            sessionSecurityEmojis = remoteState.e2eeEmojis.ifBlank { previewSession.callEmojiFingerprint.joinToString(" ") },
            mediaNote = if (forceTurnRelayPref) "Входящий WebRTC вызов • Режим TURN Relay" else "Входящий WebRTC вызов (H.264 / Opus • DTLS-SRTP)"
        )

        // The socket is opened before the watcher starts, so the watcher observes this call's
        // signaling.
        connectSignalingWebSocket(remoteState.callId)
        startSignalingWatcher(remoteState.callId)
    }

    fun onAppForegroundChanged(foreground: Boolean) {
        if (!foreground) return
        val state = _callState.value
        // Nothing needs re-enabling when no call is in progress.
        if (state.phase == CallConnectionPhase.IDLE || state.phase == CallConnectionPhase.ENDED) return
        engineScope.launch {
            _remoteVideoTrack.value?.let { track ->
                try { track.setEnabled(true) } catch (_: Throwable) {}
            }
            if (_callState.value.isLocalVideoEnabled) {
                _localVideoTrack.value?.let { track ->
                    try { track.setEnabled(true) } catch (_: Throwable) {}
                }
                // Samples the frame counter 450 ms apart, so a capturer that stalled in the
                // background is detected. If no frame arrived and video is still on, the capturer
                // is stopped and started again. Failures are ignored, so a dead camera never
                // aborts the resume.
                val before = localCameraFrameCounter.get()
                delay(450)
                val after = localCameraFrameCounter.get()
                // No new frames arrived: restart the capturer
                if (_callState.value.isLocalVideoEnabled && after == before) {
                    try { videoCapturer?.stopCapture() } catch (_: Throwable) {}
                    try { videoCapturer?.startCapture(DESIRED_RX_HEIGHT, DESIRED_RX_WIDTH, 30) } catch (_: Throwable) {}
                }
            }
        }
    }

    fun release() {
        stopMediaAndJobs()
        hardwareManager.stopCallHardwareSession()
    }

    fun selectAudioRoute(route: CallAudioRoute) {
        hardwareManager.selectAudioRoute(route)
    }

    fun setForceTurnRelay(force: Boolean) {
        forceTurnRelayPref = force
        // The field is set before the asynchronous apply(), so later calls in this process see the
        // new value right away.
        prefs.edit().putBoolean("force_turn_relay", force).apply()
        // Reflect in UI immediately
        _callState.update {
            // Forcing relay shows TURN_RELAY at once. Turning it off keeps the last measured mode
            // until new stats arrive.
            val mode = if (force) IceTransportMode.TURN_RELAY else it.stats.transportMode
            it.copy(
                forceTurnRelay = force,
                mediaNote = buildTransportSummary(mode, it.stats.activeCandidatePair, force, turnConfiguredOnVds),
                stats = it.stats.copy(
                    transportMode = mode,
                    overloadHint = buildVdsLoadHint(mode, turnConfiguredOnVds)
                )
            )
        }
        // If call is active — trigger ICE restart with new policy
        val snap = _callState.value
        // The snapshot is taken after the update, so the restart runs with the new policy. Only a
        // connected or connecting call is restarted.
        if (snap.phase == CallConnectionPhase.CONNECTED || snap.phase == CallConnectionPhase.CONNECTING_ICE) {
            engineScope.launch {
                triggerIceRestartIfNeeded(snap.callId, "force_turn_toggle")
            }
        }
    }

    fun setLocalVideoExpandedInMain(expanded: Boolean) {
        _callState.update { current ->
            if (current.phase == CallConnectionPhase.IDLE) current
            else current.copy(isLocalVideoExpandedInMainView = expanded)
        }
    }

    fun shutdown() {
        // Media and jobs stop before the factory, audio module and EGL context are freed. The lock
        // keeps them from being freed during initialization.
        release()
        synchronized(webRtcInitLock) {
            try { peerConnectionFactory?.dispose() } catch (_: Throwable) {}
            peerConnectionFactory = null
            try { audioDeviceModule?.release() } catch (_: Throwable) {}
            audioDeviceModule = null
            try { eglBase?.release() } catch (_: Throwable) {}
            eglBase = null
        }
        // This cancels the supplied scope, so any other work launched in it stops too.
        engineScope.cancel()
    }

}
