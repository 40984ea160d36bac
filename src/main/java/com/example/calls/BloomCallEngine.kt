/*
 * Runs one WebRTC voice or video call at a time on the LiveKit build of WebRTC. It drives the
 * offer/answer exchange, ICE candidates, local camera and microphone tracks, and a once-a-second
 * stats loop that feeds adaptive video quality. All call state lives in one MutableStateFlow, and
 * almost every update to it is filtered by callId, so late callbacks from an ended call change
 * nothing. A call starts with startOutgoingCall, or with onIncomingCallDetected followed by
 * acceptIncomingCall, and finishes with declineOrEndCall, a remote hangup, release or shutdown.
 * Signaling runs on two paths at once: a WebSocket for fast events and a REST poller that fetches
 * the whole remote call state. Both paths feed the same helpers, where lastAppliedRemoteSdp and
 * appliedRemoteIceKeys keep the same SDP or candidate from being applied twice; SDP is rewritten
 * to put H.264 first, and the nested codec factories give H.264 priority at the encoder and
 * decoder level.
 */
package com.example.calls

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaRecorder
import android.os.Build
import androidx.core.content.ContextCompat
import com.example.crypto.E2EECryptoEngine
import com.example.network.BloomServerClient
import com.example.network.RemoteCallState
import com.example.network.WebRtcIceServerConfig
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.IdentityHashMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import livekit.org.webrtc.AudioSource
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.Camera1Enumerator
import livekit.org.webrtc.Camera2Enumerator
import livekit.org.webrtc.CameraEnumerator
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.CapturerObserver
import livekit.org.webrtc.DataChannel
import livekit.org.webrtc.DefaultVideoDecoderFactory
import livekit.org.webrtc.DefaultVideoEncoderFactory
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.EglBase14
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.MediaConstraints
import livekit.org.webrtc.MediaStream
import livekit.org.webrtc.MediaStreamTrack
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.PlatformSoftwareVideoDecoderFactory
import livekit.org.webrtc.RTCStatsReport
import livekit.org.webrtc.RtpCapabilities
import livekit.org.webrtc.RtpParameters
import livekit.org.webrtc.RtpReceiver
import livekit.org.webrtc.RtpSender
import livekit.org.webrtc.RtpTransceiver
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SoftwareVideoDecoderFactory
import livekit.org.webrtc.SoftwareVideoEncoderFactory
import livekit.org.webrtc.SurfaceTextureHelper
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoCodecInfo
import livekit.org.webrtc.VideoDecoder
import livekit.org.webrtc.VideoDecoderFactory
import livekit.org.webrtc.VideoEncoder
import livekit.org.webrtc.VideoEncoderFactory
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoSource
import livekit.org.webrtc.VideoTrack
import livekit.org.webrtc.audio.AudioDeviceModule
import livekit.org.webrtc.audio.JavaAudioDeviceModule
import okhttp3.WebSocket
import org.json.JSONObject

private const val AVC_MIME_TYPE = "video/avc"
/**
 * Key under which the relay preference is read at construction; setForceTurnRelay writes the same
 * text as a literal, so the two must stay equal or the preference will not survive a restart.
 */
private const val KEY_FORCE_TURN_RELAY = "force_turn_relay"
/**
 * Private SharedPreferences file that holds the force-TURN preference read when the engine is
 * built.
 */
private const val PREFS_NAME = "bloom_auth_prefs"

/**
 * Lower-case name prefixes of vendor MediaCodec components that isSupportedAvcHardwareMediaCodec
 * accepts as hardware H.264 encoders when the platform's hardware flag is not true; matching uses
 * startsWith on the lower-cased, trimmed codec name.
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

// The default scope's SupervisorJob keeps one failing child, such as signaling or stats, from
// cancelling the others; a caller may hand in its own scope, which shutdown() then cancels.
class BloomCallEngine(
    context: Context,
    private val engineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) {
    // Hysteresis counters used only by stepAdaptiveVideoProfile to count consecutive samples that
    // point down or up; resetCallTelemetry zeroes both at the start of each call.
    private var abrDowngradeStreak = 0
    private var abrUpgradeStreak = 0
    // Kept so setForceTurnRelay can change iceTransportsType on the same configuration object and
    // push it back with setConfiguration during a call.
    private var activeRtcConfiguration: PeerConnection.RTCConfiguration? = null
    // Built together with the factory and kept so that toggleMute can mute the microphone at
    // device level and shutdown can release it.
    private var audioDeviceModule: AudioDeviceModule? = null
    private var audioSender: RtpSender? = null
    private var eglBase: EglBase? = null
    // PeerConnectionFactory.initialize is process-wide; this flag limits it to one call per
    // engine, and shutdown does not clear it.
    private var isFactoryInitialized = false
    // Length in milliseconds of the last reconnect, from the first DISCONNECTED or FAILED to the
    // next CONNECTED or COMPLETED; written on the WebRTC callback thread and read by the stats
    // thread, hence @Volatile.
    @Volatile private var lastReconnectDurationMs = 0
    // Rotated size of the most recent remote frame, written by remoteTelemetrySink on the render
    // thread and used as the starting rxResolution in each stats sample.
    @Volatile private var latestRemoteFrameHeight = 0
    @Volatile private var latestRemoteFrameWidth = 0
    private var localAudioSource: AudioSource? = null
    private var localAudioTrack: AudioTrack? = null
    private var localVideoSource: VideoSource? = null
    // Setup coroutine of an outgoing call; stopMediaAndJobs cancels it, so a hangup during setup
    // stops it at its next suspension point.
    private var outgoingSetupJob: Job? = null
    // Read from WebRTC callbacks, the stats loop and signaling coroutines; methods that use it
    // over several steps copy it into a local first, so a concurrent stopMediaAndJobs cannot null
    // it halfway through.
    @Volatile private var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null
    // Remote call state seen when the call started ringing; acceptIncomingCall falls back to it
    // when its fresh REST fetch returns null.
    private var pendingIncomingRemoteState: RemoteCallState? = null
    // Cumulative counters from the previous stats sample; processWebRtcStatsReport subtracts them
    // to get per-interval values. A zero byte or packet baseline means there is no sample yet,
    // which keeps the first bitrate and loss figures at their defaults.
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
    // Zero means no reconnect is in progress; the first DISCONNECTED or FAILED sets it and a
    // return to CONNECTED or COMPLETED clears it.
    @Volatile private var reconnectStartedAtMs = 0L
    private var signalingJob: Job? = null
    private var signalingWebSocket: WebSocket? = null
    private var statsAndAbrJob: Job? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    // Set from the TURN server fetch at call setup; relay-only ICE is applied only when this and
    // the user's relay preference are both true.
    @Volatile private var turnConfiguredOnVds = false
    private var videoCapturer: CameraVideoCapturer? = null
    private var videoSender: RtpSender? = null
    // Updated by the WebSocket connection callback; while true the REST poller slows from 750 ms
    // to 1400 ms.
    @Volatile private var wsConnected = false

    // The application context is held, so the long-lived engine does not keep an Activity alive.
    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // The first idle state already carries the stored relay preference, so the UI shows it before
    // any call.
    private val _callState = MutableStateFlow(
        ActiveCallUiState(forceTurnRelay = prefs.getBoolean(KEY_FORCE_TURN_RELAY, false))
    )
    val callState: StateFlow<ActiveCallUiState> = _callState.asStateFlow()

    // The UI observes this flow to bind the local preview; only the engine sets or clears it.
    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack.asStateFlow()

    // The UI observes this flow to bind the remote view; attachRemoteVideoTrack sets it and
    // stopMediaAndJobs clears it before the track is torn down.
    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val remoteVideoTrack: StateFlow<VideoTrack?> = _remoteVideoTrack.asStateFlow()

    // Audio route changes reported by the hardware manager are copied into call state by
    // handleHardwareRoute.
    private val hardwareManager = BloomCallHardwareManager(appContext) { route, routes, active ->
        handleHardwareRoute(route, routes, active)
    }

    // Guards creation and disposal of the factory, the EGL context and the audio device module
    // across ensurePeerConnectionFactoryInitialized, eglBaseContext and shutdown.
    private val webRtcInitLock = Any()
    // Defaults only; both URLs are replaced with normalized values at the start of every call.
    private var currentRestBaseUrl = "https://api.callservice.example/v1"
    private var currentWsUrl = "wss://api.callservice.example/e2ee"
    internal var currentMyPhone = ""
    private var currentMyName = ""
    // ID of the last call ended or declined on this device; onIncomingCallDetected ignores this
    // ID, so a poll that still reports the old call cannot make it ring again.
    private var lastDismissedCallId = ""
    @Volatile private var forceTurnRelayPref = prefs.getBoolean(KEY_FORCE_TURN_RELAY, false)
    // Gate for adding remote ICE candidates directly; while it is false they wait in
    // pendingRemoteIceCandidates, because a candidate cannot be added before a remote description
    // exists.
    private val isRemoteDescriptionSet = AtomicBoolean(false)
    private val pendingRemoteIceCandidates = CopyOnWriteArrayList<IceCandidate>()
    // Trimmed candidate texts already handled, so the same candidate delivered by WebSocket and
    // again in a REST snapshot is applied only once.
    private val appliedRemoteIceKeys = CopyOnWriteArraySet<String>()
    // Local candidates as JSON, sent in bulk with the offer or the answer over REST; each one is
    // also trickled as soon as it is gathered.
    private val localGatheredIceJsonList = CopyOnWriteArrayList<String>()
    // Last remote SDP text applied; every poll compares against it, so repeated server state does
    // not set the same description again.
    private var lastAppliedRemoteSdp = ""
    // Our own most recent ICE-restart offer; when the server returns it in sdpOffer,
    // applyRemoteCallState skips it instead of treating it as an offer from the peer.
    @Volatile private var lastLocalRestartOfferSdp = ""
    // Set while an ICE restart is in flight, so that ICE failure, network changes, a relay toggle
    // or newly added video all start at most one restart at a time.
    private val isPerformingIceRestart = AtomicBoolean(false)
    // Last LAN IPv4 address seen; the stats loop compares each new reading against it to detect a
    // network change.
    @Volatile private var lastKnownLocalLanIp = ""
    // Counts frames delivered by the camera; the stats loop reads and zeroes it each second, and
    // onAppForegroundChanged watches it for a stalled camera.
    internal val localCameraFrameCounter = AtomicInteger(0)
    // Counts remote frames reaching remoteTelemetrySink; the stats loop reads and zeroes it each
    // second to get the render frame rate.
    private val remoteVideoFrameCounter = AtomicInteger(0)
    // Profile currently applied to the video sender; only stepAdaptiveVideoProfile changes it
    // during a call.
    @Volatile private var currentAdaptiveProfile = VideoQualityProfile.HD_P2P
    private val uiSinkLock = Any()
    // Maps each UI sink to the track it is attached to; IdentityHashMap compares renderers by
    // reference, so two sinks that are equal by equals() still get separate entries.
    private val activeUiSinkBindings = IdentityHashMap<VideoSink, VideoTrack>()

    // Writes a profile's bitrate range and frame rate into every encoding of the sender and keeps
    // scale at 1.0; a null sender, missing parameters or any exception leaves the sender
    // unchanged.
    private fun applyAdaptiveParametersToSender(sender: RtpSender?, profile: VideoQualityProfile) {
        if (sender == null) return
        try {
            val params = sender.parameters ?: return
            // MAINTAIN_RESOLUTION makes WebRTC lower the frame rate rather than the resolution
            // when bandwidth or CPU run short.
            params.degradationPreference = RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION

            val encodings = params.encodings
            if (encodings != null && encodings.isNotEmpty()) {
                for (encoding in encodings) {
                    encoding.maxBitrateBps = profile.maxBitrateBps
                    encoding.minBitrateBps = profile.minBitrateBps
                    encoding.maxFramerate = profile.targetFps
                    // Keep full resolution; no downscaling
                    encoding.scaleResolutionDownBy = 1.0
                }
            }
            // The object read from getParameters is written back whole, because WebRTC expects
            // setParameters to receive the parameters it handed out, including its transaction ID.
            sender.setParameters(params)
        } catch (_: Throwable) {
        }
    }

    // Applies the callee's SDP answer once per distinct text, adds candidates that came with it,
    // and moves this call to CONNECTED. The text is recorded as applied before the peer connection
    // is checked, so an answer that arrives with no peer connection is not retried, yet the phase
    // still becomes CONNECTED.
    private suspend fun applyRemoteAnswerIfNeeded(callId: String, sdpAnswer: String, callerListIceShards: List<String>) {
        if (sdpAnswer.isBlank() || sdpAnswer == lastAppliedRemoteSdp) return
        lastAppliedRemoteSdp = sdpAnswer
        val pc = peerConnection
        if (pc != null) {
            // The answer gets the same H.264 and Opus rewriting as local SDP before it is set.
            val rawHighQualitySdp = preferH264AndOptimizeOpusInSdp(sdpAnswer)
            val remoteDesc = SessionDescription(SessionDescription.Type.ANSWER, rawHighQualitySdp)
            val acceptedRemote = setRemoteDescriptionSuspend(pc, remoteDesc)
            if (acceptedRemote) {
                // Set before adding candidates, so enqueueOrAddRemoteIceCandidate adds them
                // straight to the connection instead of queuing them.
                isRemoteDescriptionSet.set(true)
                callerListIceShards.forEach { candidateJson ->
                    enqueueOrAddRemoteIceCandidate(candidateJson)
                }
                // Then adds candidates that arrived over the WebSocket before the answer did.
                flushPendingRemoteIceCandidates(pc)
            }
        }
        // This update also runs when setting the answer failed; later ICE callbacks move the phase
        // to RECONNECTING if ICE does not connect.
        _callState.update { current ->
            if (current.callId == callId) {
                current.copy(phase = CallConnectionPhase.CONNECTED)
            } else current
        }
    }

    // Reconciles one full remote call snapshot, from REST polling or a CALL_STATE message, with
    // local state. The caller applies a new answer and a connected callee treats a new offer as an
    // ICE restart; both sides then add the peer's candidate list, which deduplication makes cheap
    // to repeat, and the status decides whether to hang up or just refresh the peer's flags.
    private suspend fun applyRemoteCallState(callId: String, remoteState: RemoteCallState, activeState: ActiveCallUiState) {
        // Both the server snapshot and the local snapshot must belong to this call; a stale poll
        // for an older call changes nothing.
        if (remoteState.callId != callId || activeState.callId != callId) return

        if (!activeState.isIncoming && !remoteState.sdpAnswer.isBlank() &&
            remoteState.sdpAnswer != lastAppliedRemoteSdp
        ) {
            applyRemoteAnswerIfNeeded(callId, remoteState.sdpAnswer, remoteState.calleeIce)
        } else if (activeState.isIncoming && activeState.phase == CallConnectionPhase.CONNECTED &&
            !remoteState.sdpOffer.isBlank() && remoteState.sdpOffer != lastAppliedRemoteSdp &&
            remoteState.sdpOffer != lastLocalRestartOfferSdp
        ) {
            // A connected incoming call may get a new offer for an ICE restart
            handleRemoteIceRestartOffer(callId, remoteState.sdpOffer)
        }

        // The callee reads callerIce and the caller reads calleeIce: each side wants the other
        // party's candidates.
        val remoteCandidateList = if (activeState.isIncoming) remoteState.callerIce else remoteState.calleeIce
        remoteCandidateList.forEach { candidate ->
            enqueueOrAddRemoteIceCandidate(candidate)
        }

        // The peer's video and mute flags are likewise taken from the other party's fields.
        val remoteIsVideoCall = if (activeState.isIncoming) remoteState.callerVideoEnabled else remoteState.calleeVideoEnabled
        val remoteMuted = if (activeState.isIncoming) remoteState.callerMuted else remoteState.calleeMuted

        when (remoteState.status) {
            "CONNECTED" -> {
                // Only CONNECTING_ICE and OUTGOING_RINGING advance to CONNECTED here; a
                // RECONNECTING phase stays, so ICE state rather than server status decides when
                // media is back.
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
                // Server-reported end states tear down locally without sending CALL_ENDED back.
                handleRemoteHangup(callId)
            }
            else -> {
                // Any other status only refreshes the peer's mute and video flags.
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

    // Publishes a remote video track to the UI and hooks the telemetry sink onto it. onAddStream,
    // onAddTrack and onTrack can report the same track, so a repeat only re-enables it; a
    // different track replaces the old one, whose telemetry sink is removed first so frames are
    // not counted from both.
    private fun attachRemoteVideoTrack(track: VideoTrack) {
        try {
            val current = _remoteVideoTrack.value
            if (current === track) {
                track.setEnabled(true)
                _callState.update { 
                    // An idle state is left as it is, so a callback arriving after hangup does not
                    // mark video on the fresh idle state.
                    if (it.phase != CallConnectionPhase.IDLE) it.copy(remoteVideoEnabled = true) else it
                }
                return
            }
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
        // The origin line uses the current time as session ID and the peer phone as user name.
        sdpBuilder.appendLine("o=callapp-$peer ${System.currentTimeMillis()} 2 IN IP4 api.callservice.example")
        sdpBuilder.appendLine("s=CallApp WebRTC Call ($selfRole:$callId)")
        sdpBuilder.appendLine("t=0 0")
        // For audio only, the line would end in a space, and trim() removes it, giving
        // "a=group:BUNDLE 0".
        sdpBuilder.appendLine("a=group:BUNDLE 0 ${if (isVideo) "1" else ""}".trim())

        // Port 9 with UDP/TLS/RTP/SAVPF is the usual placeholder media line in WebRTC SDP; payload
        // 111 is mapped to Opus on the next lines.
        sdpBuilder.appendLine("m=audio 9 UDP/TLS/RTP/SAVPF 111")
        sdpBuilder.appendLine("a=mid:0")
        sdpBuilder.appendLine("a=rtpmap:111 opus/48000/2")
        sdpBuilder.appendLine("a=fmtp:111 minptime=10;useinbandfec=1")

        if (isVideo) {
            // Payload types 96 and 102 are bound to VP8 and H.264 by the rtpmap lines that follow.
            sdpBuilder.appendLine("m=video 9 UDP/TLS/RTP/SAVPF 96 102")
            sdpBuilder.appendLine("a=mid:1")

            sdpBuilder.appendLine("a=rtpmap:96 VP8/90000")

            sdpBuilder.appendLine("a=rtpmap:102 H264/90000")
            sdpBuilder.appendLine("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f")
        }

        // Passing through the rewriter moves 102 ahead of 96 on the m=video line, appends the
        // default 1800/150/800 kbps hints to the H.264 fmtp, and adds usedtx=1 and
        // maxaveragebitrate=40000 to the Opus fmtp, which already has useinbandfec=1.
        return preferH264AndOptimizeOpusInSdp(sdpBuilder.toString())
    }

    // Builds the one-line transport label shown in the UI. A forced relay while the backend has no
    // TURN server overrides the mode. processWebRtcStatsReport and setForceTurnRelay pass the
    // active candidate pair text as lanHost.
    private fun buildTransportSummary(mode: IceTransportMode, lanHost: String, forceTurn: Boolean, turnLaunched: Boolean): String {
        // TURN was requested but is not set up yet, so only STUN is in use
        if (forceTurn && !turnLaunched) {
            return "WebRTC ICE • TURN на api.callservice.example ещё не настроен (используется STUN)"
        }
        // Any IceTransportMode other than TURN_RELAY and DIRECT_P2P gets the generic ICE label.
        return when (mode) {
            IceTransportMode.TURN_RELAY -> "WebRTC TURN Relay (api.callservice.example) • H.264/Opus SRTP"
            IceTransportMode.DIRECT_P2P -> "WebRTC Direct P2P ($lanHost) • H.264/Opus"
            else -> "WebRTC ICE (STUN / TURN api.callservice.example) • H.264/Opus"
        }
    }

    // Returns a UI hint about the media load on the backend's TURN server: none for direct P2P;
    // otherwise the text depends on whether TURN is configured there.
    private fun buildVdsLoadHint(mode: IceTransportMode, viaTurn: Boolean): String {
        return when (mode) {
            IceTransportMode.DIRECT_P2P -> "0% медиа-нагрузки на VDS (Прямой WebRTC P2P SRTP)"
            else ->
                if (viaTurn) "Через TURN coturn (api.voicecall.example • ~3-5% CPU на ядро)"
                else "TURN на VDS ещё не настроен (требуется установка coturn)"
        }
    }

    // Replaces any previous signaling socket with a new one for callId. Messages go to
    // handleIncomingSignalingWsEvent, and connection changes set wsConnected and the flag shown in
    // stats. The old socket is cancelled rather than closed, which with OkHttp drops its queued
    // messages at once.
    private fun connectSignalingWebSocket(callId: String) {
        try { signalingWebSocket?.cancel() } catch (_: Throwable) {}
        signalingWebSocket = BloomServerClient.openCallSignalingWebSocket(
            currentWsUrl,
            callId,
            currentMyPhone,
            { incoming -> handleIncomingSignalingWsEvent(callId, incoming) },
            { connected ->
                wsConnected = connected
                // Only the call this socket belongs to reflects its connection state.
                _callState.update { state ->
                    if (state.callId == callId) {
                        state.copy(stats = state.stats.copy(wsSignalingConnected = connected))
                    } else {
                        state
                    }
                }
            }
        )
    }

    // Lazily builds the engine's single PeerConnectionFactory under webRtcInitLock and returns the
    // same instance afterwards. Global WebRTC initialization with field trials runs once; the EGL
    // context is created if absent and shared by the encoder and decoder factories; a
    // voice-communication audio device module with hardware echo cancellation and noise
    // suppression is built with each new factory. Any failure returns null, which callers treat as
    // failed setup.
    private fun ensurePeerConnectionFactoryInitialized(): PeerConnectionFactory? {
        synchronized(webRtcInitLock) {
            peerConnectionFactory?.let { return it }
            return try {
                if (!isFactoryInitialized) {
                    // Field trials are a slash-separated name/value string; these enable H.264
                    // High Profile, send-side bandwidth estimation for audio and a safe estimator
                    // reset on route change.
                    val initOptions = PeerConnectionFactory.InitializationOptions.builder(appContext)
                        .setFieldTrials(
                            "WebRTC-H264HighProfile/Enabled/" +
                                "WebRTC-Audio-SendSideBwe/Enabled/" +
                                "WebRTC-Bwe-SafeResetOnRouteChange/Enabled/"
                        )
                        .createInitializationOptions()
                    PeerConnectionFactory.initialize(initOptions)
                    isFactoryInitialized = true
                }
                if (eglBase == null) {
                    eglBase = EglBase.create()
                }
                val sharedEglContext = eglBase!!.eglBaseContext
                // Speech usage and the VOICE_COMMUNICATION source let Android apply its call audio
                // path to capture and playback.
                audioDeviceModule = JavaAudioDeviceModule.builder(appContext)
                    .setUseHardwareAcousticEchoCanceler(true)
                    .setUseHardwareNoiseSuppressor(true)
                    .setUseLowLatency(true)
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    .createAudioDeviceModule()

                val sharedAudioDeviceModuleLocal = audioDeviceModule as JavaAudioDeviceModule
                // Objects.requireNonNull throws on a null EGL context, and the catch below turns
                // that into a null factory.
                val encoderFactory = CompositeH264PreferredVideoEncoderFactory(Objects.requireNonNull(sharedEglContext))
                val decoderFactory = CompositeH264PreferredVideoDecoderFactory(sharedEglContext)

                // Empty Options keep WebRTC's default network settings; the custom codec factories
                // decide encoder and decoder choice.
                PeerConnectionFactory.builder()
                    .setOptions(PeerConnectionFactory.Options())
                    .setAudioDeviceModule(sharedAudioDeviceModuleLocal)
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory()
                    .also { peerConnectionFactory = it }
            } catch (t: Throwable) {
                null
            }
        }
    }


    // Uses Camera2 when the device supports it, otherwise Camera1 capturing to textures. It
    // returns the first camera on the requested side that yields a capturer, then any camera that
    // does, or null when none can be opened; no camera events handler is attached.
    private fun createCameraCapturer(frontFacing: Boolean): CameraVideoCapturer? {
        val enumerator: CameraEnumerator = if (Camera2Enumerator.isSupported(appContext)) {
            Camera2Enumerator(appContext)
        } else {
            Camera1Enumerator(true)
        }
        val deviceNames = enumerator.deviceNames
        for (deviceName in deviceNames) {
            val matchesRequestedSide = if (frontFacing) {
                enumerator.isFrontFacing(deviceName)
            } else {
                enumerator.isBackFacing(deviceName)
            }
            if (matchesRequestedSide) {
                val capturer = enumerator.createCapturer(deviceName, null)
                if (capturer != null) return capturer
            }
        }
        // Fall back to any camera that can be opened.
        for (deviceName in deviceNames) {
            val capturer = enumerator.createCapturer(deviceName, null)
            if (capturer != null) return capturer
        }
        return null
    }

    // Turns createOffer or createAnswer into a suspend call that resumes with the description, or
    // with null on failure or a thrown exception. Video reception is requested if there is a local
    // video track or the call is a video call, and IceRestart asks for new ICE credentials. The
    // isActive checks keep a late callback from resuming twice or after cancellation.
    private suspend fun createSessionDescriptionSuspend(
        connection: PeerConnection,
        isOffer: Boolean,
        hasVideoTrack: Boolean,
        isIceRestart: Boolean
    ): SessionDescription? = suspendCancellableCoroutine { continuation ->
        val mediaConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            val wantsVideo = hasVideoTrack || _callState.value.isVideoCall
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", if (wantsVideo) "true" else "false"))
            if (isIceRestart) {
                mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
            }
        }
        val observer = object : SdpObserver {
            override fun onCreateSuccess(description: SessionDescription?) {
                if (continuation.isActive) continuation.resume(description)
            }

            // The set callbacks do not fire for create operations, so they are left empty.
            override fun onSetSuccess() = Unit

            override fun onCreateFailure(error: String?) {
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onSetFailure(error: String?) = Unit
        }
        try {
            if (isOffer) {
                connection.createOffer(observer, mediaConstraints)
            } else {
                connection.createAnswer(observer, mediaConstraints)
            }
        } catch (_: Throwable) {
            if (continuation.isActive) continuation.resume(null)
        }
    }

    // Removes every UI renderer from its track and empties the binding map; the map is copied and
    // cleared first, so a failing removeSink cannot leave stale entries behind.
    private fun detachAllUiVideoSinks() {
        synchronized(uiSinkLock) {
            val entries = activeUiSinkBindings.entries.toList()
            activeUiSinkBindings.clear()
            entries.forEach { (sink, track) ->
                try { track.removeSink(sink) } catch (_: Throwable) {}
            }
        }
    }


    // Returns the first private IPv4 address on an interface that is up and not loopback, or an
    // empty string when there is none or enumeration throws. Link-local 169.254 addresses are
    // excluded here even though isPrivateLanIpv4 accepts them. With Wi-Fi and mobile interfaces
    // both up, whichever the system lists first wins, and the stats loop restarts ICE whenever
    // this result changes between two non-blank values.
    private fun discoverPrimaryLanIpv4(): String {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                if (!intf.isUp || intf.isLoopback) continue
                val addrs = intf.inetAddresses
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (addr is Inet4Address && !addr.isLoopbackAddress) {
                        val ip = addr.hostAddress.orEmpty()
                        if (isPrivateLanIpv4(ip) && !ip.startsWith("169.254.")) return ip
                    }
                }
            }
            ""
        } catch (_: Throwable) {
            ""
        }
    }

    // Adds one remote candidate given as JSON or as a raw candidate line. The trimmed text is the
    // dedupe key, so a candidate received over the WebSocket and again in a REST snapshot is
    // applied once. The key is recorded before decoding, so text that cannot be parsed is not
    // retried either. Until a remote description is set, candidates are queued.
    private fun enqueueOrAddRemoteIceCandidate(rawJson: String) {
        val normalized = rawJson.trim().takeIf { it.isNotBlank() } ?: return
        val dedupeKey = normalized
        if (!appliedRemoteIceKeys.add(dedupeKey)) return
        val candidate = decodeIceCandidateJson(normalized) ?: return
        val connection = peerConnection
        if (connection != null && isRemoteDescriptionSet.get()) {
            // A candidate the connection rejects is dropped; its key stays recorded.
            try { connection.addIceCandidate(candidate) } catch (_: Throwable) {}
        } else {
            pendingRemoteIceCandidates.add(candidate)
        }
    }

    // Adds all queued candidates once a remote description is set. It snapshots the list and
    // removes exactly those entries, so a candidate queued meanwhile stays for the next flush
    // instead of being lost.
    private fun flushPendingRemoteIceCandidates(connection: PeerConnection) {
        if (!isRemoteDescriptionSet.get()) return
        val candidates = pendingRemoteIceCandidates.toList()
        pendingRemoteIceCandidates.removeAll(candidates.toSet())
        candidates.forEach { candidate ->
            try { connection.addIceCandidate(candidate) } catch (_: Throwable) {}
        }
    }

    // Maps ICE connection states onto call phases for callId. CONNECTED and COMPLETED end any
    // reconnect and record its length; FAILED starts an ICE restart at once; DISCONNECTED waits
    // 1200 ms and restarts only if the phase is still RECONNECTING, since ICE can return from
    // DISCONNECTED by itself. Callbacks for another call or after hangup are ignored.
    private fun handleIceConnectionChange(callId: String, state: PeerConnection.IceConnectionState?) {
        val s = _callState.value
        if (s.callId != callId || s.phase == CallConnectionPhase.IDLE) return
        when (state) {
            PeerConnection.IceConnectionState.CONNECTED,
            PeerConnection.IceConnectionState.COMPLETED -> {
                if (reconnectStartedAtMs > 0) {
                    // Example: a reconnect that started at 10_000 ms and connected at 12_350 ms
                    // gives 2350; an elapsed time of 0 is stored as 1, because 0 means no
                    // reconnect.
                    val elapsed = (System.currentTimeMillis() - reconnectStartedAtMs).toInt()
                    lastReconnectDurationMs = if (elapsed >= 1) elapsed else 1
                    reconnectStartedAtMs = 0L
                }
                // Clears the restart guard, so a later failure can start a new restart.
                isPerformingIceRestart.set(false)
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current
                        .copy(
                            phase = CallConnectionPhase.CONNECTED,
                            stats = current.stats.copy(lastReconnectDurationMs = lastReconnectDurationMs)
                        )
                }
            }
            PeerConnection.IceConnectionState.CHECKING -> {
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current.copy(statusText = "Проверка кандидатов WebRTC ICE (STUN / TURN)...")
                }
            }
            PeerConnection.IceConnectionState.FAILED -> {
                // Only the first drop of an outage sets the start time, so the recorded length
                // covers the whole outage even across DISCONNECTED and FAILED.
                if (reconnectStartedAtMs == 0L) {
                    reconnectStartedAtMs = System.currentTimeMillis()
                }
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current.copy(
                        phase = CallConnectionPhase.RECONNECTING,
                        statusText = "Перезапуск маршрута WebRTC (ICE Restart)..."
                    )
                }
                engineScope.launch {
                    triggerIceRestartIfNeeded(callId, "ice_failed")
                }
            }
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                if (reconnectStartedAtMs == 0L) {
                    reconnectStartedAtMs = System.currentTimeMillis()
                }
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current.copy(
                        phase = CallConnectionPhase.RECONNECTING,
                        statusText = "Восстановление WebRTC соединения (ICE Restart)..."
                    )
                }
                engineScope.launch {
                    // The restart runs only if nothing, such as ICE recovering or a hangup,
                    // changed the phase during the wait.
                    kotlinx.coroutines.delay(1200)
                    val currentSnapshot = _callState.value
                    if (currentSnapshot.callId == callId && currentSnapshot.phase == CallConnectionPhase.RECONNECTING) {
                        triggerIceRestartIfNeeded(callId, "ice_disconnected")
                    }
                }
            }
            else -> {}
        }
    }

    // Dispatches one WebSocket JSON message for callId. Messages for another call, or coming from
    // our own phone number after normalization, are dropped. Work that sets descriptions runs in
    // engineScope coroutines because it suspends; candidate and flag updates run on the thread
    // that delivered the message.
    private fun handleIncomingSignalingWsEvent(callId: String, incoming: JSONObject) {
        val incomingCallId = incoming.optString("callId")
        // A message with a blank callId is treated as belonging to this call.
        if (incomingCallId.isNotBlank() && incomingCallId != callId) return

        val senderPhoneRaw = incoming.optString("phone")
        val senderPhone = BloomServerClient.normalizeKzRuPhone(senderPhoneRaw)
        if (senderPhone.isNotBlank() && senderPhone == BloomServerClient.normalizeKzRuPhone(currentMyPhone)) {
            return
        }

        when (incoming.optString("type")) {
            "CALL_ANSWER" -> {
                val remoteSdp = incoming.optString("sdpAnswer")
                if (remoteSdp.isNotBlank()) {
                    engineScope.launch {
                        // The candidate list is empty because candidates sent over the WebSocket
                        // arrive as separate ICE_CANDIDATE messages.
                        applyRemoteAnswerIfNeeded(callId, remoteSdp, emptyList())
                    }
                }
            }
            "ICE_CANDIDATE" -> {
                val candidate = incoming.optString("iceCandidate")
                if (candidate.isNotBlank()) {
                    enqueueOrAddRemoteIceCandidate(candidate)
                }
            }
            "PARTICIPANT_FLAGS" -> {
                // Only the flags present in the message change; a message carrying neither is
                // ignored.
                val hasMuted = incoming.has("isMuted")
                val hasVideo = incoming.has("isVideoEnabled")
                if (!hasMuted && !hasVideo) return@handleIncomingSignalingWsEvent
                _callState.update { current ->
                    if (current.callId != callId || current.phase == CallConnectionPhase.IDLE) {
                        return@update current
                    }
                    current.copy(
                        remoteMuted = if (hasMuted) incoming.optBoolean("isMuted", current.remoteMuted) else current.remoteMuted,
                        remoteVideoEnabled = if (hasVideo) incoming.optBoolean("isVideoEnabled", current.remoteVideoEnabled) else current.remoteVideoEnabled
                    )
                }
            }
            "CALL_STATE" -> {
                // A CALL_STATE with a full call object is handled like a REST poll snapshot;
                // without one, only status and flags are read.
                val incomingCallJson = incoming.optJSONObject("call")
                if (incomingCallJson != null) {
                    val remoteCallNode = BloomServerClient.parseRemoteCallState(incomingCallJson)
                    engineScope.launch {
                        // The local snapshot is read inside the coroutine, so it reflects state
                        // when the coroutine runs, not when the message arrived.
                        val snapshot = _callState.value
                        applyRemoteCallState(callId, remoteCallNode, snapshot)
                    }
                    return@handleIncomingSignalingWsEvent
                }
                val rawStatus = incoming.optString("status")
                if (rawStatus == "MISSED" || rawStatus == "ENDED" || rawStatus == "DECLINED") {
                    handleRemoteHangup(callId)
                    return@handleIncomingSignalingWsEvent
                }
                val hasMuted = incoming.has("isMuted")
                val hasVideo = incoming.has("isVideoEnabled")
                if (!hasMuted && !hasVideo) return@handleIncomingSignalingWsEvent
                _callState.update { current ->
                    if (current.callId != callId || current.phase == CallConnectionPhase.IDLE) {
                        return@update current
                    }
                    current.copy(
                        remoteMuted = if (hasMuted) incoming.optBoolean("isMuted", current.remoteMuted) else current.remoteMuted,
                        remoteVideoEnabled = if (hasVideo) incoming.optBoolean("isVideoEnabled", current.remoteVideoEnabled) else current.remoteVideoEnabled
                    )
                }
            }
            "CALL_ENDED" -> {
                handleRemoteHangup(callId)
            }
            "ICE_RESTART_OFFER" -> {
                val incomingSdpOffer = incoming.optString("sdpOffer")
                if (incomingSdpOffer.isNotBlank()) {
                    engineScope.launch {
                        handleRemoteIceRestartOffer(callId, incomingSdpOffer)
                    }
                }
            }
        }
    }

    // Tears down media and hardware after the peer ended, declined or missed the call, without
    // sending anything to the server or peer. The callId is remembered so a poll that still
    // reports the call cannot make it ring again.
    private fun handleRemoteHangup(callId: String) {
        lastDismissedCallId = callId
        stopMediaAndJobs()
        hardwareManager.stopCallHardwareSession()
        // Reset to an idle state but keep the user's TURN relay preference.
        _callState.value = ActiveCallUiState(forceTurnRelay = forceTurnRelayPref)
    }

    // Answers a new offer from the peer during a connected incoming call: it sets the offer as
    // remote description, flushes queued candidates, creates and sets a local answer, then
    // publishes the answer through REST and as a CALL_ANSWER message. The offer is recorded as
    // applied before any step, so a failed attempt is not repeated for the same text; the method
    // returns quietly at the first failed step.
    private suspend fun handleRemoteIceRestartOffer(callId: String, remoteOfferSdp: String) {
        if (remoteOfferSdp.isBlank() || remoteOfferSdp == lastAppliedRemoteSdp) return
        lastAppliedRemoteSdp = remoteOfferSdp
        val connection = peerConnection ?: return
        val bestSdp = preferH264AndOptimizeOpusInSdp(remoteOfferSdp)
        val remoteDesc = SessionDescription(SessionDescription.Type.OFFER, bestSdp)

        if (!setRemoteDescriptionSuspend(connection, remoteDesc)) return
        isRemoteDescriptionSet.set(true)
        flushPendingRemoteIceCandidates(connection)

        val answer = createSessionDescriptionSuspend(
            connection,
            false,
            _callState.value.isLocalVideoEnabled,
            false
        ) ?: return
        // This answer uses the rewriter's default bitrate hints of 1800, 150 and 800 kbps, unlike
        // the first answer in acceptIncomingCall, which uses the profile's range.
        val bestAnswerSdp = preferH264AndOptimizeOpusInSdp(answer.description)
        val bestAnswer = SessionDescription(SessionDescription.Type.ANSWER, bestAnswerSdp)
        setLocalDescriptionSuspend(connection, bestAnswer)

        BloomServerClient.updateCallState(
            restBaseUrl = currentRestBaseUrl,
            callId = callId,
            phone = currentMyPhone,
            status = null, isMuted = null, isVideoEnabled = null, iceCandidate = null, sdpOffer = null,
            sdpAnswer = bestAnswerSdp
        )

        val response = JSONObject().apply {
            put("type", "CALL_ANSWER")
            put("callId", callId)
            put("phone", currentMyPhone)
            put("sdpAnswer", bestAnswerSdp)
        }
        sendSignalingWsEvent(response)
    }

    // Copies the route data from the hardware manager into call state while a call exists;
    // isSpeakerOn is derived and is true only for SPEAKERPHONE.
    private fun handleHardwareRoute(
        route: CallAudioRoute,
        availableRoutes: List<CallAudioRoute>,
        isHardwareReady: Boolean
    ) {
        _callState.update { st ->
            if (st.phase != CallConnectionPhase.IDLE) {
                st.copy(
                    isSpeakerOn = route == CallAudioRoute.SPEAKERPHONE,
                    activeAudioRoute = route,
                    availableAudioRoutes = availableRoutes,
                    isHardwareRouteReady = isHardwareReady
                )
            } else {
                st
            }
        }
    }

    // Records a local candidate for the bulk list that goes with the offer or answer, then sends
    // it at once over the WebSocket and also to the server over REST.
    private fun onLocalIceCandidateGathered(callId: String, candidate: IceCandidate) {
        val jsonStr = encodeIceCandidateJson(candidate)
        // The contains() check keeps the bulk list free of duplicates.
        if (!localGatheredIceJsonList.contains(jsonStr)) localGatheredIceJsonList.add(jsonStr)

        // Relay the candidate over the signaling socket
        sendSignalingWsEvent(JSONObject().apply {
            put("type", "ICE_CANDIDATE")
            put("callId", callId)
            put("phone", currentMyPhone)
            put("iceCandidate", jsonStr)
        })

        // Also store the candidate on the server
        engineScope.launch {
            BloomServerClient.updateCallState(
                restBaseUrl = currentRestBaseUrl,
                callId = callId,
                phone = currentMyPhone,
                status = null, isMuted = null, isVideoEnabled = null, sdpOffer = null, sdpAnswer = null,
                iceCandidate = jsonStr
            )
        }
    }






    // ─── Advanced Codec & Connection Helpers ─────────────────────────────────

    /**
     * Reorders video transceiver codec preferences to put H264 first, followed by
     * retransmission/FEC codecs and then all remaining codecs.
     */
    private fun prioritizeH264OnVideoTransceivers(connection: PeerConnection) {
        try {
            val factory = peerConnectionFactory ?: return
            val senderCaps = factory.getRtpSenderCapabilities(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)
            val receiverCaps = factory.getRtpReceiverCapabilities(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)
            
            val senderCodecs = senderCaps?.codecs ?: emptyList()
            val receiverCodecs = receiverCaps?.codecs ?: emptyList()
            
            // Sender and receiver capabilities are merged and deduplicated by MIME type, clock
            // rate and parameters, so each H.264 profile variant remains its own entry.
            var allCodecs = senderCodecs + receiverCodecs
            allCodecs = allCodecs.distinctBy { "${it.mimeType}_${it.clockRate}_${it.parameters}" }
            if (allCodecs.isEmpty()) return
            
            fun getPriority(codec: RtpCapabilities.CodecCapability): Int = when {
                codec.mimeType.equals("video/H264", ignoreCase = true) -> 1
                codec.mimeType.equals("video/rtx", ignoreCase = true) ||
                codec.mimeType.equals("video/red", ignoreCase = true) ||
                codec.mimeType.equals("video/ulpfec", ignoreCase = true) ||
                codec.mimeType.equals("video/flexfec-03", ignoreCase = true) -> 3
                else -> 2
            }
            
            val h264 = allCodecs.filter { getPriority(it) == 1 }
            // Without any H.264 capability the transceivers keep WebRTC's default order.
            if (h264.isEmpty()) return
            
            val rtx = allCodecs.filter { getPriority(it) == 3 }
            val others = allCodecs.filter { getPriority(it) == 2 }
            
            val ordered = h264 + rtx + others
            
            // Applies to every video transceiver, including the receive-side one added when there
            // is no camera track; it runs again after a camera track is added, since addTrack can
            // create another transceiver.
            connection.transceivers.forEach { transceiver ->
                if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                    transceiver.setCodecPreferences(ordered)
                }
            }
        } catch (_: Throwable) {
            // Codec preferences are best-effort; failures are ignored.
        }
    }

    // Turns one getStats report into the UI stats for callId and steps adaptive video quality.
    // RTT, available bitrate, the candidate pair and encode/decode times start from their last
    // shown values, so a report without them keeps the old values. The method walks
    // candidate-pair, outbound-rtp and inbound-rtp entries, derives per-interval rates from the
    // prev fields, resolves codec names through codecId references, and writes everything in a
    // single state update. It runs on the WebRTC stats callback thread about once per second.
    private fun processWebRtcStatsReport(
        callId: String,
        report: RTCStatsReport,
        localFramesPerSecond: Int,
        actualVideoFps: Int,
        processRamMb: Int,
        batteryTempC: Float,
        isThermalThrottling: Boolean,
    ) {
        val statsMap = report.statsMap

        var rttMs: Int = _callState.value.stats.rttMs
        var availableOutgoingBitrateKbps: Int = _callState.value.stats.availableOutgoingBitrateKbps
        // Starts as the relay preference, so with no active pair in this report a forced relay
        // still reports TURN_RELAY.
        var isRelay = forceTurnRelayPref
        var activeCandidatePairString: String = _callState.value.stats.activeCandidatePair
        var effectiveTargetHeight: Int = currentAdaptiveProfile.targetHeight
        var effectiveTargetWidth: Int = currentAdaptiveProfile.targetWidth
        var remoteFrameWidth = latestRemoteFrameWidth
        var remoteFrameHeight = latestRemoteFrameHeight
        var encodeAndEncryptTimeMs: Float = _callState.value.stats.encodeAndEncryptTimeMs
        var decryptAndDecodeTimeMs: Float = _callState.value.stats.decryptAndDecodeTimeMs
        // Audio bitrate shows 32 kbps until two samples exist to form a delta.
        var actualAudioBitrateKbps = 32
        var localSentFramesPerSecond = localFramesPerSecond
        var actualRemoteFps = actualVideoFps
        var audioJitterMs = 0
        var videoLossRate = 0.0f
        var audioLossRate = 0.0f
        var actualVideoBitrateKbps = 0

        var negotiatedVideoCodec: String = _callState.value.stats.negotiatedVideoCodec.takeIf { it.isNotBlank() } ?: "H264"
        val negotiatedAudioCodec: String = _callState.value.stats.negotiatedAudioCodec.takeIf { it.isNotBlank() } ?: "opus"

        var qualityLimitationReason = "none"
        var retransmissionsCount = 0L
        var keyframeRequestsCount = 0L
        var fullIntraRequestsCount = 0L
        var directPacketsTotal = 0L
        var relayPacketsTotal = 0L
        var outboundVideoCodecId: String? = null
        var inboundVideoCodecId: String? = null
        var negotiatedAudioCodecId: String? = null
        var iceCandidateType: String = "WebRTC ICE"

        val statsIterator = statsMap.entries.iterator()

        while (statsIterator.hasNext()) {
            val entry = statsIterator.next()
            val statValue = entry.value
            val statType = statValue.type ?: continue
            val members = statValue.members

            when (statType) {
                "candidate-pair" -> {
                    // Only a succeeded or nominated pair counts; if several qualify, the last one
                    // iterated wins.
                    val pairState = members["state"] as? String
                    val isPairNominated = members["nominated"] as? Boolean
                    if (pairState == "succeeded" || isPairNominated == true) {
                        val currentRttSec = members["currentRoundTripTime"] as? Number
                        if (currentRttSec != null && currentRttSec.toDouble() > 0.0) {
                            // currentRoundTripTime is in seconds: 0.0425 becomes 43 ms after
                            // rounding, then it is clamped to 1..5000.
                            rttMs = (currentRttSec.toDouble() * 1000.0).roundToInt().coerceIn(1, 5_000)
                        }
                        val outgoingBitrateBps = members["availableOutgoingBitrate"] as? Number
                        if (outgoingBitrateBps != null && outgoingBitrateBps.toDouble() > 0.0) {
                            // Bits per second to kbps: 1_234_567 becomes 1235.
                            availableOutgoingBitrateKbps = (outgoingBitrateBps.toDouble() / 1000.0).roundToInt()
                        }
                        val packetsSentVal = (members["packetsSent"] as? Number)?.toLong() ?: 0L
                        val packetsReceivedVal = (members["packetsReceived"] as? Number)?.toLong() ?: 0L
                        val localCandidateId = members["localCandidateId"] as? String
                        val remoteCandidateId = members["remoteCandidateId"] as? String

                        val localCandidateStats = localCandidateId?.let { statsMap[it] }
                        val remoteCandidateStats = remoteCandidateId?.let { statsMap[it] }

                        val localCandidateType = localCandidateStats?.members?.get("candidateType") as? String ?: ""
                        val remoteCandidateType = remoteCandidateStats?.members?.get("candidateType") as? String ?: ""
                        val remoteIpAddress = remoteCandidateStats?.members?.get("ip") as? String
                            ?: remoteCandidateStats?.members?.get("address") as? String
                            ?: ""
                        val remotePortNumber = (remoteCandidateStats?.members?.get("port") as? Number)?.toInt() ?: 0
                        val transportProtocol = (localCandidateStats?.members?.get("protocol") as? String)?.uppercase() ?: "UDP"

                        // A forced relay preference labels the pair as relay even when ICE chose a
                        // direct path.
                        isRelay = localCandidateType == "relay" || remoteCandidateType == "relay" || forceTurnRelayPref
                        if (isRelay) {
                            // These are the pair's cumulative packet totals, not per-second
                            // deltas.
                            relayPacketsTotal = packetsSentVal + packetsReceivedVal
                        } else {
                            directPacketsTotal = packetsSentVal + packetsReceivedVal
                        }

                        iceCandidateType = when (localCandidateType) {
                            "host" -> "LAN Host (Прямой Wi-Fi)"
                            "srflx" -> "STUN srflx (Cone NAT)"
                            "prflx" -> "Peer-Reflexive (NAT Traversal)"
                            "relay" -> "TURN Relay (turn.example)"
                            else -> "WebRTC ICE ($localCandidateType)"
                        }

                        // Example result: "UDP host→srflx (ip:port)"; the address part is left out
                        // when the remote candidate has no address.
                        activeCandidatePairString =
                            "$transportProtocol $localCandidateType→$remoteCandidateType" +
                            if (remoteIpAddress.isNotBlank()) " ($remoteIpAddress:$remotePortNumber)" else ""
                    }
                }

                "outbound-rtp" -> {
                    // Stats that lack "kind" may carry the older "mediaType" member, which is read
                    // instead.
                    val type = members["kind"] as? String ?: members["mediaType"] as? String ?: ""
                    if (type == "video") {
                        val codecId = members["codecId"] as? String
                        if (codecId != null && codecId.isNotBlank()) {
                            outboundVideoCodecId = codecId
                        }
                        val bytesSent = (members["bytesSent"] as? Number)?.toLong() ?: 0L
                        // A bitrate needs a previous sample; a counter that went backwards is
                        // skipped and becomes the new baseline. Example: 250_000 more bytes than
                        // the last sample gives 250_000 × 8 / 1000 = 2000 kbps, assuming samples
                        // one second apart.
                        if (prevVideoBytesSent > 0L && bytesSent >= prevVideoBytesSent) {
                            val deltaBytes = bytesSent - prevVideoBytesSent
                            actualVideoBitrateKbps = ((deltaBytes * 8L) / 1000L).toInt()
                        }
                        prevVideoBytesSent = bytesSent

                        val fWidth = (members["frameWidth"] as? Number)?.toInt() ?: 0
                        val fHeight = (members["frameHeight"] as? Number)?.toInt() ?: 0
                        if (fWidth > 0 && fHeight > 0) {
                            // Frame width goes into the height slot and frame height into the width slot
                            effectiveTargetHeight = fWidth
                            effectiveTargetWidth = fHeight
                        }

                        val fps = (members["framesPerSecond"] as? Number)?.toInt()
                        if (fps != null && fps > 0) {
                            localSentFramesPerSecond = fps
                        }

                        // Each sample replaces these with the outbound video values, and a missing
                        // member reads as "none" or 0.
                        qualityLimitationReason = members["qualityLimitationReason"] as? String ?: "none"
                        retransmissionsCount = (members["nackCount"] as? Number)?.toLong() ?: 0L
                        keyframeRequestsCount = (members["pliCount"] as? Number)?.toLong() ?: 0L
                        fullIntraRequestsCount = (members["firCount"] as? Number)?.toLong() ?: 0L

                        // CPU encode time metrics
                        val framesEncoded = (members["framesEncoded"] as? Number)?.toLong() ?: 0L
                        val totalEncodeTime = (members["totalEncodeTime"] as? Number)?.toDouble() ?: 0.0
                        // Average encode time per frame over the interval: 0.45 s more encode time
                        // over 30 new frames gives 15 ms, clamped to 0.5..120; without new frames
                        // the last value stays.
                        if (framesEncoded > prevVideoFramesEncoded && totalEncodeTime >= prevVideoEncodeTimeSec) {
                            val delta = framesEncoded - prevVideoFramesEncoded
                            encodeAndEncryptTimeMs = ((totalEncodeTime - prevVideoEncodeTimeSec) * 1000.0 / delta.coerceAtLeast(1L)).toFloat().coerceIn(0.5f, 120f)
                        }
                        prevVideoFramesEncoded = framesEncoded
                        prevVideoEncodeTimeSec = totalEncodeTime
                    } else if (type == "audio") {
                        val codecId = members["codecId"] as? String
                        if (codecId != null && codecId.isNotBlank()) {
                            negotiatedAudioCodecId = codecId
                        }
                        val bytesSent = (members["bytesSent"] as? Number)?.toLong() ?: 0L
                        if (prevAudioBytesSent > 0L && bytesSent >= prevAudioBytesSent) {
                            val deltaBytes = bytesSent - prevAudioBytesSent
                            actualAudioBitrateKbps = ((deltaBytes * 8L) / 1000L).toInt()
                            // Audio bitrate is raised to at least 24 kbps whenever a delta could
                            // be computed.
                            if (actualAudioBitrateKbps < 24) actualAudioBitrateKbps = 24
                        }
                        prevAudioBytesSent = bytesSent
                    }
                }

                "inbound-rtp" -> {
                    val mediaKind = members["kind"] as? String ?: members["mediaType"] as? String ?: ""
                    // A negative packetsLost, which RTP statistics allow, is clamped to zero.
                    val packetsLostVal = (members["packetsLost"] as? Number)?.toLong()?.coerceAtLeast(0L) ?: 0L
                    val packetsReceivedVal = (members["packetsReceived"] as? Number)?.toLong()?.coerceAtLeast(0L) ?: 0L

                    if (mediaKind == "video") {
                        val codecId = members["codecId"] as? String
                        if (codecId != null && codecId.isNotBlank()) {
                            inboundVideoCodecId = codecId
                        }
                        // Per-interval loss rate = delta_lost / delta_total
                        val deltaLostVideo = (packetsLostVal - prevVideoPacketsLost).coerceAtLeast(0L)
                        val deltaRecvVideo = (packetsReceivedVal - prevVideoPacketsReceived).coerceAtLeast(0L)
                        val deltaTotalVideo = deltaRecvVideo + deltaLostVideo
                        // Example: 3 more lost and 97 more received since the last sample gives 3
                        // / 100 = 3 %; the first sample shows 0 because there is no baseline yet.
                        videoLossRate = if (prevVideoPacketsReceived > 0L && deltaTotalVideo > 0L) {
                            (deltaLostVideo.toFloat() / deltaTotalVideo * 100f).coerceIn(0f, 100f)
                        } else {
                            0f
                        }
                        prevVideoPacketsLost = packetsLostVal
                        prevVideoPacketsReceived = packetsReceivedVal

                        val rWidth = (members["frameWidth"] as? Number)?.toInt() ?: 0
                        val rHeight = (members["frameHeight"] as? Number)?.toInt() ?: 0
                        if (rWidth > 0 && rHeight > 0) {
                            // Size from stats overrides the size seen by the render sink for this
                            // sample.
                            remoteFrameWidth = rWidth
                            remoteFrameHeight = rHeight
                        }
                        val rfps = (members["framesPerSecond"] as? Number)?.toInt()
                        if (rfps != null && rfps > 0) {
                            actualRemoteFps = rfps
                        }

                        // Per-frame decode time of the remote video
                        val framesDecoded = (members["framesDecoded"] as? Number)?.toLong() ?: 0L
                        val totalDecodeTime = (members["totalDecodeTime"] as? Number)?.toDouble() ?: 0.0
                        if (framesDecoded > prevVideoFramesDecoded && totalDecodeTime >= prevVideoDecodeTimeSec) {
                            val delta = framesDecoded - prevVideoFramesDecoded
                            // Same per-frame averaging as encode time: 0.2 s more decode time over
                            // 40 new frames gives 5 ms.
                            decryptAndDecodeTimeMs = ((totalDecodeTime - prevVideoDecodeTimeSec) * 1000.0 / delta.coerceAtLeast(1L)).toFloat().coerceIn(0.5f, 120f)
                        }
                        prevVideoFramesDecoded = framesDecoded
                        prevVideoDecodeTimeSec = totalDecodeTime
                    } else if (mediaKind == "audio") {
                        // Outbound audio sets the codec ID unconditionally, so it wins whatever
                        // the iteration order; inbound is used only when nothing is being sent.
                        if (negotiatedAudioCodecId == null) {
                            negotiatedAudioCodecId = members["codecId"] as? String
                        }
                        val deltaLostAudio = (packetsLostVal - prevAudioPacketsLost).coerceAtLeast(0L)
                        val deltaRecvAudio = (packetsReceivedVal - prevAudioPacketsReceived).coerceAtLeast(0L)
                        val deltaTotalAudio = deltaRecvAudio + deltaLostAudio
                        audioLossRate = if (prevAudioPacketsReceived > 0L && deltaTotalAudio > 0L) {
                            (deltaLostAudio.toFloat() / deltaTotalAudio * 100f).coerceIn(0f, 100f)
                        } else {
                            0f
                        }
                        prevAudioPacketsLost = packetsLostVal
                        prevAudioPacketsReceived = packetsReceivedVal

                        val jitterSec = (members["jitter"] as? Number)?.toDouble() ?: 0.0
                        // Jitter in seconds to ms: 0.018 becomes 18, clamped to 0..1000.
                        audioJitterMs = (jitterSec * 1000.0).roundToInt().coerceIn(0, 1_000)
                    }
                }
            }
        }

        // The outbound video codec is preferred over the inbound one; rtx, red and ulpfec are
        // skipped below so the label names the media codec.
        val videoCodecStats = outboundVideoCodecId?.let { statsMap[it] }
            ?: inboundVideoCodecId?.let { statsMap[it] }
        val mimeTypeVideo = videoCodecStats?.members?.get("mimeType") as? String ?: ""
        if (mimeTypeVideo.startsWith("video/", ignoreCase = true)) {
            val codecName = mimeTypeVideo.substringAfter("/")
            if (!codecName.equals("rtx", ignoreCase = true) &&
                !codecName.equals("red", ignoreCase = true) &&
                !codecName.equals("ulpfec", ignoreCase = true)
            ) {
                negotiatedVideoCodec = codecName.uppercase()
            }
        } else {
            // Fallback when the codec stats carry no video mimeType
            val foundCodec = statsMap.entries.find { (_, stat) ->
                stat.type == "codec" && (stat.members["mimeType"] as? String ?: "").equals("video/H264", ignoreCase = true)
            }
            if (foundCodec != null) {
                negotiatedVideoCodec = "H264"
            }
        }

        val audioCodecStats = negotiatedAudioCodecId?.let { statsMap[it] }
        val mimeTypeAudio = audioCodecStats?.members?.get("mimeType") as? String ?: ""
        // The audio codec name comes from its MIME type, e.g. "audio/opus" gives "opus"; otherwise
        // the last shown name stays.
        val negotiatedAudio = if (mimeTypeAudio.startsWith("audio/", ignoreCase = true)) {
            mimeTypeAudio.substringAfter("/")
        } else {
            negotiatedAudioCodec
        }

        val mode = if (isRelay) IceTransportMode.TURN_RELAY else IceTransportMode.DIRECT_P2P

        // The active candidate pair text is passed as lanHost, so a direct call shows the pair
        // inside the label.
        val transportDetails = buildTransportSummary(
            mode,
            activeCandidatePairString,
            forceTurnRelayPref,
            turnConfiguredOnVds
        )

        // MutableStateFlow.update may run its lambda more than once under contention, and
        // stepAdaptiveVideoProfile changes streak counters, so the result is cached here to step
        // only once per sample.
        var steppedProfile: VideoQualityProfile? = null
        _callState.update { current ->
            if (current.callId == callId && current.phase != CallConnectionPhase.IDLE) {
                val baseStats = current.stats
                val vpsHint = buildVdsLoadHint(mode, turnConfiguredOnVds)

                // estimatedAudioLatencyMs is half the RTT plus 20 ms plus jitter: RTT 80 and
                // jitter 15 give 40 + 20 + 15 = 75 ms.
                val currentStats = baseStats.copy(
                    transportMode = mode,
                    activeCandidatePair = activeCandidatePairString,
                    negotiatedVideoCodec = negotiatedVideoCodec,
                    negotiatedAudioCodec = negotiatedAudio,
                    qualityLimitationReason = qualityLimitationReason,
                    turnConfiguredOnServer = turnConfiguredOnVds,
                    wsSignalingConnected = wsConnected,
                    txResolution = if (current.isLocalVideoEnabled) "${effectiveTargetHeight}×${effectiveTargetWidth}" else "Выкл",
                    rxResolution = if (remoteFrameWidth > 0 && remoteFrameHeight > 0) {
                        "${remoteFrameWidth}×${remoteFrameHeight}"
                    } else {
                        "—"
                    },
                    cameraFps = if (current.isLocalVideoEnabled) localFramesPerSecond else 0,
                    txFps = if (current.isLocalVideoEnabled) localSentFramesPerSecond else 0,
                    rxFps = if (current.remoteVideoEnabled) actualRemoteFps else 0,
                    renderFps = if (current.remoteVideoEnabled) actualVideoFps else 0,
                    videoBitrateKbps = if (current.isLocalVideoEnabled) actualVideoBitrateKbps else 0,
                    audioBitrateKbps = if (!current.isMuted) actualAudioBitrateKbps else 0,
                    availableOutgoingBitrateKbps = availableOutgoingBitrateKbps,
                    rttMs = rttMs,
                    jitterMs = audioJitterMs,
                    packetLossPercent = videoLossRate,
                    audioPacketLossPercent = audioLossRate,
                    nackCount = retransmissionsCount,
                    pliCount = keyframeRequestsCount,
                    firCount = fullIntraRequestsCount,
                    encodeAndEncryptTimeMs = encodeAndEncryptTimeMs,
                    decryptAndDecodeTimeMs = decryptAndDecodeTimeMs,
                    estimatedAudioLatencyMs = (rttMs / 2) + 20 + audioJitterMs,
                    lastReconnectDurationMs = lastReconnectDurationMs,
                    detectedNatType = iceCandidateType,
                    processRamMb = processRamMb,
                    batteryTempCelsius = batteryTempC,
                    isThermalThrottling = isThermalThrottling,
                    p2pPacketsExchanged = directPacketsTotal,
                    relayPacketsExchanged = relayPacketsTotal,
                    vdsCpuImpactHint = vpsHint,
                )

                // On a retry of the lambda, currentAdaptiveProfile already holds the stepped
                // value, so the sender parameters are applied only on the first run.
                val previousProfile = currentAdaptiveProfile
                val newAdaptiveProfile = steppedProfile ?: stepAdaptiveVideoProfile(currentStats).also { steppedProfile = it }
                // Sender limits change only when the profile really changed and local video is on.
                if (newAdaptiveProfile != previousProfile && current.isLocalVideoEnabled) {
                    applyAdaptiveParametersToSender(videoSender, newAdaptiveProfile)
                }

                // durationSeconds grows by one per sample only while CONNECTED, so the call timer
                // follows the once-a-second stats loop.
                current.copy(
                    durationSeconds = if (current.phase == CallConnectionPhase.CONNECTED) current.durationSeconds + 1 else current.durationSeconds,
                    iceTransportSummary = transportDetails,
                    stats = currentStats.copy(qualityProfile = newAdaptiveProfile),
                )
            } else {
                current
            }
        }
    }

    // Reads the sticky battery broadcast by registering a null receiver, which returns the last
    // intent without listening. EXTRA_TEMPERATURE is in tenths of a degree, so 372 becomes 37.2
    // °C; a missing or zero reading gives 0.
    private fun readBatteryTemperatureCelsius(): Float {
        return try {
            val intentFilter = android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus = appContext.registerReceiver(null, intentFilter)
            val rawTemp = batteryStatus?.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
            if (rawTemp > 0) rawTemp / 10f else 0f
        } catch (ignore: Throwable) {
            0f
        }
    }

    // True at a battery temperature of 46.5 °C or above, or, on Android Q and later, when the
    // system thermal status is SEVERE or worse; a failing lookup counts as false.
    private fun readIsThermalThrottling(batteryTempC: Float): Boolean {
        if (batteryTempC >= 46.5f) return true
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return try {
                val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager
                (powerManager?.currentThermalStatus ?: 0) >= android.os.PowerManager.THERMAL_STATUS_SEVERE
            } catch (ignore: Throwable) {
                false
            }
        }
        return false
    }

    // Java heap in use, total minus free, in MiB and at least 1; native memory such as WebRTC
    // buffers is not included. Returns 0 on failure.
    private fun readProcessUsedRamMb(): Int {
        return try {
            val runtime = Runtime.getRuntime()
            val usedBytes = runtime.totalMemory() - runtime.freeMemory()
            (usedBytes / (1024 * 1024)).toInt().coerceAtLeast(1)
        } catch (ignore: Throwable) {
            0
        }
    }

    // Records the remote frame size and flags the UI once remote video frames arrive.
    private val remoteTelemetrySink = VideoSink { frame ->
        val width = frame.rotatedWidth
        val height = frame.rotatedHeight
        if (width > 0 && height > 0) {
            latestRemoteFrameWidth = width
            latestRemoteFrameHeight = height
        }
        val count = remoteVideoFrameCounter.incrementAndGet()
        // The flow is updated on the first frame and on any frame while the flag is still false;
        // after that, frames skip the update.
        if (count == 1 || !_callState.value.hasRemoteVideoFrames) {
            _callState.update { state ->
                if (state.phase != CallConnectionPhase.IDLE) {
                    state.copy(hasRemoteVideoFrames = true)
                } else {
                    state
                }
            }
        }
    }

    // Clears every per-call negotiation and stats field, so dedupe sets, counters and ABR state
    // from an earlier call cannot affect the next one. Both startOutgoingCall and
    // onIncomingCallDetected call it before setting up the new call.
    private fun resetCallTelemetry() {
        isRemoteDescriptionSet.set(false)
        pendingRemoteIceCandidates.clear()
        appliedRemoteIceKeys.clear()
        localGatheredIceJsonList.clear()
        lastAppliedRemoteSdp = ""
        lastLocalRestartOfferSdp = ""
        isPerformingIceRestart.set(false)
        reconnectStartedAtMs = 0L
        lastReconnectDurationMs = 0
        localCameraFrameCounter.set(0)
        remoteVideoFrameCounter.set(0)
        latestRemoteFrameWidth = 0
        latestRemoteFrameHeight = 0
        prevVideoBytesSent = 0
        prevAudioBytesSent = 0
        prevVideoFramesEncoded = 0
        prevVideoEncodeTimeSec = 0.0
        prevVideoFramesDecoded = 0
        prevVideoDecodeTimeSec = 0.0
        prevVideoPacketsLost = 0
        prevVideoPacketsReceived = 0
        prevAudioPacketsLost = 0
        prevAudioPacketsReceived = 0
        currentAdaptiveProfile = VideoQualityProfile.HD_P2P
        abrUpgradeStreak = 0
        abrDowngradeStreak = 0
    }

    // Sends the JSON as text over the current socket; with no socket, or if send throws, the
    // message is dropped without notice.
    private fun sendSignalingWsEvent(payload: JSONObject) {
        try {
            val socket = signalingWebSocket
            if (socket != null) {
                socket.send(payload.toString())
            }
        } catch (ignore: Throwable) {
        }
    }

    // Suspend wrapper around setLocalDescription that resumes true on success and false on failure
    // or a thrown exception; the create callbacks do not fire for a set operation.
    private suspend fun setLocalDescriptionSuspend(
        connection: PeerConnection,
        description: SessionDescription
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val observer = object : livekit.org.webrtc.SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription?) {
            }
            override fun onSetSuccess() {
                if (continuation.isActive) continuation.resume(true)
            }
            override fun onCreateFailure(message: String?) {
            }
            override fun onSetFailure(message: String?) {
                if (continuation.isActive) continuation.resume(false)
            }
        }
        try {
            connection.setLocalDescription(observer, description)
        } catch (ignore: Throwable) {
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    // Suspend wrapper around setRemoteDescription with the same true/false contract as
    // setLocalDescriptionSuspend.
    private suspend fun setRemoteDescriptionSuspend(
        connection: PeerConnection,
        description: SessionDescription
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val observer = object : livekit.org.webrtc.SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription?) {
            }
            override fun onSetSuccess() {
                if (continuation.isActive) continuation.resume(true)
            }
            override fun onCreateFailure(message: String?) {
            }
            override fun onSetFailure(message: String?) {
                if (continuation.isActive) continuation.resume(false)
            }
        }
        try {
            connection.setRemoteDescription(observer, description)
        } catch (ignore: Throwable) {
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    // Builds the peer connection for callId and attaches local media. ICE servers from the backend
    // are used when any has URLs, otherwise a fixed STUN list. Audio is added when RECORD_AUDIO is
    // granted, camera video when it is wanted and CAMERA is granted, and otherwise a send-receive
    // video transceiver so the peer's video can still be received. Missing permissions do not fail
    // setup; a null factory or connection returns null.
    private fun setupPeerConnectionAndLocalTracks(
        callId: String,
        rtcIceServersConfig: List<WebRtcIceServerConfig>,
        wantsVideo: Boolean,
        startInFrontCamera: Boolean
    ): PeerConnection? {
        val hasAudioPermission = ContextCompat.checkSelfPermission(
            appContext, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        val hasCameraPermission = ContextCompat.checkSelfPermission(
            appContext, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        val factory = ensurePeerConnectionFactoryInitialized() ?: return null

        // Entries without URLs are dropped; a blank username or credential is left unset, as for
        // STUN entries.
        val parsedServers = rtcIceServersConfig.mapNotNull { config ->
            if (config.urls.isEmpty()) return@mapNotNull null
            val builder = PeerConnection.IceServer.builder(config.urls)
            if (config.username.isNotBlank()) builder.setUsername(config.username)
            if (config.credential.isNotBlank()) builder.setPassword(config.credential)
            builder.createIceServer()
        }

        // Public STUN servers are used when no usable ICE server was configured.
        val activeIceServers = if (parsedServers.isEmpty()) {
            listOf(
                PeerConnection.IceServer.builder(
                    listOf(
                        "stun:api.calls.example:3478",
                        "stun:stun.l.google.com:19302",
                        "stun:stun1.l.google.com:19302",
                        "stun:stun.cloudflare.com:3478"
                    )
                ).createIceServer()
            )
        } else {
            parsedServers
        }

        // Unified Plan with max-bundle and required RTCP mux puts all media on one transport;
        // continual gathering keeps producing candidates after network changes, which
        // onLocalIceCandidateGathered trickles to the peer.
        val configuration = PeerConnection.RTCConfiguration(activeIceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            // RELAY makes ICE gather and use only TURN candidates; ALL also allows host and
            // server-reflexive ones.
            iceTransportsType = if (forceTurnRelayPref && turnConfiguredOnVds) {
                PeerConnection.IceTransportsType.RELAY
            } else {
                PeerConnection.IceTransportsType.ALL
            }
        }

        val connection = factory.createPeerConnection(
            configuration,
            object : PeerConnection.Observer {
                override fun onSignalingChange(state: PeerConnection.SignalingState?) {
                }
                // Runs on a WebRTC thread; handleIceConnectionChange ignores it once the call is
                // over.
                override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
                    handleIceConnectionChange(callId, state)
                }
                override fun onIceConnectionReceivingChange(receiving: Boolean) {
                }
                override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
                }
                override fun onIceCandidate(candidate: IceCandidate?) {
                    if (candidate != null) {
                        onLocalIceCandidateGathered(callId, candidate)
                    }
                }
                override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
                }
                // Each of the three track callbacks may report the same remote video track;
                // attachRemoteVideoTrack handles a repeat by only re-enabling it.
                override fun onAddStream(stream: MediaStream?) {
                    stream?.videoTracks?.firstOrNull()?.let { track ->
                        attachRemoteVideoTrack(track)
                    }
                }
                override fun onRemoveStream(stream: MediaStream?) {
                }
                override fun onDataChannel(dataChannel: DataChannel?) {
                }
                override fun onRenegotiationNeeded() {
                }
                override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
                    val track = receiver?.track()
                    if (track is VideoTrack) {
                        attachRemoteVideoTrack(track)
                    }
                }
                override fun onTrack(transceiver: RtpTransceiver?) {
                    val track = transceiver?.receiver?.track()
                    if (track is VideoTrack) {
                        attachRemoteVideoTrack(track)
                    }
                }
            }
        ) ?: return null

        // Stored before local tracks are added, because startCameraCaptureAndAttachTrack reads
        // peerConnection.
        peerConnection = connection
        activeRtcConfiguration = configuration
        // Baseline LAN address for network-change detection in the stats loop.
        lastKnownLocalLanIp = discoverPrimaryLanIpv4()

        if (hasAudioPermission) {
            try {
                val audioConstraints = MediaConstraints().apply {
                    mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
                    mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
                    mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
                    mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
                }
                val audioSource = factory.createAudioSource(audioConstraints)
                val audioTrack = factory.createAudioTrack("bloom_audio_0", audioSource)
                // Honours a mute set before the track existed.
                audioTrack.setEnabled(!_callState.value.isMuted)
                localAudioSource = audioSource
                localAudioTrack = audioTrack
                // Audio and video use the same stream ID, so the peer receives them as one stream.
                audioSender = connection.addTrack(audioTrack, listOf("bloom_media_stream"))
            } catch (ignore: Throwable) {
            }
        }

        if (!wantsVideo || !hasCameraPermission) {
            // Without a local camera track, still negotiate a video transceiver to receive remote video.
            try {
                connection.addTransceiver(
                    MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                    RtpTransceiver.RtpTransceiverInit(
                        RtpTransceiver.RtpTransceiverDirection.SEND_RECV
                    )
                )
            } catch (ignore: Throwable) {
            }
        } else {
            startCameraCaptureAndAttachTrack(startInFrontCamera)
        }

        // Runs after all transceivers exist, so the receive-only path also gets H.264 first.
        prioritizeH264OnVideoTransceivers(connection)
        return connection
    }

    // Opens a camera, wraps the video source's observer to count frames, starts capture at 960×540
    // and 30 fps, publishes the track to the UI and adds it to the peer connection with the
    // current profile's limits. It does nothing without a factory, peer connection and EGL
    // context, and swallows any failure after that.
    private fun startCameraCaptureAndAttachTrack(startInFrontCamera: Boolean) {
        val factory = peerConnectionFactory ?: return
        val connection = peerConnection ?: return
        val eglContext = eglBaseContext ?: return

        try {
            val capturer = createCameraCapturer(startInFrontCamera) ?: return
            // The helper's capture thread shares the engine's EGL context, which the codec
            // factories and renderers also use.
            val helper = SurfaceTextureHelper.create("BloomWebRtcCameraThread", eglContext)
            val source = factory.createVideoSource(capturer.isScreencast)
            // The source's own observer is kept so every capture event can be forwarded to it
            // unchanged.
            val capturerObserver = source.capturerObserver
            // Forwards captured frames to the video source while counting local camera frames.
            val telemetryCapturerObserver = object : CapturerObserver {
                override fun onCapturerStarted(success: Boolean) {
                    capturerObserver.onCapturerStarted(success)
                }
                override fun onCapturerStopped() {
                    capturerObserver.onCapturerStopped()
                }
                override fun onFrameCaptured(frame: VideoFrame) {
                    localCameraFrameCounter.incrementAndGet()
                    capturerObserver.onFrameCaptured(frame)
                }
            }
            capturer.initialize(helper, appContext, telemetryCapturerObserver)
            val startProfile = currentAdaptiveProfile
            capturer.startCapture(960, 540, 30)
            val track = factory.createVideoTrack("bloom_video_0", source)
            track.setEnabled(true)

            surfaceTextureHelper = helper
            videoCapturer = capturer
            localVideoSource = source
            _localVideoTrack.value = track

            // Adding the track creates or reuses a video sender; its parameters are set right
            // after, before any renegotiation.
            val sender = connection.addTrack(track, listOf("bloom_media_stream"))
            videoSender = sender
            applyAdaptiveParametersToSender(sender, startProfile)
            prioritizeH264OnVideoTransceivers(connection)
        } catch (ignore: Throwable) {
        }
    }

    // Polls the server's call state every 750 ms, or every 1400 ms while the WebSocket is up, and
    // passes each snapshot to applyRemoteCallState. The loop ends by itself when the call goes
    // idle or another call becomes current; starting it again cancels the previous poller.
    private fun startSignalingWatcher(callId: String) {
        signalingJob?.cancel()
        signalingJob = engineScope.launch {
            while (isActive) {
                val baseUrl = currentRestBaseUrl
                // The local snapshot is taken before the fetch, so applyRemoteCallState compares
                // against the state as it was when the request went out.
                val currentSnapshot = _callState.value

                if (currentSnapshot.phase == CallConnectionPhase.IDLE || currentSnapshot.callId != callId) {
                    break
                }

                val remoteState = BloomServerClient.fetchCallState(callId = callId, restBaseUrl = baseUrl)
                if (remoteState != null) {
                    applyRemoteCallState(callId, remoteState, currentSnapshot)
                }
                // Poll less often while the signaling WebSocket is connected.
                val nextTickDelay = if (wsConnected) 1400L else 750L
                delay(nextTickDelay)
            }
        }
    }

    // Once per second reads frame counters, RAM and temperature, requests WebRTC stats, which
    // processWebRtcStatsReport handles asynchronously, and checks the LAN address, restarting ICE
    // when a known address changes. It waits one second before the first sample and ends when the
    // call goes idle or is replaced, or when the job is cancelled; starting it again cancels the
    // previous loop.
    private fun startWebRtcStatsAndAbrLoop(activeCallId: String) {
        statsAndAbrJob?.cancel()
        statsAndAbrJob = engineScope.launch {
            if (!isActive) return@launch
            // 1. Optimize Transmission Network Policy: Interface Detection loop initialization
            delay(1000L)
            val initialState = _callState.value
            if (initialState.phase == CallConnectionPhase.IDLE || initialState.callId != activeCallId) return@launch

            // Detect the primary LAN IPv4 address; a change of a known address triggers an ICE restart
            val currentIp = discoverPrimaryLanIpv4()
            // Only a change between two non-blank addresses counts, so the first discovery or a
            // lost interface does not start a restart.
            if (lastKnownLocalLanIp.isNotBlank() && currentIp.isNotBlank() && currentIp != lastKnownLocalLanIp) {

                lastKnownLocalLanIp = currentIp
                triggerIceRestartIfNeeded(activeCallId, "network_interface_changed")
            } else if (currentIp.isNotBlank()) {
                lastKnownLocalLanIp = currentIp
            }

            while (true) {
                // Collect sampling rates of frames per second
                val localFramesPerSecond = localCameraFrameCounter.getAndSet(0)
                val remoteFramesPerSecond = remoteVideoFrameCounter.getAndSet(0)

                // Read process RAM usage and battery temperature
                val ramUsedMb = readProcessUsedRamMb()
                val thermalTempC = readBatteryTemperatureCelsius()
                val isThermalDangerous = readIsThermalThrottling(thermalTempC)

                val connection = peerConnection
                if (connection != null) {
                    // getStats returns at once and calls back later on a WebRTC thread, so a slow
                    // report can land after the next iteration has started.
                    connection.getStats { rtcReportStats ->
                        if (rtcReportStats != null) {
                            processWebRtcStatsReport(
                                activeCallId,
                                rtcReportStats,
                                localFramesPerSecond,
                                remoteFramesPerSecond,
                                ramUsedMb,
                                thermalTempC,
                                isThermalDangerous
                            )
                        }
                    }
                } else {
                    // Without a peer connection only the call duration of a connected call advances
                    _callState.update { currentState ->
                        if (currentState.callId == activeCallId && currentState.phase == CallConnectionPhase.CONNECTED) {
                            currentState.copy(durationSeconds = currentState.durationSeconds + 1)
                        } else {
                            currentState
                        }
                    }
                }

                // Stops once the job is cancelled, before waiting again.
                if (!isActive) break
                delay(1000L) // Poll Stats and ABR sampling loop every 1 second

                // 1. Optimize Transmission Network Policy: Interface Detection loop tracking
                val abrCurrentState = _callState.value
                if (abrCurrentState.phase == CallConnectionPhase.IDLE || abrCurrentState.callId != activeCallId) break

                // Same network-change check as before the loop, repeated after each one-second
                // wait.
                val abrCurrentIp = discoverPrimaryLanIpv4()
                if (lastKnownLocalLanIp.isNotBlank() && abrCurrentIp.isNotBlank() && abrCurrentIp != lastKnownLocalLanIp) {

                    lastKnownLocalLanIp = abrCurrentIp
                    triggerIceRestartIfNeeded(activeCallId, "network_interface_changed")
                } else if (abrCurrentIp.isNotBlank()) {
                    lastKnownLocalLanIp = abrCurrentIp
                }
            }
        }
    }

    // Stops the call's coroutines and socket, then releases media in order: UI sinks and the
    // telemetry sink come off tracks, the local track is disposed, the camera stops before its
    // texture helper and source are disposed, and the peer connection is closed and disposed last.
    // Each step ignores its own failure so the rest still run. The factory, EGL context and audio
    // device module stay for the next call.
    private fun stopMediaAndJobs() {
        outgoingSetupJob?.cancel()
        outgoingSetupJob = null
        signalingJob?.cancel()
        signalingJob = null
        statsAndAbrJob?.cancel()
        statsAndAbrJob = null

        // Close signaling web sockets
        try { signalingWebSocket?.close(1000, "Call ended") } catch (t: Throwable) {}
        signalingWebSocket = null
        wsConnected = false

        // Detach UI sinks actively
        detachAllUiVideoSinks()

        // The flows are cleared before disposal, so the UI stops binding to tracks that are about
        // to be freed.
        val remoteTrack = _remoteVideoTrack.value
        _remoteVideoTrack.value = null
        remoteTrack?.let { track ->
            try { track.removeSink(remoteTelemetrySink) } catch (t: Throwable) {}
        }
        val localTrack = _localVideoTrack.value
        _localVideoTrack.value = null
        try { localTrack?.dispose() } catch (t: Throwable) {}

        // Release hardware camera pipeline
        try { videoCapturer?.stopCapture() } catch (t: Throwable) {}
        try { videoCapturer?.dispose() } catch (t: Throwable) {}
        videoCapturer = null

        try { surfaceTextureHelper?.dispose() } catch (t: Throwable) {}
        surfaceTextureHelper = null

        // Clean local media streams
        try { localVideoSource?.dispose() } catch (t: Throwable) {}
        localVideoSource = null
        try { localAudioTrack?.dispose() } catch (t: Throwable) {}
        localAudioTrack = null
        try { localAudioSource?.dispose() } catch (t: Throwable) {}
        localAudioSource = null

        // Senders belong to the peer connection and are only dropped here; closing the connection
        // ends them.
        videoSender = null
        audioSender = null

        try {
            peerConnection?.close()
            peerConnection?.dispose()
        } catch (t: Throwable) {}
        peerConnection = null
    }

    // Sends the local mute and video state to the peer over the WebSocket at once and stores it on
    // the server through REST in the background. Does nothing without a call ID or REST URL, or
    // while idle.
    private fun syncParticipantFlags(isLocalMuted: Boolean, isLocalVideoEnabled: Boolean) {
        val state = _callState.value
        val restUrl = currentRestBaseUrl
        if (restUrl.isBlank() || state.callId.isBlank() || state.phase == CallConnectionPhase.IDLE) return

        // Notify the peer over the signaling WebSocket
        val wsSignal = JSONObject().apply {
            put("type", "PARTICIPANT_FLAGS")
            put("callId", state.callId)
            put("phone", currentMyPhone)
            put("isMuted", isLocalMuted)
            put("isVideoEnabled", isLocalVideoEnabled)
        }
        sendSignalingWsEvent(wsSignal)

        // Persist the flags through the REST API
        engineScope.launch {
            try {
                syncParticipantFlagsRequest(this@BloomCallEngine, restUrl, state, isLocalMuted, isLocalVideoEnabled)
            } catch (t: Throwable) {}
        }
    }

    // Runs one ICE restart for the current call: creates an offer with IceRestart, sets bitrate
    // hints, sets it locally, records it so the server's echo is not taken for the peer's offer,
    // and publishes it through REST and the WebSocket. The compareAndSet guard lets only one
    // restart run at a time, and the finally clears it even when a step fails or the coroutine is
    // cancelled.
    private suspend fun triggerIceRestartIfNeeded(activeCallId: String, reason: String) {
        val connection = peerConnection ?: return
        val state = _callState.value
        if (state.callId != activeCallId || state.phase == CallConnectionPhase.IDLE) return

        if (!isPerformingIceRestart.compareAndSet(false, true)) return

        try {
            // Ask the peer connection to restart ICE
            try {
                // restartIce marks the connection so the next offer carries new ICE credentials;
                // the IceRestart constraint on the offer below asks for the same.
                connection.restartIce()
            } catch (t: Throwable) {}

            // Create a new offer
            val maxVideoKbpsCap = 650
            val remoteOffer = createSessionDescriptionSuspend(connection, true, state.isLocalVideoEnabled, true) ?: return
            val modifiedSdpString = preferH264AndOptimizeOpusInSdp(
                remoteOffer.description,
                currentAdaptiveProfile.maxBitrateBps / 1000,
                currentAdaptiveProfile.minBitrateBps / 1000,
                maxVideoKbpsCap
            )

            val optimizedOffer = SessionDescription(SessionDescription.Type.OFFER, modifiedSdpString)
            setLocalDescriptionSuspend(connection, optimizedOffer)
            // Recorded after setting, so an echo in sdpOffer that matches is skipped by
            // applyRemoteCallState.
            lastLocalRestartOfferSdp = modifiedSdpString

            // Publish the ICE restart offer through the REST API
            BloomServerClient.updateCallState(
                restBaseUrl = currentRestBaseUrl,
                callId = activeCallId,
                phone = currentMyPhone,
                status = null, isMuted = null, isVideoEnabled = null, iceCandidate = null, sdpAnswer = null,
                sdpOffer = modifiedSdpString
            )

            // Also send the offer over the signaling WebSocket
            val wsIceRestartSignal = JSONObject().apply {
                put("type", "ICE_RESTART_OFFER")
                put("callId", activeCallId)
                put("phone", currentMyPhone)
                put("sdpOffer", modifiedSdpString)
            }
            sendSignalingWsEvent(wsIceRestartSignal)

        } finally {
            isPerformingIceRestart.set(false)
        }
    }

    // Answers a ringing incoming call. The phase moves to CONNECTING_ICE at once; a coroutine then
    // fetches ICE servers and the latest offer, builds the peer connection, sets the offer,
    // creates and sets an answer, waits 250 ms for local candidates, and sends the answer with
    // those candidates by REST and WebSocket before starting the stats loop. With no peer
    // connection or no offer, a locally built fallback SDP is sent; if setting the offer or
    // creating the answer fails, the answer sent is empty.
    fun acceptIncomingCall() {
        val s = _callState.value
        if (s.phase != CallConnectionPhase.INCOMING_RINGING) return

        // Starts the hardware audio session first, so the state below copies its initial route,
        // available routes and proximity.
        hardwareManager.startCallHardwareSession(s.isVideoCall)
        _callState.update {
            it.copy(
                phase = CallConnectionPhase.CONNECTING_ICE,
                isSpeakerOn = hardwareManager.activeRoute.value == CallAudioRoute.SPEAKERPHONE,
                activeAudioRoute = hardwareManager.activeRoute.value,
                availableAudioRoutes = hardwareManager.availableRoutes.value,
                isProximityNear = hardwareManager.isNearEar.value,
                statusText = "Согласование WebRTC SDP Answer и проверка ICE..."
            )
        }

        engineScope.launch {
            val turnResponse = BloomServerClient.fetchTurnIceServers(currentRestBaseUrl, currentMyPhone)
            turnConfiguredOnVds = turnResponse.turnConfiguredOnServer

            // A fresh fetch gets the offer and candidates as they are now; the state from ring
            // time is used when the fetch fails.
            val freshRemoteState = BloomServerClient.fetchCallState(callId = s.callId, restBaseUrl = currentRestBaseUrl) ?: pendingIncomingRemoteState

            val pc = setupPeerConnectionAndLocalTracks(s.callId, turnResponse.iceServers, s.isLocalVideoEnabled, s.isFrontCamera)
            var answerSdp = ""

            if (pc == null || freshRemoteState == null || freshRemoteState.sdpOffer.isBlank()) {
                answerSdp = buildFallbackWebRtcSdp("ANSWER", s.callId, currentMyPhone, s.isLocalVideoEnabled)
            } else {
                val initialOfferSdp = preferH264AndOptimizeOpusInSdp(freshRemoteState.sdpOffer)

                // The raw offer text is recorded, matching what applyRemoteCallState compares
                // against, rather than the rewritten SDP.
                lastAppliedRemoteSdp = freshRemoteState.sdpOffer

                val offerDesc = SessionDescription(SessionDescription.Type.OFFER, initialOfferSdp)
                val successSet = setRemoteDescriptionSuspend(pc, offerDesc)
                if (successSet) {
                    isRemoteDescriptionSet.set(true)
                    freshRemoteState.callerIce.forEach { cand ->
                        enqueueOrAddRemoteIceCandidate(cand)
                    }
                    flushPendingRemoteIceCandidates(pc)

                    val answerDesc = createSessionDescriptionSuspend(pc, false, s.isLocalVideoEnabled, false)
                    if (answerDesc != null) {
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
                delay(250) // Ожидание быстрого сбора локальных кандидатов
            }

            // calleeIce is a snapshot of candidates gathered so far; later ones go out one by one
            // through onLocalIceCandidateGathered.
            BloomServerClient.answerCall(
                calleeIce = localGatheredIceJsonList.toList(), restBaseUrl = currentRestBaseUrl, callId = s.callId,
                status = "CONNECTED", sdpAnswer = answerSdp
            )

            val wsPayload = JSONObject().apply {
                put("type", "CALL_ANSWER")
                put("callId", s.callId)
                put("phone", currentMyPhone)
                put("status", "CONNECTED")
                put("sdpAnswer", answerSdp)
            }
            sendSignalingWsEvent(wsPayload)

            // The phase becomes CONNECTED only if this call is still current; the stats loop
            // started next exits at its first check if the call has ended.
            _callState.update {
                if (it.callId == s.callId) {
                    it.copy(
                        phase = CallConnectionPhase.CONNECTED,
                        statusText = "WebRTC подключён • Установка прямого SRTP-потока...",
                        stats = it.stats.copy(
                            turnConfiguredOnServer = turnConfiguredOnVds,
                            wsSignalingConnected = wsConnected
                        )
                    )
                } else it
            }
            startWebRtcStatsAndAbrLoop(s.callId)
        }
    }

    // Attaches a UI renderer to a track, moving it off any track it was on; passing null only
    // detaches. Binding the same pair again does nothing. The map entry is removed even if
    // removeSink throws, and a new entry is added only after addSink succeeds.
    fun bindVideoSink(track: VideoTrack?, renderer: VideoSink) {
        synchronized(uiSinkLock) {
            val previous = activeUiSinkBindings[renderer]
            if (previous === track) return
            if (previous != null) {
                try {
                    previous.removeSink(renderer)
                } catch (e: Throwable) {
                } finally {
                    activeUiSinkBindings.remove(renderer)
                }
            }
            if (track != null) {
                try {
                    track.addSink(renderer)
                    activeUiSinkBindings[renderer] = track
                } catch (e: Throwable) {
                }
            }
        }
    }

    // Ends the current call from this side. A ringing incoming call, or an outgoing call still
    // ringing with zero duration, counts as DECLINED, anything else as ENDED; the status goes to
    // the peer over the WebSocket and to the server over REST, and the callback gets the duration
    // and the declined flag. Teardown runs even when idle, so the method also works as a reset.
    fun declineOrEndCall(callback: ((Int, Boolean) -> Unit)? = null) {
        val s = _callState.value
        if (s.phase != CallConnectionPhase.IDLE) {
            lastDismissedCallId = s.callId
            val durationSeconds = s.durationSeconds
            val declined = s.phase == CallConnectionPhase.INCOMING_RINGING ||
                (s.phase == CallConnectionPhase.OUTGOING_RINGING && durationSeconds == 0)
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
            // Sent before stopMediaAndJobs closes the socket; after teardown there would be no
            // socket to carry it.
            sendSignalingWsEvent(signalPayload)

            engineScope.launch {
                // Uses values captured above, because state is reset before this coroutine runs.
                declineOrEndCallRequest(serverUrl, callId, myPhone, status)
            }

            callback?.invoke(durationSeconds, declined)
        }
        stopMediaAndJobs()
        hardwareManager.stopCallHardwareSession()
        // The new idle state keeps only the relay preference.
        _callState.value = ActiveCallUiState(forceTurnRelay = forceTurnRelayPref)
    }

    // Shared EGL context for renderers and camera capture, created on first use under the init
    // lock, so renderers can be set up before any call builds the factory; null when EGL creation
    // fails.
    val eglBaseContext: EglBase.Context? get() {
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

    // Initializes a SurfaceViewRenderer on the shared EGL context; isLocalPip puts the surface in
    // the media overlay layer, so a small local preview draws above the full-screen remote view.
    // Does nothing when no EGL context can be made.
    fun initSurfaceViewRenderer(renderer: SurfaceViewRenderer, mirror: Boolean, isLocalPip: Boolean) {
        try {
            val context = eglBaseContext
            if (context != null) {
                renderer.init(context, null)
                renderer.setMirror(mirror)
                renderer.setEnableHardwareScaler(false)
                renderer.setZOrderMediaOverlay(isLocalPip)
            }
        } catch (e: Throwable) {
        }
    }

    // Turns a detected remote call into INCOMING_RINGING state, unless a call is already in
    // progress or this is the call last dismissed here. It stores URLs and identity for the call,
    // keeps the remote state for acceptIncomingCall, builds the UI state with speaker routing for
    // video and earpiece for voice, and opens the WebSocket and REST poller so a caller hangup is
    // seen while ringing.
    fun onIncomingCallDetected(
        restBaseUrl: String,
        myPhone: String,
        myName: String,
        remoteState: RemoteCallState,
        wsBaseUrl: String
    ) {
        val currentLifecycle = _callState.value.phase
        if (currentLifecycle != CallConnectionPhase.IDLE) return
        if (remoteState.callId == lastDismissedCallId) return

        // Reset runs before anything else is stored, so nothing from the previous call reaches
        // this one.
        resetCallTelemetry()

        currentRestBaseUrl = BloomServerClient.normalizeSecureRestBaseUrl(restBaseUrl)
        currentWsUrl = BloomServerClient.normalizeSecureWsUrl(wsBaseUrl)
        currentMyPhone = myPhone
        currentMyName = myName
        pendingIncomingRemoteState = remoteState

        // Without a chat ID one is built from the caller's digits: "+1 555 0100" gives
        // "chat_15550100".
        val fallbackChatId = remoteState.chatId.ifBlank {
            "chat_${remoteState.callerPhone.filter { it.isDigit() }}"
        }
        // Used only for its emoji fingerprint, joined with spaces, which fills e2eeEmojis when the
        // server sent none.
        val previewSession = E2EECryptoEngine.getSessionInfo(fallbackChatId, remoteState.callerName.ifBlank { remoteState.callerPhone })

        _callState.value = ActiveCallUiState(
            callId = remoteState.callId,
            chatId = fallbackChatId,
            peerName = remoteState.callerName.ifBlank { remoteState.callerPhone },
            peerPhone = remoteState.callerPhone,
            isVideoCall = remoteState.isVideo,
            isIncoming = true,
            phase = CallConnectionPhase.INCOMING_RINGING,
            isMuted = false,
            isLocalVideoEnabled = remoteState.isVideo,
            activeAudioRoute = if (remoteState.isVideo) CallAudioRoute.SPEAKERPHONE else CallAudioRoute.EARPIECE,
            forceTurnRelay = forceTurnRelayPref,
            remoteVideoEnabled = remoteState.callerVideoEnabled && remoteState.isVideo,
            remoteMuted = remoteState.callerMuted,
            e2eeEmojis = remoteState.e2eeEmojis.ifBlank { previewSession.callEmojiFingerprint.joinToString(" ") },
            iceTransportSummary = if (forceTurnRelayPref) "Входящий WebRTC вызов • Режим TURN Relay" else "Входящий WebRTC вызов (H.264 / Opus • DTLS-SRTP)"
        )

        connectSignalingWebSocket(remoteState.callId)
        startSignalingWatcher(remoteState.callId)
    }

    // On return to the foreground during a call, re-enables the remote and local video tracks. If
    // local video is on and the camera frame counter does not move within 450 ms, capture is
    // stopped and started again at 960×540 and 30 fps, the format used by
    // startCameraCaptureAndAttachTrack.
    fun onAppForegroundChanged(foreground: Boolean) {
        if (!foreground) return
        val state = _callState.value
        // An ENDED phase is skipped like IDLE.
        if (state.phase == CallConnectionPhase.IDLE || state.phase == CallConnectionPhase.ENDED) return
        engineScope.launch {
            _remoteVideoTrack.value?.let { track ->
                try { track.setEnabled(true) } catch (_: Throwable) {}
            }
            if (_callState.value.isLocalVideoEnabled) {
                _localVideoTrack.value?.let { track ->
                    try { track.setEnabled(true) } catch (_: Throwable) {}
                }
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

    // Ends media and hardware without signaling the peer or server and without resetting call
    // state; the factory stays for reuse.
    fun release() {
        stopMediaAndJobs()
        hardwareManager.stopCallHardwareSession()
    }

    fun selectAudioRoute(route: CallAudioRoute) {
        hardwareManager.selectAudioRoute(route)
    }

    // Stores the relay preference, updates the transport labels at once, and during an active call
    // switches the live connection's ICE transport policy and restarts ICE so new candidates
    // follow it. Relay-only is applied only when the backend has TURN configured; otherwise the
    // preference is saved but ICE stays on ALL.
    fun setForceTurnRelay(force: Boolean) {
        forceTurnRelayPref = force
        prefs.edit().putBoolean("force_turn_relay", force).apply()
        // Reflect in UI immediately
        _callState.update {
            // Turning the preference off keeps the last measured mode until the next stats sample
            // replaces it.
            val mode = if (force) IceTransportMode.TURN_RELAY else it.stats.transportMode
            it.copy(
                forceTurnRelay = force,
                iceTransportSummary = buildTransportSummary(mode, it.stats.activeCandidatePair, force, turnConfiguredOnVds),
                stats = it.stats.copy(
                    transportMode = mode,
                    vdsCpuImpactHint = buildVdsLoadHint(mode, turnConfiguredOnVds)
                )
            )
        }
        // If call is active — trigger ICE restart with new policy
        val snap = _callState.value
        if (snap.phase == CallConnectionPhase.CONNECTED || snap.phase == CallConnectionPhase.CONNECTING_ICE) {
            activeRtcConfiguration?.let { config ->
                config.iceTransportsType = if (force && turnConfiguredOnVds) {
                    PeerConnection.IceTransportsType.RELAY
                } else {
                    PeerConnection.IceTransportsType.ALL
                }
                try { peerConnection?.setConfiguration(config) } catch (_: Throwable) {}
            }
            engineScope.launch {
                triggerIceRestartIfNeeded(snap.callId, "force_turn_toggle")
            }
        }
    }

    fun setLocalVideoExpandedInMain(expanded: Boolean) {
        _callState.update { current ->
            if (current.phase == CallConnectionPhase.IDLE) current
            else current.copy(isLocalVideoExpandedInMain = expanded)
        }
    }

    // Final teardown: ends the call, disposes the factory, the audio device module and the EGL
    // context under the init lock, then cancels engineScope, after which new launches in it do not
    // run.
    fun shutdown() {
        release()
        synchronized(webRtcInitLock) {
            // The factory is disposed before the audio device module and EGL context it was built
            // with.
            try { peerConnectionFactory?.dispose() } catch (_: Throwable) {}
            peerConnectionFactory = null
            try { audioDeviceModule?.release() } catch (_: Throwable) {}
            audioDeviceModule = null
            try { eglBase?.release() } catch (_: Throwable) {}
            eglBase = null
        }
        engineScope.cancel()
    }

    // Starts a new outgoing call, tearing down any previous one first. The UI goes to
    // OUTGOING_RINGING, the WebSocket opens, and a setup coroutine fetches ICE servers, builds the
    // peer connection, creates and sets the offer, waits 300 ms for candidates and posts the offer
    // with them by REST and WebSocket. Without a peer connection a fallback SDP is posted instead;
    // if offer creation fails nothing is sent, and polling and the stats loop still start.
    fun startOutgoingCall(
        activeBaseUrl: String,
        myPhone: String,
        myName: String,
        peerPhone: String,
        peerName: String,
        chatId: String,
        isVideo: Boolean,
        e2eeEmojis: String,
        activeWsUrl: String
    ) {
        stopMediaAndJobs()
        resetCallTelemetry()

        currentRestBaseUrl = BloomServerClient.normalizeSecureRestBaseUrl(activeBaseUrl)
        currentWsUrl = BloomServerClient.normalizeSecureWsUrl(activeWsUrl)
        currentMyPhone = myPhone
        currentMyName = myName

        // Example shape: "call_<current millis>_4821", with the suffix drawn from 1000..9999.
        val callId = "call_${System.currentTimeMillis()}_${(1000..9999).random()}"

        hardwareManager.startCallHardwareSession(isVideo)

        _callState.value = ActiveCallUiState(
            callId = callId,
            chatId = chatId,
            peerName = peerName,
            peerPhone = peerPhone,
            isVideoCall = isVideo,
            isIncoming = false,
            phase = CallConnectionPhase.OUTGOING_RINGING,
            isMuted = false,
            isLocalVideoEnabled = isVideo,
            isSpeakerOn = hardwareManager.activeRoute.value == CallAudioRoute.SPEAKERPHONE,
            activeAudioRoute = hardwareManager.activeRoute.value,
            availableAudioRoutes = hardwareManager.availableRoutes.value,
            isProximityNear = hardwareManager.isNearEar.value,
            isFrontCamera = true,
            forceTurnRelay = forceTurnRelayPref,
            e2eeEmojis = e2eeEmojis,
            statusText = "Инициализация WebRTC (H.264 / Opus)..."
        )

        connectSignalingWebSocket(callId)

        outgoingSetupJob = engineScope.launch {
            val config = BloomServerClient.fetchTurnIceServers(currentRestBaseUrl, myPhone)
            // ensureActive stops setup if the call was ended during the network fetch, before a
            // peer connection is built for a call that no longer exists.
            ensureActive()
            turnConfiguredOnVds = config.turnConfiguredOnServer

            val pc = setupPeerConnectionAndLocalTracks(callId, config.iceServers, isVideo, true)

            if (pc == null) {
                val fallbackSdp = buildFallbackWebRtcSdp("OFFER", callId, myPhone, isVideo)
                BloomServerClient.sendCallOffer(
                    restBaseUrl = currentRestBaseUrl, callId = callId, chatId = chatId, callerPhone = myPhone,
                    callerName = myName, calleePhone = peerPhone, calleeName = peerName,
                    isVideo = isVideo, sdpOffer = fallbackSdp, callerIce = emptyList(), e2eeEmojis = e2eeEmojis
                )
            } else {
                val offer = createSessionDescriptionSuspend(pc, true, isVideo, false)
                if (offer != null) {
                    // Profile rates are in bps and the SDP wants kbps, so integer division
                    // truncates: 1_500_500 bps becomes 1500. The profile's minimum is the floor and
                    // 800 kbps the start.
                    val optimizedSdp = preferH264AndOptimizeOpusInSdp(
                        originalSdp = offer.description,
                        maxBitrate = currentAdaptiveProfile.maxBitrateBps / 1000,
                        minBitrate = currentAdaptiveProfile.minBitrateBps / 1000,
                        startBitrate = 800
                    )
                    val optimizedOffer = SessionDescription(SessionDescription.Type.OFFER, optimizedSdp)

                    setLocalDescriptionSuspend(pc, optimizedOffer)

                    // Даем ICE время генерировать и нюхать сеть до отправки оффера HTTP
                    delay(300)

                    BloomServerClient.sendCallOffer(
                        restBaseUrl = currentRestBaseUrl, callId = callId, chatId = chatId, callerPhone = myPhone,
                        callerName = myName, calleePhone = peerPhone, calleeName = peerName,
                        isVideo = isVideo, sdpOffer = optimizedSdp, callerIce = localGatheredIceJsonList.toList(),
                        e2eeEmojis = e2eeEmojis
                    )

                    val wsMsg = JSONObject().apply {
                        put("type", "CALL_OFFER")
                        put("callId", callId)
                        put("chatId", chatId)
                        put("callerPhone", myPhone)
                        put("calleePhone", peerPhone)
                        put("isVideo", isVideo)
                        put("sdpOffer", optimizedSdp)
                    }
                    sendSignalingWsEvent(wsMsg)
                }
            }

            _callState.update {
                if (it.callId == callId) {
                    it.copy(
                        statusText = if (forceTurnRelayPref && !turnConfiguredOnVds)
                            "Ожидание ответа • Внимание: TURN на VDS ещё не настроен"
                        else "Вызов абонента • WebRTC H.264 (${localGatheredIceJsonList.size} ICE канд.)",
                        stats = it.stats.copy(
                            turnConfiguredOnServer = turnConfiguredOnVds,
                            wsSignalingConnected = wsConnected
                        )
                    )
                } else {
                    it
                }
            }

            // The poller, which picks up the callee's answer, and the stats loop start only after
            // setup, whatever its outcome.
            startSignalingWatcher(callId)
            startWebRtcStatsAndAbrLoop(callId)
        }
    }

    // Downgrades apply at once on a badly degraded link, otherwise after two steps; upgrades need three in a row.
    internal fun stepAdaptiveVideoProfile(stats: CallMediaStats): VideoQualityProfile {
        val profile = computeTargetVideoProfile(stats, currentAdaptiveProfile)
        // Reaching the target resets both streaks, so they count only consecutive samples that
        // point the same way.
        if (profile == currentAdaptiveProfile) {
            abrUpgradeStreak = 0
            abrDowngradeStreak = 0
            return currentAdaptiveProfile
        }
        // A lower rank than the current profile is handled as a downgrade, anything else as an
        // upgrade.
        if (profile.rank < currentAdaptiveProfile.rank) {
            abrUpgradeStreak = 0
            // Example for a downgrade target: 8 % loss with 100 ms RTT counts one sample and waits
            // for a second; 20 % loss switches at once because it exceeds 15 %.
            abrDowngradeStreak++
            if (stats.rttMs > 380 || stats.packetLossPercent > 15.0f || stats.jitterMs > 110 ||
                stats.isThermalThrottling || abrDowngradeStreak >= 2
            ) {
                currentAdaptiveProfile = profile
                abrDowngradeStreak = 0
            }
        } else {
            abrDowngradeStreak = 0
            // An upgrade needs three upgrade samples in a row, about three seconds with the
            // once-a-second stats loop.
            if (++abrUpgradeStreak >= 3) {
                currentAdaptiveProfile = profile
                abrUpgradeStreak = 0
            }
        }
        return currentAdaptiveProfile
    }

    // Switches between cameras. With no capturer only the front/back flag flips, so a later camera
    // start opens the chosen side; with a capturer the flag follows the switch callback.
    fun switchCameraLens() {
        val capturer = videoCapturer ?: run {
            _callState.update { it.copy(isFrontCamera = !it.isFrontCamera) }
            return
        }
        try {
            capturer.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
                override fun onCameraSwitchDone(isFrontCameraState: Boolean) {
                    _callState.update { it.copy(isFrontCamera = isFrontCameraState) }
                }
                override fun onCameraSwitchError(errorMsg: String?) {
                    _callState.update { it.copy(isFrontCamera = !it.isFrontCamera) }
                }
            })
        } catch (_: Throwable) {
            _callState.update { it.copy(isFrontCamera = !it.isFrontCamera) }
        }
    }

    // Flips local video. The first time video turns on without a track, the camera is opened and a
    // track added, and a connected call then runs an ICE restart whose new offer lets the peer
    // negotiate the added sender; otherwise the existing track is enabled or disabled and capture
    // started or stopped. isVideoCall stays true once video has been on, and the hardware manager
    // and peer are told the new state.
    fun toggleLocalVideo() {
        val current = _callState.value
        if (current.phase == CallConnectionPhase.IDLE) return
        val newState = !current.isLocalVideoEnabled
        val needsOffer = newState && _localVideoTrack.value == null
        try {
            if (needsOffer) {
                startCameraCaptureAndAttachTrack(current.isFrontCamera)
            } else {
                _localVideoTrack.value?.setEnabled(newState)
                if (newState) {
                    videoCapturer?.startCapture(960, 540, 30)
                } else {
                    videoCapturer?.stopCapture()
                }
            }
        } catch (_: Throwable) {}

        _callState.update { it.copy(isLocalVideoEnabled = newState, isVideoCall = it.isVideoCall || newState) }
        // A non-null videoSender shows the track was actually added before renegotiating.
        if (needsOffer && videoSender != null && current.phase == CallConnectionPhase.CONNECTED) {
            engineScope.launch {
                triggerIceRestartIfNeeded(current.callId, "local_video_added")
            }
        }
        hardwareManager.onVideoModeChanged(newState)
        syncParticipantFlags(current.isMuted, newState)
    }

    // Mutes both the audio track, so no audio is sent, and the microphone in the audio device
    // module, then updates state and tells the peer.
    fun toggleMute() {
        val current = _callState.value
        if (current.phase == CallConnectionPhase.IDLE) return
        val newState = !current.isMuted
        try {
            localAudioTrack?.setEnabled(!newState)
            audioDeviceModule?.setMicrophoneMute(newState)
        } catch (_: Throwable) {}
        _callState.update { it.copy(isMuted = newState) }
        syncParticipantFlags(newState, current.isLocalVideoEnabled)
    }

    fun toggleSpeakerphone() {
        hardwareManager.toggleSpeakerphone()
    }

    fun toggleSwapVideoStreams() {
        _callState.update {
            if (it.phase != CallConnectionPhase.IDLE) {
                it.copy(isLocalVideoExpandedInMain = !it.isLocalVideoExpandedInMain)
            } else {
                it
            }
        }
    }

    // Detaches a renderer; the track recorded for the sink takes precedence, and the passed track
    // is used only when no binding is recorded.
    fun unbindVideoSink(track: VideoTrack?, sink: VideoSink) {
        synchronized(uiSinkLock) {
            val boundTrack = activeUiSinkBindings.remove(sink) ?: track
            boundTrack?.let {
                runCatching { it.removeSink(sink) }
            }
        }
    }

    // Stores the floating window position as fractions clamped to 0..1, e.g. x = 1.3 becomes 1.0,
    // and marks it as set by the user.
    fun updateFloatingWindowPosition(x: Float, y: Float) {
        val cx = x.coerceIn(0f, 1f)
        val cy = y.coerceIn(0f, 1f)
        _callState.update { s ->
            if (s.phase == CallConnectionPhase.IDLE) s
            else s.copy(floatingWindowNormX = cx, floatingWindowNormY = cy, hasCustomFloatingPosition = true)
        }
    }

    companion object {
        /**
         * Capture size used when onAppForegroundChanged restarts a stalled camera.
         */
        private const val DESIRED_RX_HEIGHT: Int = 960
        private const val DESIRED_RX_WIDTH: Int = 540

        /**
         * Returns the allowed range for the top-left corner of a floating preview inside a frame:
         * at least edgeMargin from the left and right edges, below the larger of edgeMargin and
         * the top inset, and above the bottom controls. Each maximum is raised to its minimum when
         * the preview does not fit, so the range never inverts. Example: frame 1080×2000, preview
         * 300×400, margin 16, top inset 80, bottom 200 give x 16..764 and y 80..1400.
         */
        internal fun computeFloatingPipBounds(
            frameWidth: Float,
            frameHeight: Float,
            previewWidth: Float,
            previewHeight: Float,
            edgeMargin: Float,
            safeTopInset: Float,
            bottomControlsInset: Float
        ): FloatingPipBounds {
            val minX = edgeMargin.coerceAtLeast(0f)
            val maxX = (frameWidth - previewWidth - edgeMargin).coerceAtLeast(minX)
            val minY = maxOf(edgeMargin, safeTopInset).coerceAtLeast(0f)
            val maxY = (frameHeight - bottomControlsInset - previewHeight).coerceAtLeast(minY)
            return FloatingPipBounds(minX = minX, maxX = maxX, minY = minY, maxY = maxY)
        }

        /**
         * Maps one stats sample to a target profile, checking from worst to best: thermal
         * throttling gives BALANCED; heavy loss, RTT or jitter, or 1..280 kbps available, gives
         * SAVER; moderate trouble, a CPU limitation or 281..620 kbps gives BALANCED; a very good
         * link gives HD_720P; anything else HD_P2P. An available bitrate of 0 means unknown and
         * does not restrict. Example: 2 % loss with 200 ms RTT gives BALANCED because RTT exceeds
         * 180.
         */
        internal fun computeTargetVideoProfile(
            stats: CallMediaStats,
            current: VideoQualityProfile
        ): VideoQualityProfile {
            if (stats.isThermalThrottling) {
                return VideoQualityProfile.BALANCED
            }
            if (stats.packetLossPercent > 12f || stats.rttMs > 350 || stats.jitterMs > 95 ||
                (stats.availableOutgoingBitrateKbps in 1..280)
            ) {
                return VideoQualityProfile.SAVER
            }
            if (stats.packetLossPercent > 5f || stats.rttMs > 180 || stats.jitterMs > 50 ||
                stats.qualityLimitationReason == "cpu" || (stats.availableOutgoingBitrateKbps in 281..620)
            ) {
                return VideoQualityProfile.BALANCED
            }
            // Staying at HD_720P needs looser conditions than reaching it: RTT up to 165 ms, loss
            // under 4 %, jitter under 45 ms and at least 750 kbps or unknown.
            val wantsBoostFromBalanced = current == VideoQualityProfile.HD_720P &&
                stats.rttMs <= 165 && stats.packetLossPercent < 4f && stats.jitterMs < 45 &&
                (stats.availableOutgoingBitrateKbps == 0 || stats.availableOutgoingBitrateKbps >= 750)
            // Reaching HD_720P from another profile needs RTT of 1..120 ms, so an unknown RTT of 0
            // never qualifies, plus loss under 2 %, jitter under 30 ms, encode time under 25 ms
            // and at least 1200 kbps or unknown.
            val wantsBoostFromHdP2p = stats.rttMs in 1..120 && stats.packetLossPercent < 2f &&
                stats.jitterMs < 30 &&
                (stats.encodeAndEncryptTimeMs == 0f || stats.encodeAndEncryptTimeMs < 25f) &&
                (stats.availableOutgoingBitrateKbps == 0 || stats.availableOutgoingBitrateKbps >= 1200)
            if (wantsBoostFromBalanced || wantsBoostFromHdP2p) {
                return VideoQualityProfile.HD_720P
            }
            return VideoQualityProfile.HD_P2P
        }

        /**
         * Decides whether a MediaCodec name is a usable hardware H.264 encoder. Secure variants,
         * the platform software codecs starting with omx.google. or c2.android., and ffmpeg-based
         * ones are rejected; otherwise a true hardware flag accepts the codec, and without it the
         * vendor prefix list decides. Example: "C2.QTI.AVC.ENCODER" is lower-cased and matches
         * "c2.qti.".
         */
        internal fun isSupportedAvcHardwareMediaCodec(name: String, isHardwareAccelerated: Boolean? = null): Boolean {
            val codecName = name.trim().lowercase()
            if (codecName.isBlank() ||
                codecName.endsWith(".secure") ||
                codecName.startsWith("omx.google.") ||
                codecName.startsWith("c2.android.") ||
                codecName.contains("ffmpeg")
            ) {
                return false
            }
            if (isHardwareAccelerated == true) return true
            return HARDWARE_AVC_CODEC_PREFIXES.any { codecName.startsWith(it) }
        }

        /**
         * Lists all H.264 encoders and returns the first one isSupportedAvcHardwareMediaCodec
         * accepts, using the platform hardware flag on Android Q and later; if none qualifies, the
         * first non-secure encoder, which may be software; null when there is none or the codec
         * list throws. It queries MediaCodecList on every call, including from getSupportedCodecs.
         */
        internal fun findBestAvcEncoderInfo(): MediaCodecInfo? {
            return runCatching {
                val avcEncoders = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { info ->
                    info.isEncoder && info.supportedTypes.any { it.equals(MediaFormat.MIMETYPE_VIDEO_AVC, ignoreCase = true) }
                }
                avcEncoders.firstOrNull { info ->
                    val isHwAccelerated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        info.isHardwareAccelerated
                    } else null
                    isSupportedAvcHardwareMediaCodec(info.name, isHwAccelerated)
                } ?: avcEncoders.firstOrNull { !it.name.lowercase().endsWith(".secure") }
            }.getOrNull()
        }

        /**
         * Parses a candidate either from JSON with sdpMid, sdpMLineIndex and sdp, or from a bare
         * "candidate:" line with an optional "a=" prefix. Blank text, an empty sdp, other text or
         * malformed JSON give null. A missing or blank sdpMid becomes "0" and a missing index 0.
         */
        internal fun decodeIceCandidateJson(raw: String): IceCandidate? {
            val text = raw.trim()
            if (text.isBlank()) return null
            return runCatching {
                if (text.startsWith("{")) {
                    val obj = JSONObject(text)
                    val sdp = obj.optString("sdp").trim()
                    if (sdp.isBlank()) null
                    else IceCandidate(
                        obj.optString("sdpMid", "0").ifBlank { "0" },
                        obj.optInt("sdpMLineIndex", 0),
                        sdp
                    )
                } else {
                    val candidateLine = text.removePrefix("a=").takeIf { it.startsWith("candidate:") } ?: return@runCatching null
                    IceCandidate("0", 0, candidateLine)
                }
            }.getOrNull()
        }

        /**
         * Writes the JSON form read by decodeIceCandidateJson; nulls become empty strings, and an
         * empty sdpMid decodes back as "0".
         */
        internal fun encodeIceCandidateJson(candidate: IceCandidate): String {
            val obj = JSONObject()
            obj.put("sdpMid", candidate.sdpMid ?: "")
            obj.put("sdpMLineIndex", candidate.sdpMLineIndex)
            obj.put("sdp", candidate.sdp ?: "")
            return obj.toString()
        }

        /**
         * Builds the library's internal HardwareVideoEncoder by reflection for the encoder chosen
         * by findBestAvcEncoderInfo, taking the first input color format the codec lists from a
         * preference order, else semi-planar. Returns null when there is no H.264 encoder, a class
         * or the ten-parameter constructor is missing, or construction fails; it depends on the
         * internal class names and constructor shape of the bundled WebRTC build.
         */
        internal fun createCustomMediaCodecH264Encoder(codecInfo: VideoCodecInfo, sharedContext: EglBase.Context): VideoEncoder? {
            val avcInfo = findBestAvcEncoderInfo() ?: return null
            return runCatching {
                val hwColorFormats = avcInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).colorFormats.toSet()

                // Formats d'entrée par ordre de préférence
                val colorFormat = listOf(
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                    2141391872,
                    2141391876
                ).firstOrNull { it in hwColorFormats } 
                    ?: MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar

                // Instanciation de HardwareVideoEncoder par réflexion
                val wrapperFactoryClass = Class.forName("livekit.org.webrtc.MediaCodecWrapperFactoryImpl")
                val wrapperFactory = wrapperFactoryClass.getDeclaredConstructor().newInstance()
                val videoCodecMimeType = Class.forName("livekit.org.webrtc.VideoCodecMimeType")
                    .enumConstants.first { (it as Enum<*>).name == "H264" }
                val bitrateAdjustmentClass = Class.forName("livekit.org.webrtc.BaseBitrateAdjuster")
                val bitrateAdjusterObj = bitrateAdjustmentClass.getDeclaredConstructor().newInstance()
                val hardwareEncoderClass = Class.forName("livekit.org.webrtc.HardwareVideoEncoder")
                
                // The constructor is matched by parameter count alone; a mismatch in parameter
                // types fails in newInstance, which runCatching turns into null.
                val hardwareEncoderConstructor = hardwareEncoderClass.declaredConstructors.find { it.parameterTypes.size == 10 }
                    ?: return null
                // setAccessible allows the call even when the constructor is not public.
                hardwareEncoderConstructor.isAccessible = true
                
                // A context that is not EglBase14.Context is passed as null.
                hardwareEncoderConstructor.newInstance(
                    wrapperFactory,
                    avcInfo.name,
                    videoCodecMimeType,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                    colorFormat,
                    codecInfo.params,
                    6 * 600,
                    20000,
                    bitrateAdjusterObj,
                    sharedContext as? EglBase14.Context
                ) as? VideoEncoder
            }.getOrNull()
        }

        /**
         * True for the 10, 192.168 and 172.16–31 private ranges and for 169.254 link-local, judged
         * from the first two octets only; anything without four dot-separated parts, or with
         * non-numeric leading octets, gives false. A 172 address is accepted only when the second
         * octet is 16 to 31.
         */
        internal fun isPrivateLanIpv4(ip: String): Boolean {
            val parts = ip.split(".")
            if (parts.size != 4) return false
            val a = parts[0].toIntOrNull() ?: return false
            val b = parts[1].toIntOrNull() ?: return false
            return when {
                a == 10 -> true
                a == 192 && b == 168 -> true
                a == 172 && b in 16..31 -> true
                a == 169 && b == 254 -> true
                else -> false
            }
        }

        /**
         * Rewrites SDP text line by line and keeps its line-break style. H.264 payload types and
         * their RTX payloads move to the front of each m=video line; the first H.264 fmtp line
         * gets x-google bitrate hints in kbps unless it already has them; the Opus fmtp line gets
         * in-band FEC, DTX and a 40 kbps average cap where missing. Blank input comes back
         * unchanged, and SDP without H.264 keeps its video order.
         */
        internal fun preferH264AndOptimizeOpusInSdp(
            originalSdp: String,
            maxBitrate: Int = 1800,
            minBitrate: Int = 150,
            startBitrate: Int = 800
        ): String {
            if (originalSdp.isBlank()) return originalSdp
            val lineBreak = if (originalSdp.contains("\r\n")) {
                "\r\n"
            } else {
                "\n"
            }
            // Splitting on an optional carriage return handles both styles; the join at the end
            // restores the detected one.
            val lines = originalSdp.split("\r?\n".toRegex()).toMutableList()
            val h264PayloadTypes = mutableListOf<String>()
            val pt2fmtp = mutableMapOf<String, String>()
            var opusPt: String? = null
            
            val rtpmapRegex = Regex("""^a=rtpmap:(\d+)\s+([A-Za-z0-9\-]+/\d+.*)$""")
            // Only fmtp lines of the form "apt=N" are recorded; they map an RTX payload to the
            // payload it repairs.
            val fmtpRegex = Regex("""^a=fmtp:(\d+)\s+apt=(\d+).*$""")
            
            for (line in lines) {
                val trim = line.trim()
                rtpmapRegex.matchEntire(trim)?.let { match ->
                    val pt = match.groupValues[1]
                    val codecInfo = match.groupValues[2]
                    if (codecInfo.startsWith("H264/90000", ignoreCase = true)) {
                        h264PayloadTypes.add(pt)
                    } else if (codecInfo.startsWith("opus/48000", ignoreCase = true)) {
                        // With several Opus entries, the last one wins.
                        opusPt = pt
                    }
                }
                fmtpRegex.matchEntire(line.trim())?.let { match ->
                    pt2fmtp[match.groupValues[1]] = match.groupValues[2]
                }
            }
            
            val preferredPts = mutableListOf<String>()
            h264PayloadTypes.forEach { pt ->
                preferredPts.add(pt)
                // Example: H.264 on 102 and "a=fmtp:103 apt=102" give the preferred order 102,
                // 103.
                pt2fmtp.entries.find { it.value == pt }?.key?.let { rtxPt ->
                    preferredPts.add(rtxPt)
                }
            }
            
            if (preferredPts.isNotEmpty()) {
                for (i in lines.indices) {
                    val trim = lines[i].trim()
                    if (trim.startsWith("m=video ")) {
                        val parts = trim.split(" ").filter { it.isNotBlank() }
                        if (parts.size > 3) {
                            val mLinePrefix = parts.take(3)
                            val originalCodecs = parts.drop(3)
                            // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 102 103" becomes
                            // "m=video 9 UDP/TLS/RTP/SAVPF 102 103 96 97"; preferred payloads
                            // missing from this line are left out.
                            val reordered = preferredPts.filter { it in originalCodecs }
                            val others = originalCodecs.filter { it !in reordered }
                            lines[i] = (mLinePrefix + reordered + others).joinToString(" ")
                        }
                    }
                }
            }
            
            val targetH264Pt = h264PayloadTypes.firstOrNull()
            for (index in lines.indices) {
                val line = lines[index].trim()
                // Only the first H.264 payload gets hints; other H.264 profiles keep their fmtp.
                // The trailing space in the prefix keeps payload 10 from matching a line for 102.
                if (targetH264Pt != null && line.startsWith("a=fmtp:$targetH264Pt ")) {
                    if (!line.contains("x-google-max-bitrate")) {
                        // Example with the defaults:
                        // ";x-google-max-bitrate=1800;x-google-min-bitrate=150;x-google-start-bitrate=800"
                        // is appended to the trimmed line.
                        lines[index] = "$line;x-google-max-bitrate=$maxBitrate;x-google-min-bitrate=$minBitrate;x-google-start-bitrate=$startBitrate"
                    }
                } else if (opusPt != null && line.startsWith("a=fmtp:$opusPt ")) {
                    var optimizedLine = line
                    if (!optimizedLine.contains("useinbandfec=1")) optimizedLine += ";useinbandfec=1"
                    if (!optimizedLine.contains("usedtx=1")) optimizedLine += ";usedtx=1"
                    if (!optimizedLine.contains("maxaveragebitrate=")) optimizedLine += ";maxaveragebitrate=40000"
                    lines[index] = optimizedLine
                }
            }

            return lines.joinToString(lineBreak)
        }
    }


    // Decoder factory that tries the default hardware factory first, then, for H.264, hardware
    // with a fixed parameter set (profile-level-id 42e01f), then platform software decoders, and
    // finally WebRTC's built-in software decoders. getSupportedCodecs advertises three fixed H.264
    // profile IDs ahead of everything the wrapped factories support, deduplicated by name and
    // profile.
    class CompositeH264PreferredVideoDecoderFactory(context: EglBase.Context) : VideoDecoderFactory {
        private val hardwareFactory = DefaultVideoDecoderFactory(context)
        /**
         * If construction fails this stays null, and the platform software tier is skipped.
         */
        private val platformSoftwareFactory =
            runCatching { PlatformSoftwareVideoDecoderFactory(context) }.getOrNull()
        private val softwareFactory = SoftwareVideoDecoderFactory()

        override fun createDecoder(info: VideoCodecInfo): VideoDecoder? {
            hardwareFactory.createDecoder(info)?.let { return it }
            if (info.name.startsWith("H264")) {
                val baselineInfo = VideoCodecInfo(
                    "H264",
                    mapOf(
                        "level-asymmetry-allowed" to "1",
                        "packetization-mode" to "1",
                        "profile-level-id" to "42e01f",
                    ),
                    emptyList()
                )

                hardwareFactory.createDecoder(baselineInfo)?.let { return it }

                platformSoftwareFactory?.createDecoder(info)?.let { return it }
                platformSoftwareFactory?.createDecoder(baselineInfo)?.let { return it }
            }
            // Codecs other than H.264, and H.264 still without a decoder, fall through to platform
            // software and then built-in software.
            platformSoftwareFactory?.createDecoder(info)?.let { return it }
            return softwareFactory.createDecoder(info)
        }

        override fun getSupportedCodecs(): Array<VideoCodecInfo> {
            val deduped = linkedMapOf<String, VideoCodecInfo>()
            val combined = buildList {
                val baseParams = mapOf(
                    "level-asymmetry-allowed" to "1",
                    "packetization-mode" to "1"
                )
                val customh264 = emptyList<String>()
                add(
                    VideoCodecInfo(
                        "H264",
                        baseParams + mapOf("profile-level-id" to "42e01f"),
                        customh264
                    )
                )
                add(
                    VideoCodecInfo(
                        "H264",
                        baseParams + mapOf("profile-level-id" to "42001f"),
                        customh264
                    )
                )
                add(
                    VideoCodecInfo(
                        "H264",
                        baseParams + mapOf("profile-level-id" to "640c1f"),
                        customh264
                    )
                )
                addAll(hardwareFactory.supportedCodecs)
                platformSoftwareFactory?.supportedCodecs?.let { addAll(it) }
                addAll(softwareFactory.supportedCodecs)
            }.sortedBy { if (it.name.equals("H264", ignoreCase = true)) 0 else 1 } // H.264 entries first
            // The key is the upper-cased name plus profile-level-id, or the whole parameter map
            // when there is none, e.g. "H264_42e01f" or "VP8_{}"; the first entry per key wins, so
            // the fixed entries shadow hardware ones with the same profile.
            combined.forEach { info ->
                val profile = info.params["profile-level-id"] ?: info.params.toString()
                deduped.putIfAbsent("${info.name.uppercase()}_$profile", info)
            }
            return deduped.values.toTypedArray()
        }
    }

    // Encoder factory that tries the default hardware factory, built with its Intel VP8 and H.264
    // High Profile flags on, then, for H.264, hardware with the fixed parameter set, then the
    // reflective MediaCodec encoder, and finally WebRTC's built-in software encoders.
    class CompositeH264PreferredVideoEncoderFactory(
        private val eglContext: EglBase.Context
    ) : VideoEncoderFactory {
        private val hardwareFactory = DefaultVideoEncoderFactory(eglContext, true, true)
        private val softwareFactory = SoftwareVideoEncoderFactory()

        override fun createEncoder(info: VideoCodecInfo): VideoEncoder? {
            hardwareFactory.createEncoder(info)?.let { return it }
            if (info.name.startsWith("H264")) {
                val baselineInfo = VideoCodecInfo(
                    "H264",
                    mapOf(
                        "level-asymmetry-allowed" to "1",
                        "packetization-mode" to "1",
                        "profile-level-id" to "42e01f"
                    ),
                    emptyList()
                )

                hardwareFactory.createEncoder(baselineInfo)?.let { return it }
                createCustomMediaCodecH264Encoder(info, eglContext)?.let { return it }
            }
            return softwareFactory.createEncoder(info)
        }

        override fun getSupportedCodecs(): Array<VideoCodecInfo> {
            val deduped = linkedMapOf<String, VideoCodecInfo>()
            val combined = buildList {
                // The three fixed H.264 entries are advertised only when some H.264 MediaCodec
                // encoder exists; the check queries MediaCodecList on each call.
                if (findBestAvcEncoderInfo() != null) {
                    addAll(listOf(
                        VideoCodecInfo(
                            "H264",
                            mapOf(
                                "level-asymmetry-allowed" to "1",
                                "packetization-mode" to "1",
                                "profile-level-id" to "42e01f"
                            ),
                            emptyList()
                        ),
                        VideoCodecInfo(
                            "H264",
                            mapOf(
                                "level-asymmetry-allowed" to "1",
                                "packetization-mode" to "1",
                                "profile-level-id" to "42001f"
                            ),
                            emptyList()
                        ),
                        VideoCodecInfo(
                            "H264",
                            mapOf(
                                "level-asymmetry-allowed" to "1",
                                "packetization-mode" to "1",
                                "profile-level-id" to "640c1f"
                            ),
                            emptyList()
                        )
                    ))
                }
                addAll(hardwareFactory.supportedCodecs)
                addAll(softwareFactory.supportedCodecs)
            }.sortedBy { if (it.name.equals("H264", ignoreCase = true)) 0 else 1 } // H.264 entries first
            // Same stable sort and name-plus-profile deduplication as the decoder factory, so the
            // fixed H.264 entries win over hardware entries with the same profile.
            combined.forEach { info ->
                val profile = info.params["profile-level-id"] ?: info.params.toString()
                deduped.putIfAbsent("${info.name.uppercase()}_$profile", info)
            }
            return deduped.values.toTypedArray()
        }
    }

}
