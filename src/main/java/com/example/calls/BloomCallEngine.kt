package com.example.calls

import android.content.Context
import android.content.SharedPreferences
import com.example.network.RemoteCallState
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import livekit.org.webrtc.AudioSource
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.RtpParameters
import livekit.org.webrtc.RtpSender
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SurfaceTextureHelper
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoSource
import livekit.org.webrtc.VideoTrack
import livekit.org.webrtc.audio.AudioDeviceModule
import okhttp3.WebSocket

private const val AVC_MIME_TYPE = "video/avc"
private const val KEY_FORCE_TURN_RELAY = "force_turn_relay"
private const val PREFS_NAME = "bloom_auth_prefs"

/**
 * These are lowercase prefixes of MediaCodec names that identify hardware H.264 encoders from
 * common SoC vendors.
 */
private val HARDWARE_AVC_CODEC_PREFIXES: List<String> = listOf(
    "c2.qti.", "omx.qcom.",
    "c2.hisi.", "omx.hisi.", "omx.k3.",
    "c2.mtk.", "omx.mtk.",
    "c2.exynos.", "omx.exynos.", "omx.sec.avc",
    "c2.google.",
    "c2.tensor.",
    "c2.unisoc.", "omx.sprd.",
    "c2.img.", "omx.img.",
    "omx.nvidia.",
    "omx.intel.",
    "c2.rk.", "omx.rk."
)

class BloomCallEngine(context: Context) {
    private var abrDowngradeStreak = 0
    private var abrUpgradeStreak = 0
    private var audioDeviceModule: AudioDeviceModule? = null
    private var audioSender: RtpSender? = null
    private var eglBase: EglBase? = null
    private var isFactoryInitialized = false
    @Volatile private var lastReconnectDurationMs = 0
    @Volatile private var latestRemoteFrameHeight = 0
    @Volatile private var latestRemoteFrameWidth = 0
    private var localAudioSource: AudioSource? = null
    private var localAudioTrack: AudioTrack? = null
    private var localVideoSource: VideoSource? = null
    @Volatile private var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var pendingIncomingRemoteState: RemoteCallState? = null
    @Volatile private var prevAudioBytesSent = 0L
    @Volatile private var prevAudioPacketsLost = 0L
    @Volatile private var prevAudioPacketsReceived = 0L
    @Volatile private var prevVideoBytesSent = 0L
    @Volatile private var prevVideoDecodeTimeSec = 0.0
    @Volatile private var prevVideoEncodeTimeSec = 0.0
    @Volatile private var prevVideoFramesDecoded = 0L
    @Volatile private var prevVideoFramesEncoded = 0L
    @Volatile private var prevVideoPacketsLost = 0L
    @Volatile private var prevVideoPacketsReceived = 0L
    @Volatile private var reconnectStartedAtMs = 0L
    private var signalingJob: Job? = null
    private var signalingWebSocket: WebSocket? = null
    private var statsAndAbrJob: Job? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    @Volatile private var turnConfiguredOnVds = false
    private var videoCapturer: CameraVideoCapturer? = null
    private var videoSender: RtpSender? = null
    @Volatile private var wsConnected = false

    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    // SupervisorJob keeps one failing child, such as signaling or stats, from cancelling the
    // others.
    private val engineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // The starting UI flag and forceTurnRelayPref read the same preference key, so they begin in
    // agreement.
    private val _callState = MutableStateFlow(
        ActiveCallUiState(forceTurnRelay = prefs.getBoolean(KEY_FORCE_TURN_RELAY, false))
    )
    val callState: StateFlow<ActiveCallUiState> = _callState.asStateFlow()

    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack.asStateFlow()

    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val remoteVideoTrack: StateFlow<VideoTrack?> = _remoteVideoTrack.asStateFlow()

    private val hardwareManager = BloomCallHardwareManager(appContext) { route, routes, active ->
        onHardwareAudioStateChanged(route, routes, active)
    }

    private val webRtcInitLock = Any()
    private var currentRestBaseUrl = "https://api.callservice.example/v1"
    private var currentWsUrl = "wss://api.callservice.example/e2ee"
    private var currentMyPhone = ""
    private var currentMyName = ""
    private var lastDismissedCallId = ""
    @Volatile private var forceTurnRelayPref = prefs.getBoolean(KEY_FORCE_TURN_RELAY, false)
    private val isRemoteDescriptionSet = AtomicBoolean(false)
    // Candidates received before the remote description is accepted wait here until they are
    // flushed.
    private val pendingRemoteIceCandidates = CopyOnWriteArrayList<IceCandidate>()
    // Candidate keys that were already applied, kept so that repeated remote candidates are
    // skipped.
    private val appliedRemoteIceKeys = CopyOnWriteArraySet<String>()
    private val localGatheredIceJsonList = CopyOnWriteArrayList<String>()
    private var lastAppliedRemoteSdp = ""
    private val isPerformingIceRestart = AtomicBoolean(false)
    @Volatile private var lastKnownLocalLanIp = ""
    private val localCameraFrameCounter = AtomicInteger(0)
    private val remoteVideoFrameCounter = AtomicInteger(0)
    @Volatile private var currentAdaptiveProfile = VideoQualityProfile.HD_P2P
    private val uiSinkLock = Any()
    // The map is keyed by sink identity, not equals, so each distinct sink object maps to the
    // track it is bound to.
    private val activeUiSinkBindings = IdentityHashMap<VideoSink, VideoTrack>()

    // Counts incoming remote frames and remembers their size for telemetry
    private val remoteTelemetrySink: VideoSink = VideoSink { frame ->
        remoteVideoFrameCounter.incrementAndGet()
        latestRemoteFrameWidth = frame.rotatedWidth
        latestRemoteFrameHeight = frame.rotatedHeight
    }

    private fun applyAdaptiveParametersToSender(sender: RtpSender?, profile: VideoQualityProfile) {
        if (sender == null) return
        try {
            val params = sender.parameters ?: return
            // With MAINTAIN_RESOLUTION, the encoder keeps the frame size under load and lowers the
            // frame rate instead.
            params.degradationPreference = RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION

            val encodings = params.encodings
            // Parameters with no encodings are still set, which carries only the degradation
            // preference.
            if (encodings != null && encodings.isNotEmpty()) {
                for (encoding in encodings) {
                    encoding.maxBitrateBps = profile.maxBitrateBps
                    encoding.minBitrateBps = profile.minBitrateBps
                    encoding.maxFramerate = profile.targetFps
                    // Keep full resolution; no downscaling
                    encoding.scaleResolutionDownBy = 1.0
                }
            }
            // Any failure here is swallowed and leaves the sender's previous parameters in place.
            sender.setParameters(params)
        } catch (_: Throwable) {
        }
    }

    private suspend fun applyRemoteAnswerIfNeeded(callId: String, sdpAnswer: String, callerListIceShards: List<String>) {
        // A blank answer or one identical to the last applied SDP is ignored. The SDP is recorded
        // before it is applied, so an answer that the peer connection rejects is not retried with
        // the same text.
        if (sdpAnswer.isBlank() || sdpAnswer == lastAppliedRemoteSdp) return
        lastAppliedRemoteSdp = sdpAnswer
        val pc = peerConnection
        if (pc != null) {
            val rawHighQualitySdp = preferH264AndOptimizeOpusInSdp(sdpAnswer)
            val remoteDesc = SessionDescription(SessionDescription.Type.ANSWER, rawHighQualitySdp)
            val acceptedRemote = setRemoteDescriptionSuspend(pc, remoteDesc)
            if (acceptedRemote) {
                // The flag is set before the answer's own candidates are handed on and before the
                // pending list is flushed.
                isRemoteDescriptionSet.set(true)
                callerListIceShards.forEach { candidateJson ->
                    enqueueOrAddRemoteIceCandidate(candidateJson)
                }
                flushPendingRemoteIceCandidates(pc)
            }
        }
        // The phase becomes CONNECTED for the matching call even when there is no peer connection
        // or the answer was rejected.
        _callState.update { current ->
            if (current.callId == callId) {
                current.copy(phase = CallConnectionPhase.CONNECTED)
            } else current
        }
    }

    private suspend fun applyRemoteCallState(callId: String, remoteState: RemoteCallState, activeState: ActiveCallUiState) {
        // Updates are dropped unless both the remote state and the active UI state belong to this
        // call.
        if (remoteState.callId != callId || activeState.callId != callId) return

        if (!activeState.isIncoming && !remoteState.sdpAnswer.isBlank() &&
            remoteState.sdpAnswer != lastAppliedRemoteSdp
        ) {
            applyRemoteAnswerIfNeeded(callId, remoteState.sdpAnswer, remoteState.calleeIce)
        } else if (activeState.isIncoming && activeState.phase == CallConnectionPhase.CONNECTED &&
            !remoteState.sdpOffer.isBlank() && remoteState.sdpOffer != lastAppliedRemoteSdp
        ) {
            // A connected incoming call may get a new offer for an ICE restart
            handleRemoteIceRestartOffer(callId, remoteState.sdpOffer)
        }

        // The peer's fields are used: the caller's for an incoming call, the callee's for an
        // outgoing one.
        val remoteCandidateList = if (activeState.isIncoming) remoteState.callerIce else remoteState.calleeIce
        remoteCandidateList.forEach { candidate ->
            enqueueOrAddRemoteIceCandidate(candidate)
        }

        val remoteIsVideoCall = if (activeState.isIncoming) remoteState.callerVideoEnabled else remoteState.calleeVideoEnabled
        val remoteMuted = if (activeState.isIncoming) remoteState.callerMuted else remoteState.calleeMuted

        when (remoteState.status) {
            "CONNECTED" -> {
                _callState.update { current ->
                    if (current.callId == callId) {
                        current.copy(
                            phase = if (current.phase == CallConnectionPhase.CONNECTING_ICE || current.phase == CallConnectionPhase.OUTGOING_RINGING) CallConnectionPhase.CONNECTED else current.phase,
                            remoteVideoEnabled = remoteIsVideoCall,
                            remoteMuted = remoteMuted
                        )
                    } else current
                }
            }
            "ENDED", "DECLINED", "MISSED" -> {
                // ENDED, DECLINED and MISSED all count as the remote side hanging up.
                handleRemoteHangup(callId)
            }
            else -> {
                _callState.update { current ->
                    if (current.callId == callId) {
                        current.copy(
                            remoteVideoEnabled = remoteIsVideoCall,
                            remoteMuted = remoteMuted
                        )
                    } else current
                }
            }
        }
    }

    private fun attachRemoteVideoTrack(track: VideoTrack) {
        try {
            val current = _remoteVideoTrack.value
            // The same track object is only re-enabled, so the telemetry sink is never added to it
            // twice.
            if (current === track) {
                track.setEnabled(true)
                _callState.update { 
                    // An IDLE state is left untouched, so a late track does not mark video as
                    // enabled after the call is over.
                    if (it.phase != CallConnectionPhase.IDLE) it.copy(remoteVideoEnabled = true) else it
                }
                return
            }
            // The telemetry sink is detached from the old track first, so the frame counter and
            // size reflect only the current remote stream.
            if (current != null) {
                try { current.removeSink(remoteTelemetrySink) } catch (_: Throwable) {}
            }
            track.setEnabled(true)
            track.addSink(remoteTelemetrySink)
            _remoteVideoTrack.value = track
            _callState.update { if (it.phase != CallConnectionPhase.IDLE) it.copy(remoteVideoEnabled = true) else it }
        } catch (_: Throwable) {}
    }

    // Minimal SDP built locally when no negotiated description is available
    private fun buildFallbackWebRtcSdp(selfRole: String, callId: String, peer: String, isVideo: Boolean): String {
        val sdpBuilder = StringBuilder()
        sdpBuilder.appendLine("v=0")
        // The session id is the current time in milliseconds, and the session version is fixed at
        // 2.
        sdpBuilder.appendLine("o=callapp-$peer ${System.currentTimeMillis()} 2 IN IP4 api.callservice.example")
        sdpBuilder.appendLine("s=CallApp WebRTC Call ($selfRole:$callId)")
        sdpBuilder.appendLine("t=0 0")
        // The trim drops the trailing space for audio-only calls, giving "a=group:BUNDLE 0".
        sdpBuilder.appendLine("a=group:BUNDLE 0 ${if (isVideo) "1" else ""}".trim())

        sdpBuilder.appendLine("m=audio 9 UDP/TLS/RTP/SAVPF 111")
        sdpBuilder.appendLine("a=mid:0")
        sdpBuilder.appendLine("a=rtpmap:111 opus/48000/2")
        sdpBuilder.appendLine("a=fmtp:111 minptime=10;useinbandfec=1")

        if (isVideo) {
            // Payload 96 is VP8 and payload 102 is H.264. The result passes through the same
            // rewrite that received answers get.
            sdpBuilder.appendLine("m=video 9 UDP/TLS/RTP/SAVPF 96 102")
            sdpBuilder.appendLine("a=mid:1")

            sdpBuilder.appendLine("a=rtpmap:96 VP8/90000")

            sdpBuilder.appendLine("a=rtpmap:102 H264/90000")
            // 42e01f is H.264 Constrained Baseline at level 3.1, and packetization-mode=1 allows
            // non-interleaved NAL units.
            sdpBuilder.appendLine("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f")
        }

        return preferH264AndOptimizeOpusInSdp(sdpBuilder.toString())
    }

    private fun buildTransportSummary(mode: IceTransportMode, lanHost: String, forceTurn: Boolean, turnLaunched: Boolean): String {
        // TURN was requested but is not set up yet, so only STUN is in use
        if (forceTurn && !turnLaunched) {
            return "WebRTC ICE • TURN на api.callservice.example ещё не настроен (используется STUN)"
        }
        return when (mode) {
            IceTransportMode.TURN_RELAY -> "WebRTC TURN Relay (api.callservice.example) • H.264/Opus SRTP"
            IceTransportMode.DIRECT_P2P -> "WebRTC Direct P2P ($lanHost) • H.264/Opus"
            else -> "WebRTC ICE (STUN / TURN api.callservice.example) • H.264/Opus"
        }
    }
}
