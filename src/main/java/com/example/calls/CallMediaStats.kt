/*
 * Holds one immutable snapshot of a call's media statistics: transport and ICE state, codecs,
 * video and audio rates, network quality, per-stage latency, reconnect time, device load and
 * direct versus relay packet counts. Every field has a default, so an instance can be built with
 * no arguments before any measurement exists.
 */
package com.example.calls

/**
 * As a data class it gets field-wise equals, hashCode and copy, so a newer snapshot can be made
 * with copy() naming only the changed fields. Most defaults are zero, but audio bitrate starts at
 * 32 kbps, estimated audio latency at 20 ms, outgoing resolution at 720×1280 and incoming
 * resolution at a dash. Resolutions are stored as text, and NACK, PLI, FIR and packet counters as
 * Long.
 */
data class CallMediaStats(
    // Connection & Transport
    val transportMode: IceTransportMode = IceTransportMode.GATHERING,
    val activeCandidatePair: String = "WebRTC ICE (STUN / TURN api.example)",
    val qualityProfile: VideoQualityProfile = VideoQualityProfile.HD_P2P,
    val negotiatedVideoCodec: String = "H264",
    val negotiatedAudioCodec: String = "opus",
    val qualityLimitationReason: String = "none",
    val turnConfiguredOnServer: Boolean = false,
    val wsSignalingConnected: Boolean = false,

    // Video Metrics
    val txResolution: String = "720×1280",
    val rxResolution: String = "—",
    val cameraFps: Int = 0,
    val txFps: Int = 0,
    val rxFps: Int = 0,
    val renderFps: Int = 0,
    val avgFrameSizeKb: Float = 0f,
    val videoBitrateKbps: Int = 0,

    // Audio Metrics
    val audioBitrateKbps: Int = 32,
    val availableOutgoingBitrateKbps: Int = 0,

    // Network Quality
    val rttMs: Int = 0,
    val jitterMs: Int = 0,
    val packetLossPercent: Float = 0f,
    val audioPacketLossPercent: Float = 0f,
    val nackCount: Long = 0,
    val pliCount: Long = 0,
    val firCount: Long = 0,

    // Latency / E2E Crypto
    val captureTimeMs: Float = 0f,
    val encodeAndEncryptTimeMs: Float = 0f,
    val sendTimeMs: Float = 0f,
    val decryptAndDecodeTimeMs: Float = 0f,
    val displayedFrameAgeMs: Int = 0, // Финальный "glass-to-glass" лаг в мс
    val estimatedAudioLatencyMs: Int = 20,
    val avSyncDriftMs: Int = 0,

    // Reconnect
    val lastReconnectDurationMs: Int = 0,

    // NAT Traversal
    val detectedNatType: String = "WebRTC ICE",

    // Device Stats
    val processRamMb: Int = 0,
    val batteryTempCelsius: Float = 0f,
    val isThermalThrottling: Boolean = false,

    // Инфо, был ли прямой P2P или TURN relay
    val p2pPacketsExchanged: Long = 0,
    val relayPacketsExchanged: Long = 0,

    // VDS server info
    val vdsCpuImpactHint: String = "Ожидание подключения WebRTC..."
)
