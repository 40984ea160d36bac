package com.example.calls

import android.content.Context
import com.example.network.BloomServerClient
import com.example.network.RemoteCallState
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import org.json.JSONObject

/**
 * Drives one call at a time: the UI state flow, the local and remote video tracks, the audio
 * hardware session and signalling over both REST and the WebSocket.
 */
class BloomCallEngine(private val appContext: Context) {
    private val engineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _callState = MutableStateFlow(ActiveCallUiState())
    val callState: StateFlow<ActiveCallUiState> = _callState.asStateFlow()

    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack.asStateFlow()

    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val remoteVideoTrack: StateFlow<VideoTrack?> = _remoteVideoTrack.asStateFlow()

    val hardwareManager = BloomCallHardwareManager(appContext)

    private val webRtcInitLock = Any()
    private var eglBase: EglBase? = null
    private var pendingIncomingRemoteState: RemoteCallState? = null
    @Volatile
    private var turnConfiguredOnVds = false
    @Volatile
    private var wsConnected = false
    private var currentRestBaseUrl: String = ""
    internal var currentMyPhone: String = ""
    private var lastDismissedCallId: String? = null
    @Volatile
    private var forceTurnRelayPref = false
    private val isRemoteDescriptionSet = AtomicBoolean(false)
    private val localGatheredIceJsonList = CopyOnWriteArrayList<String>()
    private var lastAppliedRemoteSdp: String? = null
    @Volatile
    private var currentAdaptiveProfile: VideoQualityProfile = VideoQualityProfiles.HIGH
    private val uiSinkLock = Any()
    private val activeUiSinkBindings = IdentityHashMap<VideoSink, VideoTrack>()

    fun acceptIncomingCall() {
        val s = _callState.value
        // Only a ringing incoming call can be accepted, so a repeated tap or a late accept after
        // hang-up does nothing.
        if (s.phase != CallConnectionPhase.INCOMING_RINGING) return

        hardwareManager.startCallHardwareSession(s.isVideoCall)
        _callState.update {
            it.copy(
                phase = CallConnectionPhase.CONNECTING_ICE,
                isSpeakerphoneOn = hardwareManager.activeRoute.value == CallAudioRoute.SPEAKERPHONE,
                activeAudioRoute = hardwareManager.activeRoute.value,
                availableAudioRoutes = hardwareManager.availableRoutes.value,
                isNearEarVibrationEnabled = hardwareManager.isNearEar.value,
                statusLog = "Согласование WebRTC SDP Answer и проверка ICE..."
            )
        }

        engineScope.launch {
            val turnResponse = BloomServerClient.fetchTurnIceServers(currentRestBaseUrl, currentMyPhone)
            turnConfiguredOnVds = turnResponse.turnConfiguredOnServer

            // Prefers the server's current call state and falls back to the state stored when the
            // call first rang.
            val freshRemoteState = BloomServerClient.fetchCallState(currentRestBaseUrl, s.callId) ?: pendingIncomingRemoteState

            val pc = setupPeerConnectionAndLocalTracks(s.callId, turnResponse.iceServers, s.isLocalVideoEnabled, s.isFrontCamera)
            var answerSdp = ""

            // A missing peer connection or offer still produces an answer, built by
            // buildFallbackWebRtcSdp, so the server and caller are always told CONNECTED.
            if (pc == null || freshRemoteState == null || freshRemoteState.sdpOffer.isBlank()) {
                answerSdp = buildFallbackWebRtcSdp("ANSWER", s.callId, currentMyPhone, s.isLocalVideoEnabled)
            } else {
                val initialOfferSdp = preferH264AndOptimizeOpusInSdp(freshRemoteState.sdpOffer)

                // Keeps the offer as received, not the rewritten copy passed to
                // setRemoteDescription.
                lastAppliedRemoteSdp = freshRemoteState.sdpOffer

                val offerDesc = SessionDescription(SessionDescription.Type.OFFER, initialOfferSdp)
                val successSet = setRemoteDescriptionSuspend(pc, offerDesc)
                if (successSet) {
                    // Raised only once the offer is applied; the caller's candidates are then
                    // passed on and any queued ones flushed.
                    isRemoteDescriptionSet.set(true)
                    freshRemoteState.callerIce.forEach { cand ->
                        enqueueOrAddRemoteIceCandidate(cand)
                    }
                    flushPendingRemoteIceCandidates(pc)

                    val answerDesc = createSessionDescriptionSuspend(pc, false, s.isLocalVideoEnabled, false)
                    if (answerDesc != null) {
                        // Profile bitrates are in bps and are passed in kbps, so 1_500_000 becomes
                        // 1500.
                        val optimizedAnswer = preferH264AndOptimizeOpusInSdp(
                            answerDesc.description,
                            currentAdaptiveProfile.maxBitrateBps / 1000,
                            currentAdaptiveProfile.minBitrateBps / 1000,
                            800
                        )
                        setLocalDescriptionSuspend(pc, SessionDescription(SessionDescription.Type.ANSWER, optimizedAnswer))
                        answerSdp = optimizedAnswer
                    }
                }
                // The gathered candidate list is copied on the next call, so this pause lets early
                // local candidates go out with the answer.
                delay(250) // Ожидание быстрого сбора локальных кандидатов
            }

            BloomServerClient.answerCall(currentRestBaseUrl, s.callId, "CONNECTED", answerSdp, localGatheredIceJsonList.toList())

            val wsPayload = JSONObject().apply {
                put("type", "CALL_ANSWER")
                put("callId", s.callId)
                put("phone", currentMyPhone)
                put("status", "CONNECTED")
                put("sdpAnswer", answerSdp)
            }
            sendSignalingWsEvent(wsPayload)

            _callState.update {
                // The call may have ended or changed while this coroutine ran; only the same
                // callId is marked connected.
                if (it.callId == s.callId) {
                    it.copy(
                        phase = CallConnectionPhase.CONNECTED,
                        statusLog = "WebRTC подключён • Установка прямого SRTP-потока...",
                        stats = it.stats.copy(
                            isTurnConfigured = turnConfiguredOnVds,
                            isWebSocketConnected = wsConnected
                        )
                    )
                } else it
            }
            startWebRtcStatsAndAbrLoop(s.callId)
        }
    }

    /**
     * Each renderer shows at most one track. The map is keyed by reference, and rebinding the same
     * track does nothing.
     */
    fun bindVideoSink(track: VideoTrack?, renderer: VideoSink) {
        synchronized(uiSinkLock) {
            val previous = activeUiSinkBindings[renderer]
            if (previous === track) return
            if (previous != null) {
                try {
                    previous.removeSink(renderer)
                } catch (e: Throwable) {
                } finally {
                    // The binding is dropped even if removeSink throws, so a failed detach never
                    // blocks a new bind.
                    activeUiSinkBindings.remove(renderer)
                }
            }
            if (track != null) {
                try {
                    track.addSink(renderer)
                    // Recorded only after addSink succeeds, so the map lists just sinks that
                    // really attached.
                    activeUiSinkBindings[renderer] = track
                } catch (e: Throwable) {
                }
            }
        }
    }

    fun declineOrEndCall(callback: ((Int, Boolean) -> Unit)?) {
        val s = _callState.value
        // In IDLE nothing is signalled, but media, hardware and state are still reset below.
        if (s.phase != CallConnectionPhase.IDLE) {
            lastDismissedCallId = s.callId
            val durationSeconds = s.durationSeconds
            // A call counts as declined while it rings incoming, or while it rings outgoing with
            // no elapsed seconds.
            val declined = s.phase == CallConnectionPhase.INCOMING_RINGING ||
                (s.phase == CallConnectionPhase.OUTGOING_RINGING && durationSeconds == 0)
            // Copied before the state reset below, since the server request runs later.
            val serverUrl = currentRestBaseUrl
            val callId = s.callId
            val myPhone = currentMyPhone
            val status = if (declined) "DECLINED" else "ENDED"

            val signalPayload = JSONObject().apply {
                put("type", "CALL_ENDED")
                put("callId", callId)
                put("phone", myPhone)
                put("status", status)
            }
            sendSignalingWsEvent(signalPayload)

            engineScope.launch {
                BloomServerClient.declineOrEndCall(serverUrl, callId, myPhone, status)
            }

            callback?.invoke(durationSeconds, declined)
        }
        stopMediaAndJobs()
        hardwareManager.stopCallHardwareSession()
        // A fresh state keeps only the relay preference.
        _callState.value = ActiveCallUiState(isForceTurnRelayActive = forceTurnRelayPref)
    }

    fun getEglBaseContext(): EglBase.Context? {
        // One EglBase is shared by all renderers. If creation fails it stays null and is tried
        // again on the next call.
        synchronized(webRtcInitLock) {
            if (eglBase == null) {
                try {
                    eglBase = EglBase.create()
                } catch (e: Throwable) {
                }
            }
            return eglBase?.eglBaseContext
        }
    }

    fun initSurfaceViewRenderer(renderer: SurfaceViewRenderer, mirror: Boolean, isLocalPip: Boolean) {
        try {
            val context = getEglBaseContext()
            // Without an EGL context the renderer is left uninitialized.
            if (context != null) {
                renderer.init(context, null)
                renderer.setMirror(mirror)
                renderer.setEnableHardwareScaler(false)
                renderer.setZOrderMediaOverlay(isLocalPip)
            }
        } catch (e: Throwable) {
        }
    }
}
