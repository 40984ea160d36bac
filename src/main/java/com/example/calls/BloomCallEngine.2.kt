package com.example.calls

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaRecorder
import com.example.network.BloomServerClient
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.IdentityHashMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import livekit.org.webrtc.Camera1Enumerator
import livekit.org.webrtc.Camera2Enumerator
import livekit.org.webrtc.CameraEnumerator
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.MediaConstraints
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import livekit.org.webrtc.audio.AudioDeviceModule
import livekit.org.webrtc.audio.JavaAudioDeviceModule
import okhttp3.WebSocket

class BloomCallEngine(private val appContext: Context) {

    private fun buildVdsLoadHint(mode: IceTransportMode, viaTurn: Boolean): String {
        return when (mode) {
            // Only DIRECT_P2P ignores viaTurn. Every other mode picks its hint from viaTurn.
            IceTransportMode.DIRECT_P2P -> "0% медиа-нагрузки на VDS (Прямой WebRTC P2P SRTP)"
            else ->
                if (viaTurn) "Через TURN coturn (api.voicecall.example • ~3-5% CPU на ядро)"
                else "TURN на VDS ещё не настроен (требуется установка coturn)"
        }
    }

    private val _callState = MutableStateFlow(ActiveCallUiState())

    private val webRtcInitLock = Any()

    private var signalingWebSocket: WebSocket? = null
    private var currentWsUrl: String? = null
    private var currentMyPhone: String? = null
    /**
     * Written from the socket's connection callback and read from other threads.
     */
    @Volatile private var wsConnected: Boolean = false

    private fun connectSignalingWebSocket(callId: String) {
        // The previous socket is cancelled first so two sockets never feed events for different
        // calls. A failure while cancelling is ignored.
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
                        state.copy(stats = state.stats.copy(wsConnected = connected))
                    } else {
                        state
                    }
                }
            }
        )
    }

    private val isRemoteDescriptionSet = AtomicBoolean(false)
    private val pendingRemoteIceCandidates = CopyOnWriteArrayList<IceCandidate>()
    private val appliedRemoteIceKeys = CopyOnWriteArraySet<String>()

    private var isFactoryInitialized = false

    /**
     * Read without a lock when remote ICE candidates arrive.
     */
    @Volatile private var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var eglBase: EglBase? = null
    private var audioDeviceModule: AudioDeviceModule? = null

    /**
     * Sinks are keyed by reference identity, not equals().
     */
    private val activeUiSinkBindings = IdentityHashMap<VideoSink, VideoTrack>()
    private val uiSinkLock = Any()

    private fun ensurePeerConnectionFactoryInitialized(): PeerConnectionFactory? {
        synchronized(webRtcInitLock) {
            // The factory is cached. A null return means the build threw, and the next call tries
            // again.
            peerConnectionFactory?.let { return it }
            return try {
                // PeerConnectionFactory.initialize runs at most once per engine, even when a later
                // factory build fails and is retried.
                if (!isFactoryInitialized) {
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
                // One EGL context is shared by the video encoder and decoder factories.
                val sharedEglContext = eglBase!!.eglBaseContext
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

                // The module built just above is always a JavaAudioDeviceModule, so this cast
                // holds.
                val sharedAudioDeviceModuleLocal = audioDeviceModule as JavaAudioDeviceModule
                val encoderFactory = CompositeH264PreferredVideoEncoderFactory(Objects.requireNonNull(sharedEglContext))
                val decoderFactory = CompositeH264PreferredVideoDecoderFactory(sharedEglContext)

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


    private fun createCameraCapturer(frontFacing: Boolean): CameraVideoCapturer? {
        // Camera2 is preferred when the device supports it.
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
        // Null means no camera could be opened at all.
        return null
    }

    private suspend fun createSessionDescriptionSuspend(
        connection: PeerConnection,
        isOffer: Boolean,
        hasVideoTrack: Boolean,
        isIceRestart: Boolean
    ): SessionDescription? = suspendCancellableCoroutine { continuation ->
        val mediaConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            // Video is requested in a video call even before a local video track exists.
            val wantsVideo = hasVideoTrack || _callState.value.isVideoCall
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", if (wantsVideo) "true" else "false"))
            if (isIceRestart) {
                mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
            }
        }
        val observer = object : SdpObserver {
            override fun onCreateSuccess(description: SessionDescription?) {
                // The isActive checks ensure the continuation resumes at most once, including
                // after cancellation.
                if (continuation.isActive) continuation.resume(description)
            }

            // This observer is used only for create calls, so set callbacks have nothing to
            // resume.
            override fun onSetSuccess() = Unit

            override fun onCreateFailure(error: String?) {
                // A creation failure resumes with null rather than throwing, and callers must
                // handle null.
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

    private fun detachAllUiVideoSinks() {
        synchronized(uiSinkLock) {
            // The bindings are copied and cleared first, so the map is empty even if a removeSink
            // call fails.
            val entries = activeUiSinkBindings.entries.toList()
            activeUiSinkBindings.clear()
            entries.forEach { (sink, track) ->
                try { track.removeSink(sink) } catch (_: Throwable) {}
            }
        }
    }


    private fun discoverPrimaryLanIpv4(): String {
        return try {
            // An empty string means no usable address was found or enumeration threw.
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                if (!intf.isUp || intf.isLoopback) continue
                val addrs = intf.inetAddresses
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (addr is Inet4Address && !addr.isLoopbackAddress) {
                        val ip = addr.hostAddress.orEmpty()
                        // The first matching address in interface order wins. Link-local
                        // 169.254.x.x addresses are skipped even if isPrivateLanIpv4 accepts them.
                        if (isPrivateLanIpv4(ip) && !ip.startsWith("169.254.")) return ip
                    }
                }
            }
            ""
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * Duplicate payloads are dropped after trimming. A candidate is applied at once only when a
     * connection exists and its remote description is set; otherwise it waits in the pending list.
     */
    private fun enqueueOrAddRemoteIceCandidate(rawJson: String) {
        val normalized = rawJson.trim().takeIf { it.isNotBlank() } ?: return
        val dedupeKey = normalized
        // The key is recorded before decoding, so a payload that fails to decode is also
        // remembered and skipped if it arrives again.
        if (!appliedRemoteIceKeys.add(dedupeKey)) return
        val candidate = decodeIceCandidateJson(normalized) ?: return
        val connection = peerConnection
        if (connection != null && isRemoteDescriptionSet.get()) {
            try { connection.addIceCandidate(candidate) } catch (_: Throwable) {}
        } else {
            pendingRemoteIceCandidates.add(candidate)
        }
    }

    private fun flushPendingRemoteIceCandidates(connection: PeerConnection) {
        // Until the remote description is set this does nothing, and queued candidates stay
        // pending for a later call.
        if (!isRemoteDescriptionSet.get()) return
        val candidates = pendingRemoteIceCandidates.toList()
        // A failure on one candidate is swallowed so the rest of the snapshot is still applied.
        pendingRemoteIceCandidates.clear()
        candidates.forEach { candidate ->
            try { connection.addIceCandidate(candidate) } catch (_: Throwable) {}
        }
    }

}
