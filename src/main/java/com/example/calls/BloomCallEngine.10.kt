package com.example.calls

import com.example.network.BloomServerClient
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.VideoTrack
import livekit.org.webrtc.audio.AudioDeviceModule
import org.json.JSONObject

class BloomCallEngine {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others running in this
     * scope.
     */
    private val engineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _callState = MutableStateFlow(ActiveCallUiState())
    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)

    private val hardwareManager = BloomCallHardwareManager()

    private var currentRestBaseUrl: String = ""
    private var currentWsUrl: String? = null
    private var currentMyPhone: String? = null
    private var currentMyName: String? = null

    @Volatile
    private var turnConfiguredOnVds: Boolean = false

    @Volatile
    private var wsConnected: Boolean = false
    @Volatile private var forceTurnRelayPref: Boolean = false

    private var audioDeviceModule: AudioDeviceModule? = null

    private var localAudioTrack: AudioTrack? = null
    private var videoCapturer: CameraVideoCapturer? = null

    /**
     * Copy-on-write lets toList() and size read a consistent snapshot even if candidates are added
     * during the read.
     */
    private val localGatheredIceJsonList = CopyOnWriteArrayList<String>()

    @Volatile
    private var currentAdaptiveProfile: VideoQualityProfile = VideoQualityProfile.HD_720

    private var abrUpgradeStreak: Int = 0
    private var abrDowngradeStreak: Int = 0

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
        // Tears down the previous call's media and jobs first, so nothing left from an earlier
        // call writes into the state built below.
        stopMediaAndJobs()
        resetCallTelemetry()

        currentRestBaseUrl = BloomServerClient.normalizeSecureRestBaseUrl(activeBaseUrl)
        currentWsUrl = BloomServerClient.normalizeSecureWsUrl(activeWsUrl)
        currentMyPhone = myPhone
        currentMyName = myName

        // Millisecond clock plus a random number from 1000 to 9999, so two calls started in the
        // same millisecond will almost always get different ids.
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
            audioRoute = hardwareManager.activeRoute.value,
            availableAudioRoutes = hardwareManager.availableRoutes.value,
            isNearEar = hardwareManager.isNearEar.value,
            isFrontCamera = true,
            isForceTurnRelay = forceTurnRelayPref,
            isCameraOn = isVideo,
            e2eeVerificationEmojis = e2eeEmojis,
            statusMessage = "Инициализация WebRTC (H.264 / Opus)..."
        )

        connectSignalingWebSocket(callId)

        engineScope.launch {
            val config = BloomServerClient.fetchTurnIceServers(currentRestBaseUrl, myPhone)
            turnConfiguredOnVds = config.turnConfiguredOnServer

            val pc = setupPeerConnectionAndLocalTracks(callId, config.iceServers, isVideo, true)

            // Without a peer connection the callee still gets an offer, built from fallback SDP
            // with an empty candidate list.
            if (pc == null) {
                val fallbackSdp = buildFallbackWebRtcSdp("OFFER", callId, myPhone, isVideo)
                BloomServerClient.sendCallOffer(
                    currentRestBaseUrl, callId, chatId, myPhone, myName, peerPhone, peerName,
                    isVideo, fallbackSdp, emptyList(), e2eeEmojis
                )
            } else {
                val offer = createSessionDescriptionSuspend(pc, true, isVideo, false)
                // With no offer, nothing is sent over HTTP or WebSocket, but the status update and
                // both loops below still start.
                if (offer != null) {
                    // Profile rates are in bps and the SDP wants kbps, so integer division
                    // truncates: 1_500_500 bps becomes 1500. Start bitrate uses the profile's
                    // minimum.
                    val optimizedSdp = preferH264AndOptimizeOpusInSdp(
                        sdp = offer.description,
                        videoMaxBitrateKbps = currentAdaptiveProfile.maxBitrateBps / 1000,
                        videoStartBitrateKbps = currentAdaptiveProfile.minBitrateBps / 1000,
                        audioMaxBitrateKbps = 800
                    )
                    // The rewritten SDP is set locally and also sent, so both sides negotiate the
                    // same codecs and bitrates.
                    val optimizedOffer = SessionDescription(SessionDescription.Type.OFFER, optimizedSdp)

                    setLocalDescriptionSuspend(pc, optimizedOffer)

                    // Даем ICE время генерировать и нюхать сеть до отправки оффера HTTP
                    delay(300)

                    // toList() copies the candidates gathered so far. Candidates found after this
                    // point are not in this request.
                    BloomServerClient.sendCallOffer(
                        currentRestBaseUrl, callId, chatId, myPhone, myName, peerPhone, peerName,
                        isVideo, optimizedSdp, localGatheredIceJsonList.toList(), e2eeEmojis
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
                    // The same optimized offer also goes over the WebSocket, alongside the HTTP
                    // request.
                    sendSignalingWsEvent(wsMsg)
                }
            }

            _callState.update {
                // Skips the update if another call replaced the state while this coroutine was
                // suspended.
                if (it.callId == callId) {
                    it.copy(
                        statusMessage = if (forceTurnRelayPref && !turnConfiguredOnVds)
                            "Ожидание ответа • Внимание: TURN на VDS ещё не настроен"
                        else "Вызов абонента • WebRTC H.264 (${localGatheredIceJsonList.size} ICE канд.)",
                        stats = it.stats.copy(
                            isTurnActive = turnConfiguredOnVds,
                            isWsConnected = wsConnected
                        )
                    )
                } else {
                    it
                }
            }

            startSignalingWatcher(callId)
            startWebRtcStatsAndAbrLoop(callId)
        }
    }

    // Downgrades apply at once on a badly degraded link, otherwise after two steps; upgrades need three in a row.
    internal fun stepAdaptiveVideoProfile(stats: CallMediaStats): VideoQualityProfile {
        val profile = computeTargetVideoProfile(stats, currentAdaptiveProfile)
        // Any step whose target matches the current profile clears both streaks, so only
        // consecutive steps count.
        if (profile == currentAdaptiveProfile) {
            abrUpgradeStreak = 0
            abrDowngradeStreak = 0
            return currentAdaptiveProfile
        }
        if (profile.rank < currentAdaptiveProfile.rank) {
            abrUpgradeStreak = 0
            abrDowngradeStreak++
            if (stats.rttMs > 380 || stats.packetLossPercent > 15.0f || stats.jitterMs > 110 ||
                stats.isThermalThrottling || abrDowngradeStreak >= 2
            ) {
                currentAdaptiveProfile = profile
                abrDowngradeStreak = 0
            }
        } else {
            abrDowngradeStreak = 0
            // Example: three upgrade targets in a row switch on the third step. The newest target
            // is applied, even if earlier steps proposed a different one.
            if (++abrUpgradeStreak >= 3) {
                currentAdaptiveProfile = profile
                abrUpgradeStreak = 0
            }
        }
        return currentAdaptiveProfile
    }

    fun switchCameraLens() {
        // With no capturer, only the flag flips. startCameraCaptureAndAttachTrack later reads it
        // to pick the lens.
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

    fun toggleLocalVideo() {
        val current = _callState.value
        if (current.phase == CallConnectionPhase.IDLE) return
        val newState = !current.isLocalVideoEnabled
        try {
            // The first enable has no track yet, so capture is built with the current lens. After
            // that the existing track is toggled and capture restarts at 960x540, 30 fps.
            if (newState && _localVideoTrack.value == null) {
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

        // isVideoCall stays true once video was turned on, even after it is switched off again.
        _callState.update { it.copy(isLocalVideoEnabled = newState, isVideoCall = it.isVideoCall || newState) }
        hardwareManager.onVideoModeChanged(newState)
        // current is read before the update above, so muted comes from it and the video flag is
        // passed in explicitly.
        syncParticipantFlags(current.isMuted, newState)
    }

    fun toggleMute() {
        val current = _callState.value
        if (current.phase == CallConnectionPhase.IDLE) return
        val newState = !current.isMuted
        try {
            // The track's enabled flag is the inverse of muted. The audio device module is muted
            // as well.
            localAudioTrack?.setEnabled(!newState)
            audioDeviceModule?.setMicrophoneMute(newState)
        } catch (_: Throwable) {}
        _callState.update { it.copy(isMuted = newState) }
        // Passes the video flag from the snapshot taken before the mute update.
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
}
