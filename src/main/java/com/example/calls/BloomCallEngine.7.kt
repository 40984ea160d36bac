package com.example.calls

import com.example.network.BloomServerClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import livekit.org.webrtc.AudioSource
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.RtpSender
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SurfaceTextureHelper
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoSource
import livekit.org.webrtc.VideoTrack
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import unnamed.n85
import unnamed.oq3

class BloomCallEngine {

    private val engineScope = CoroutineScope(Dispatchers.IO)

    // State Management
    private val _callState = MutableStateFlow(ActiveCallUiState())
    private val _localVideoTrack = kotlinx.coroutines.flow.MutableStateFlow<VideoTrack?>(null)
    private val _remoteVideoTrack = kotlinx.coroutines.flow.MutableStateFlow<VideoTrack?>(null)

    // WebRTC media
    @Volatile
    private var peerConnection: PeerConnection? = null
    private var localAudioSource: AudioSource? = null
    private var localAudioTrack: AudioTrack? = null
    private var localVideoSource: VideoSource? = null
    private var videoCapturer: CameraVideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var audioSender: RtpSender? = null
    private var videoSender: RtpSender? = null

    // Streaming & Signaling
    private var signalingWebSocket: n85? = null
    private var signalingJob: Job? = null
    private var statsAndAbrJob: Job? = null
    @Volatile
    private var wsConnected: Boolean = false
    private var currentMyPhone: String = ""
    private var currentRestBaseUrl: String = ""
    private val isPerformingIceRestart = AtomicBoolean(false)
    @Volatile
    private var lastKnownLocalLanIp: String = ""

    // Performance Trackers
    private val localCameraFrameCounter = AtomicInteger(0)
    private val remoteVideoFrameCounter = AtomicInteger(0)
    @Volatile
    private var currentAdaptiveProfile: VideoQualityProfile = VideoQualityProfile.MEDIUM

    // Remote Video Frame Tracking Sink
    private val remoteTelemetrySink = VideoSink { frame ->
        // Count received remote frames; the stats loop reads and resets this every second
        remoteVideoFrameCounter.incrementAndGet()
    }

    private fun startWebRtcStatsAndAbrLoop(activeCallId: String) {
        // Cancelling the previous loop keeps a single stats loop per engine.
        statsAndAbrJob?.cancel()
        statsAndAbrJob = engineScope.launch {
            if (!isActive) return@launch
            // 1. Optimize Transmission Network Policy: Interface Detection loop initialization
            delay(1000L)
            val initialState = _callState.value
            if (initialState.phase == CallConnectionPhase.IDLE || initialState.callId != activeCallId) return@launch

            // Detect the primary LAN IPv4 address; a change of a known address triggers an ICE restart
            val currentIp = discoverPrimaryLanIpv4()
            // The first non-blank address is only recorded; a restart needs a previously known
            // address that differs. A blank result keeps the last known address.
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
                    // Stats arrive in a callback, possibly after the loop has moved on; the frame,
                    // RAM and thermal values passed in belong to this iteration.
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
                            // This fallback adds one second per loop pass, so the duration follows
                            // the 1-second polling rather than wall-clock time.
                            currentState.copy(durationSeconds = currentState.durationSeconds + 1)
                        } else {
                            currentState
                        }
                    }
                }

                if (!isActive) break
                delay(1000L) // Poll Stats and ABR sampling loop every 1 second

                // 1. Optimize Transmission Network Policy: Interface Detection loop tracking
                val abrCurrentState = _callState.value
                // The loop ends once the call goes idle or another call replaces this one, so a
                // stale loop never updates a newer call.
                if (abrCurrentState.phase == CallConnectionPhase.IDLE || abrCurrentState.callId != activeCallId) break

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

    private fun stopMediaAndJobs() {
        signalingJob?.cancel()
        signalingJob = null
        statsAndAbrJob?.cancel()
        statsAndAbrJob = null

        // Close signaling web sockets
        try { (signalingWebSocket as oq3?)?.b(1000, "Call ended") } catch (t: Throwable) {}
        // Cleared even if closing the socket threw, so a later call starts without a leftover
        // socket.
        signalingWebSocket = null
        wsConnected = false

        // Detach UI sinks actively
        detachAllUiVideoSinks()

        // The current track is read before the flow is cleared so the telemetry sink can still be
        // removed from it.
        val remoteTrack = _remoteVideoTrack.value
        _remoteVideoTrack.value = null
        remoteTrack?.let { track ->
            try { track.removeSink(remoteTelemetrySink) } catch (t: Throwable) {}
        }
        _localVideoTrack.value = null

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

        videoSender = null
        audioSender = null

        try {
            peerConnection?.close()
            peerConnection?.dispose()
        } catch (t: Throwable) {}
        peerConnection = null
    }

    private fun syncParticipantFlags(isLocalMuted: Boolean, isLocalVideoEnabled: Boolean) {
        val state = _callState.value
        // The URL is copied here so the launched request uses the value seen at call time.
        val restUrl = currentRestBaseUrl
        // With no REST URL, no call id or an idle call, neither the WebSocket event nor the REST
        // update is sent.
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
                // REST failures are ignored; the WebSocket event above has already been sent
                // regardless.
                BloomServerClient.updateParticipantFlags(restUrl, state.callId, currentMyPhone, isLocalMuted, isLocalVideoEnabled)
            } catch (t: Throwable) {}
        }
    }

    private suspend fun triggerIceRestartIfNeeded(activeCallId: String, reason: String) {
        val connection = peerConnection ?: return
        val state = _callState.value
        // The call id check stops a restart requested for a call that has already been replaced.
        if (state.callId != activeCallId || state.phase == CallConnectionPhase.IDLE) return

        // Only one ICE restart runs at a time; a caller that finds one already in progress returns
        // without waiting, and the finally block clears the flag on every exit path.
        if (!isPerformingIceRestart.compareAndSet(false, true)) return

        try {
            // Ask the peer connection to restart ICE
            try {
                connection.restartIce()
            } catch (t: Throwable) {}

            // Create a new offer
            val maxVideoKbpsCap = 650
            // Returning here still runs the finally block, so a failed offer does not leave the
            // restart flag set.
            val remoteOffer = createSessionDescriptionSuspend(connection, true, state.isLocalVideoEnabled, true) ?: return
            // Profile bitrates are in bps and are passed as kbps with integer division, e.g.
            // 1,500,000 bps becomes 1500 and 999 bps becomes 0.
            val modifiedSdpString = preferH264AndOptimizeOpusInSdp(
                remoteOffer.description,
                currentAdaptiveProfile.maxBitrateBps / 1000,
                currentAdaptiveProfile.minBitrateBps / 1000,
                maxVideoKbpsCap
            )

            val optimizedOffer = SessionDescription(SessionDescription.Type.OFFER, modifiedSdpString)
            // The rewritten SDP, not the raw offer, becomes the local description, so the offer
            // sent to the peer matches it.
            setLocalDescriptionSuspend(connection, optimizedOffer)

            // Publish the ICE restart offer through the REST API
            BloomServerClient.updateCallState(
                currentRestBaseUrl,
                activeCallId,
                currentMyPhone,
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
}
