package com.example.calls

import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import livekit.org.webrtc.RTCStatsReport
import livekit.org.webrtc.RtpSender

class BloomCallEngine {
    private var videoSender: RtpSender? = null

    private val _callState = MutableStateFlow(ActiveCallUiState())

    // User preference: force TURN relay
    @Volatile private var forceTurnRelayPref: Boolean = false

    // Whether the VDS configured TURN
    @Volatile private var turnConfiguredOnVds: Boolean = false
    // Whether the signaling WebSocket is connected
    @Volatile private var wsConnected: Boolean = false

    @Volatile private var prevVideoBytesSent: Long = 0L
    @Volatile private var prevAudioBytesSent: Long = 0L
    @Volatile private var latestRemoteFrameWidth: Int = 0
    @Volatile private var latestRemoteFrameHeight: Int = 0

    // Previous outbound-rtp values for encodeTime delta
    @Volatile private var prevVideoEncodeTimeSec: Double = 0.0
    @Volatile private var prevVideoFramesEncoded: Long = 0L

    // Previous inbound-rtp values for decodeTime delta
    @Volatile private var prevVideoDecodeTimeSec: Double = 0.0
    @Volatile private var prevVideoFramesDecoded: Long = 0L

    // Reconnect duration tracking
    @Volatile private var lastReconnectDurationMs: Int = 0

    // Previous packetsLost/packetsReceived for loss-rate computation
    @Volatile private var prevVideoPacketsLost: Long = 0L
    @Volatile private var prevVideoPacketsReceived: Long = 0L
    @Volatile private var prevAudioPacketsLost: Long = 0L
    @Volatile private var prevAudioPacketsReceived: Long = 0L

    // Active adaptive video quality profile
    @Volatile private var currentAdaptiveProfile: VideoQualityProfile = VideoQualityProfile.entries.first()

    private fun processWebRtcStatsReport(
        callId: String,
        report: RTCStatsReport,
        localFramesPerSecond: Int,
        actualVideoFps: Int,
        signalingReconnectCount: Int,
        audioLevelDb: Float,
        isMediaFlowing: Boolean,
    ) {
        val statsMap = report.statsMap

        // RTT, available bitrate, candidate pair and the encode and decode times carry over from
        // the last state when this report lacks them; loss, jitter, audio bitrate and the packet
        // counters restart on every report.
        var rttMs: Int = _callState.value.stats.rttMs
        var availableOutgoingBitrateKbps: Int = _callState.value.stats.availableOutgoingBitrateKbps
        // With no matching candidate pair in the report, the relay flag falls back to the
        // preference alone.
        var isRelay = forceTurnRelayPref
        var activeCandidatePairString: String = _callState.value.stats.activeCandidatePair
        var effectiveTargetHeight: Int = currentAdaptiveProfile.targetHeight
        var effectiveTargetWidth: Int = currentAdaptiveProfile.targetWidth
        var remoteFrameWidth = latestRemoteFrameWidth
        var remoteFrameHeight = latestRemoteFrameHeight
        var encodeAndEncryptTimeMs: Float = _callState.value.stats.encodeAndEncryptTimeMs
        var decryptAndDecodeTimeMs: Float = _callState.value.stats.decryptAndDecodeTimeMs
        // 32 kbps is shown when no audio delta could be computed.
        var actualAudioBitrateKbps = 32
        var localSentFramesPerSecond = localFramesPerSecond
        var actualRemoteFps = actualVideoFps
        var audioJitterMs = 0
        var videoLossRate = 0.0f
        var audioLossRate = 0.0f
        var actualVideoBitrateKbps = 0

        // A blank previous codec name falls back to the default so the stats never show an empty
        // codec.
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
            // Stats entries without a type are skipped.
            val statType = statValue.type ?: continue
            val members = statValue.members

            when (statType) {
                "candidate-pair" -> {
                    val pairState = members["state"] as? String
                    val isPairNominated = members["nominated"] as? Boolean
                    // More than one pair can match; the last one in map order sets every value
                    // below, and the relay and direct totals are overwritten, not summed.
                    if (pairState == "succeeded" || isPairNominated == true) {
                        val currentRttSec = members["currentRoundTripTime"] as? Number
                        if (currentRttSec != null && currentRttSec.toDouble() > 0.0) {
                            // Seconds to whole milliseconds. Example: 0.0425 s gives 43 ms, kept
                            // within 1–5000. A zero or missing value keeps the previous RTT.
                            rttMs = (currentRttSec.toDouble() * 1000.0).roundToInt().coerceIn(1, 5_000)
                        }
                        val outgoingBitrateBps = members["availableOutgoingBitrate"] as? Number
                        if (outgoingBitrateBps != null && outgoingBitrateBps.toDouble() > 0.0) {
                            // Bits per second to kbps. Example: 2,480,000 bps gives 2480 kbps.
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

                        // The preference alone marks the pair as relay, whatever the candidate
                        // types say.
                        isRelay = localCandidateType == "relay" || remoteCandidateType == "relay" || forceTurnRelayPref
                        if (isRelay) {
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

                        activeCandidatePairString =
                            "$transportProtocol $localCandidateType→$remoteCandidateType" +
                            if (remoteIpAddress.isNotBlank()) " ($remoteIpAddress:$remotePortNumber)" else ""
                    }
                }

                "outbound-rtp" -> {
                    val type = members["kind"] as? String ?: members["mediaType"] as? String ?: ""
                    if (type == "video") {
                        val codecId = members["codecId"] as? String
                        if (codecId != null && codecId.isNotBlank()) {
                            outboundVideoCodecId = codecId
                        }
                        val bytesSent = (members["bytesSent"] as? Number)?.toLong() ?: 0L
                        // Bitrate assumes reports arrive about one second apart, matching the
                        // one-second duration step below. Example: a delta of 125,000 bytes gives
                        // 125,000 × 8 / 1000 = 1000 kbps. The first report (baseline 0) and a
                        // counter that went backwards produce no value but still rebase.
                        if (prevVideoBytesSent > 0L && bytesSent >= prevVideoBytesSent) {
                            val deltaBytes = bytesSent - prevVideoBytesSent
                            actualVideoBitrateKbps = ((deltaBytes * 8L) / 1000L).toInt()
                        }
                        // Stored after the delta so the next report measures against this one.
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

                        qualityLimitationReason = members["qualityLimitationReason"] as? String ?: "none"
                        retransmissionsCount = (members["nackCount"] as? Number)?.toLong() ?: 0L
                        keyframeRequestsCount = (members["pliCount"] as? Number)?.toLong() ?: 0L
                        fullIntraRequestsCount = (members["firCount"] as? Number)?.toLong() ?: 0L

                        // CPU encode time metrics
                        val framesEncoded = (members["framesEncoded"] as? Number)?.toLong() ?: 0L
                        val totalEncodeTime = (members["totalEncodeTime"] as? Number)?.toDouble() ?: 0.0
                        if (framesEncoded > prevVideoFramesEncoded && totalEncodeTime >= prevVideoEncodeTimeSec) {
                            val delta = framesEncoded - prevVideoFramesEncoded
                            // Average encode time per frame over the interval. Example:
                            // totalEncodeTime 2.0→2.3 s over frames 300→330 gives 300 ms / 30 = 10
                            // ms, then clamped to 0.5–120 ms.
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
                            // Any measured audio bitrate is shown as at least 24 kbps.
                            if (actualAudioBitrateKbps < 24) actualAudioBitrateKbps = 24
                        }
                        prevAudioBytesSent = bytesSent
                    }
                }

                "inbound-rtp" -> {
                    val mediaKind = members["kind"] as? String ?: members["mediaType"] as? String ?: ""
                    // Negative cumulative loss counts are treated as 0 so the deltas below cannot
                    // go negative.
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
                        // The first report only sets the baseline, so it yields 0 %. Example: lost
                        // 105→110 and received 1000→1095 give 5 / (95 + 5) = 5 %.
                        videoLossRate = if (prevVideoPacketsReceived > 0L && deltaTotalVideo > 0L) {
                            (deltaLostVideo.toFloat() / deltaTotalVideo * 100f).coerceIn(0f, 100f)
                        } else {
                            0f
                        }
                        // The totals from this report become the baseline for the next interval.
                        prevVideoPacketsLost = packetsLostVal
                        prevVideoPacketsReceived = packetsReceivedVal

                        val rWidth = (members["frameWidth"] as? Number)?.toInt() ?: 0
                        val rHeight = (members["frameHeight"] as? Number)?.toInt() ?: 0
                        if (rWidth > 0 && rHeight > 0) {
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
                        // Same per-frame average as the encode side: seconds delta × 1000 / frames
                        // delta, clamped to 0.5–120 ms; no new frames keeps the previous value.
                        if (framesDecoded > prevVideoFramesDecoded && totalDecodeTime >= prevVideoDecodeTimeSec) {
                            val delta = framesDecoded - prevVideoFramesDecoded
                            decryptAndDecodeTimeMs = ((totalDecodeTime - prevVideoDecodeTimeSec) * 1000.0 / delta.coerceAtLeast(1L)).toFloat().coerceIn(0.5f, 120f)
                        }
                        prevVideoFramesDecoded = framesDecoded
                        prevVideoDecodeTimeSec = totalDecodeTime
                    } else if (mediaKind == "audio") {
                        // An audio codec id from outbound-rtp is kept; inbound-rtp only fills it
                        // when outbound gave none, and a non-blank outbound id still overwrites it
                        // when seen later.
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
                        // Seconds to ms, capped at 1000. Example: 0.012 s gives 12 ms.
                        audioJitterMs = (jitterSec * 1000.0).roundToInt().coerceIn(0, 1_000)
                    }
                }
            }
        }

        // The outbound video codec wins over the inbound one.
        val videoCodecStats = outboundVideoCodecId?.let { statsMap[it] }
            ?: inboundVideoCodecId?.let { statsMap[it] }
        val mimeTypeVideo = videoCodecStats?.members?.get("mimeType") as? String ?: ""
        if (mimeTypeVideo.startsWith("video/", ignoreCase = true)) {
            val codecName = mimeTypeVideo.substringAfter("/")
            // Retransmission, redundancy and FEC payloads are not the media codec, so they leave
            // the previous name in place.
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
            // Only H264 is looked for here; otherwise the previous or default name stays.
            if (foundCodec != null) {
                negotiatedVideoCodec = "H264"
            }
        }

        val audioCodecStats = negotiatedAudioCodecId?.let { statsMap[it] }
        val mimeTypeAudio = audioCodecStats?.members?.get("mimeType") as? String ?: ""
        val negotiatedAudio = if (mimeTypeAudio.startsWith("audio/", ignoreCase = true)) {
            mimeTypeAudio.substringAfter("/")
        } else {
            negotiatedAudioCodec
        }

        val mode = if (isRelay) IceTransportMode.TURN_RELAY else IceTransportMode.DIRECT_P2P

        val transportDetails = buildTransportSummary(
            mode,
            activeCandidatePairString,
            forceTurnRelayPref,
            turnConfiguredOnVds
        )

        // The baselines in the prev* fields were already advanced above, even when this block
        // returns the state unchanged. Stats are applied only while the same call is active and
        // not IDLE; a late report for another or ended call leaves the state untouched.
        _callState.update { current ->
            if (current.callId == callId && current.phase != CallConnectionPhase.IDLE) {
                val baseStats = current.stats
                val vpsHint = buildVdsLoadHint(mode, turnConfiguredOnVds)

                // estimatedE2EDelayMs is half the RTT plus a fixed 20 ms plus audio jitter.
                // Example: RTT 80 and jitter 12 give 40 + 20 + 12 = 72 ms.
                val currentStats = baseStats.copy(
                    connectionMode = mode,
                    activeCandidatePair = activeCandidatePairString,
                    negotiatedVideoCodec = negotiatedVideoCodec,
                    negotiatedAudioCodec = negotiatedAudio,
                    qualityLimitationReason = qualityLimitationReason,
                    turnConfiguredOnVds = turnConfiguredOnVds,
                    wsConnected = wsConnected,
                    encodedLocalResolution = if (current.isLocalVideoEnabled) "${effectiveTargetHeight}×${effectiveTargetWidth}" else "Выкл",
                    decodedRemoteResolution = if (remoteFrameWidth > 0 && remoteFrameHeight > 0) {
                        "${remoteFrameWidth}×${remoteFrameHeight}"
                    } else {
                        "—"
                    },
                    inputLocalFramesPerSecond = if (current.isLocalVideoEnabled) localFramesPerSecond else 0,
                    sentLocalFramesPerSecond = if (current.isLocalVideoEnabled) localSentFramesPerSecond else 0,
                    receivedRemoteFramesPerSecond = if (current.remoteVideoEnabled) actualRemoteFps else 0,
                    renderedRemoteFramesPerSecond = if (current.remoteVideoEnabled) actualVideoFps else 0,
                    actualLocalCodecKbps = if (current.isLocalVideoEnabled) actualVideoBitrateKbps else 0,
                    actualAudioCodecKbps = if (!current.isMuted) actualAudioBitrateKbps else 0,
                    availableOutgoingBitrateKbps = availableOutgoingBitrateKbps,
                    rttMs = rttMs,
                    jitterMs = audioJitterMs,
                    videoPacketLossPercent = videoLossRate,
                    audioPacketLossPercent = audioLossRate,
                    retransmissionsCount = retransmissionsCount,
                    keyframeRequestsCount = keyframeRequestsCount,
                    fullIntraRequestsCount = fullIntraRequestsCount,
                    encodeAndEncryptTimeMs = encodeAndEncryptTimeMs,
                    decryptAndDecodeTimeMs = decryptAndDecodeTimeMs,
                    estimatedE2EDelayMs = (rttMs / 2) + 20 + audioJitterMs,
                    lastReconnectDurationMs = lastReconnectDurationMs,
                    iceCandidateType = iceCandidateType,
                    signalingReconnectCount = signalingReconnectCount,
                    audioLevelDb = audioLevelDb,
                    isMediaFlowing = isMediaFlowing,
                    directBytesSent = directPacketsTotal,
                    relayBytesSent = relayPacketsTotal,
                    vdsLoadHint = vpsHint,
                )

                val previousProfile = currentAdaptiveProfile
                val newAdaptiveProfile = stepAdaptiveVideoProfile(currentStats)
                // The sender is touched only when the profile step changes the profile and local
                // video is on; with video off the new profile is still stored in the stats below.
                if (newAdaptiveProfile != previousProfile && current.isLocalVideoEnabled) {
                    applyAdaptiveParametersToSender(videoSender, newAdaptiveProfile)
                }

                // Duration grows by one per report only while CONNECTED; other phases keep the
                // count.
                current.copy(
                    durationSeconds = if (current.phase == CallConnectionPhase.CONNECTED) current.durationSeconds + 1 else current.durationSeconds,
                    transportSummary = transportDetails,
                    stats = currentStats.copy(videoAdaptiveProfile = newAdaptiveProfile),
                )
            } else {
                current
            }
        }
    }
}
