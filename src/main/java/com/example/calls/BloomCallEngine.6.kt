package com.example.calls

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.example.network.BloomServerClient
import com.example.network.WebRtcIceServerConfig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import livekit.org.webrtc.AudioSource
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.CapturerObserver
import livekit.org.webrtc.DataChannel
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.MediaConstraints
import livekit.org.webrtc.MediaStream
import livekit.org.webrtc.MediaStreamTrack
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.RtpReceiver
import livekit.org.webrtc.RtpSender
import livekit.org.webrtc.RtpTransceiver
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SurfaceTextureHelper
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoSource
import livekit.org.webrtc.VideoTrack
import okhttp3.WebSocket
import org.json.JSONObject

class BloomCallEngine private constructor(private val appContext: Context) {
    
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Main.immediate skips the
     * re-dispatch when already on the main thread.
     */
    private val engineScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main.immediate)

    private val _callState = kotlinx.coroutines.flow.MutableStateFlow(ActiveCallUiState())
    private val _localVideoTrack = kotlinx.coroutines.flow.MutableStateFlow<VideoTrack?>(null)
    private var currentRestBaseUrl: String? = null
    @Volatile private var forceTurnRelayPref: Boolean = false

    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var videoCapturer: CameraVideoCapturer? = null
    private var localVideoSource: VideoSource? = null
    private var localAudioSource: AudioSource? = null
    private var localAudioTrack: AudioTrack? = null
    private var audioSender: RtpSender? = null
    private var videoSender: RtpSender? = null
    @Volatile private var turnConfiguredOnVds: Boolean = false
    @Volatile private var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null

    private var signalingWebSocket: WebSocket? = null
    private var signalingJob: Job? = null
    @Volatile private var wsConnected: Boolean = false

    private val isRemoteDescriptionSet = AtomicBoolean(false)
    private val pendingRemoteIceCandidates = CopyOnWriteArrayList<IceCandidate>()
    private val appliedRemoteIceKeys = CopyOnWriteArraySet<String>()
    private val localGatheredIceJsonList = CopyOnWriteArrayList<String>()
    private var lastAppliedRemoteSdp: String = ""
    private val isPerformingIceRestart = AtomicBoolean(false)
    @Volatile private var lastKnownLocalLanIp: String? = null

    private val localCameraFrameCounter = AtomicInteger(0)
    private val remoteVideoFrameCounter = AtomicInteger(0)
    @Volatile private var latestRemoteFrameWidth: Int = 0
    @Volatile private var latestRemoteFrameHeight: Int = 0

    @Volatile private var prevVideoBytesSent: Long = 0L
    @Volatile private var prevAudioBytesSent: Long = 0L
    @Volatile private var prevVideoFramesEncoded: Long = 0L
    @Volatile private var prevVideoEncodeTimeSec: Double = 0.0
    @Volatile private var prevVideoFramesDecoded: Long = 0L
    @Volatile private var prevVideoDecodeTimeSec: Double = 0.0
    @Volatile private var prevVideoPacketsLost: Long = 0L
    @Volatile private var prevVideoPacketsReceived: Long = 0L
    @Volatile private var prevAudioPacketsLost: Long = 0L
    @Volatile private var prevAudioPacketsReceived: Long = 0L
    @Volatile private var lastReconnectDurationMs: Int = 0
    @Volatile private var reconnectStartedAtMs: Long = 0L

    @Volatile private var currentAdaptiveProfile: VideoQualityProfile = VideoQualityProfile.HD_P2P
    private var abrUpgradeStreak: Int = 0
    private var abrDowngradeStreak: Int = 0

    private fun readBatteryTemperatureCelsius(): Float {
        return try {
            val intentFilter = android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus = appContext.registerReceiver(null, intentFilter)
            val rawTemp = batteryStatus?.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, e.g. 372 -> 37.2f. A missing or
            // non-positive value and any failure all return 0f.
            if (rawTemp > 0) rawTemp / 10f else 0f
        } catch (ignore: Throwable) {
            0f
        }
    }

    private fun readIsThermalThrottling(batteryTempC: Float): Boolean {
        // At or above this battery temperature, it reports throttling without asking the OS.
        if (batteryTempC >= 46.5f) return true
        // PowerManager.currentThermalStatus exists only from API 29; older devices rely on the
        // temperature check alone.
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
        // Updates state only on the first frame or after the flag was cleared, not on every frame.
        // The phase check keeps a late frame after hang-up from marking an IDLE state.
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

    /**
     * Clears per-call ICE, frame and stats state so the next call's deltas never use the previous
     * call's counters. ABR goes back to HD_P2P with both streaks at zero.
     */
    private fun resetCallTelemetry() {
        isRemoteDescriptionSet.set(false)
        pendingRemoteIceCandidates.clear()
        appliedRemoteIceKeys.clear()
        localGatheredIceJsonList.clear()
        lastAppliedRemoteSdp = ""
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

    /**
     * A missing socket or a failed send is dropped silently, and the caller gets no result.
     */
    private fun sendSignalingWsEvent(payload: JSONObject) {
        try {
            val socket = signalingWebSocket
            if (socket != null) {
                socket.send(payload.toString())
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Suspends until WebRTC reports the local description applied: true on onSetSuccess, false on
     * onSetFailure or if the call throws. The create callbacks stay empty because only a set is
     * requested. Every resume is guarded by isActive, so a late callback after cancellation, or a
     * second callback, never resumes twice.
     */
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

    /**
     * Same contract as setLocalDescriptionSuspend, for the remote description: true only on
     * onSetSuccess, false on failure or a thrown call.
     */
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

        // Entries with no URLs are dropped. A blank username or credential is simply not set.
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

        val configuration = PeerConnection.RTCConfiguration(activeIceServers).apply {
            // Unified Plan is needed for addTransceiver and onTrack. MAXBUNDLE with RTCP mux
            // required puts all media on one transport.
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
            // Continual gathering keeps producing candidates after a network change, which ICE
            // restarts depend on.
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            // Relay-only transport is used only when the preference and the TURN flag are both
            // set. Forcing RELAY without a TURN server would leave no candidates at all.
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
                // The same remote track can arrive through onAddStream, onAddTrack and onTrack, so
                // attachRemoteVideoTrack may be called more than once for one track.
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

        // Stored before the camera starts, because startCameraCaptureAndAttachTrack reads this
        // field and returns early while it is null.
        peerConnection = connection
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
                // Starts with the current mute state, so a mute chosen before setup still holds.
                audioTrack.setEnabled(!_callState.value.isMuted)
                localAudioSource = audioSource
                localAudioTrack = audioTrack
                // Any failure here is swallowed; the call continues without local audio.
                audioSender = connection.addTrack(audioTrack, listOf("bloom_media_stream"))
            } catch (ignore: Throwable) {
            }
        }

        // With no camera track, still negotiate a SEND_RECV video transceiver so the peer's video
        // can be received and a track can be attached later.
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

        prioritizeH264OnVideoTransceivers(connection)
        return connection
    }

    private fun startCameraCaptureAndAttachTrack(startInFrontCamera: Boolean) {
        val factory = peerConnectionFactory ?: return
        val connection = peerConnection ?: return
        val eglContext = getEglBaseContext() ?: return

        try {
            val capturer = createCameraCapturer(startInFrontCamera) ?: return
            val helper = SurfaceTextureHelper.create("BloomWebRtcCameraThread", eglContext)
            val source = factory.createVideoSource(capturer.isScreencast)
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
            // Read once, so the sender gets the profile in effect when capture began.
            val startProfile = currentAdaptiveProfile
            // Capture always starts at 960x540, 30 fps, whatever the profile; the sender's
            // parameters are adjusted afterwards.
            capturer.startCapture(960, 540, 30)
            val track = factory.createVideoTrack("bloom_video_0", source)
            track.setEnabled(true)

            surfaceTextureHelper = helper
            videoCapturer = capturer
            localVideoSource = source
            _localVideoTrack.value = track

            val sender = connection.addTrack(track, listOf("bloom_media_stream"))
            videoSender = sender
            applyAdaptiveParametersToSender(sender, startProfile)
            // Run again so the transceiver created by addTrack is also covered.
            prioritizeH264OnVideoTransceivers(connection)
        } catch (ignore: Throwable) {
        }
    }

    private fun startSignalingWatcher(callId: String) {
        // Cancels any previous watcher so only one poller runs per engine.
        signalingJob?.cancel()
        signalingJob = engineScope.launch {
            while (isActive) {
                val baseUrl = currentRestBaseUrl
                val currentSnapshot = _callState.value

                // Checked before every fetch; the loop ends once the call is IDLE or another call
                // id has taken over.
                if (currentSnapshot.phase == CallConnectionPhase.IDLE || currentSnapshot.callId != callId) {
                    break
                }

                // A null result is skipped, and the next tick retries.
                val remoteState = BloomServerClient.fetchCallState(baseUrl, callId)
                if (remoteState != null) {
                    applyRemoteCallState(callId, remoteState, currentSnapshot)
                }
                // Poll less often while the signaling WebSocket is connected.
                val nextTickDelay = if (wsConnected) 1400L else 750L
                delay(nextTickDelay)
            }
        }
    }
}
