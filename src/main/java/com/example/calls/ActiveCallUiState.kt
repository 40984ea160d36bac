package com.example.calls

/**
 * The default instance stands for no call: empty ids, phase IDLE and zero duration. Its defaults
 * keep isSpeakerOn true in step with activeAudioRoute SPEAKERPHONE, which is listed in
 * availableAudioRoutes, so changing one default alone leaves them disagreeing.
 */
data class ActiveCallUiState(
    val callId: String = "",
    val chatId: String = "",
    val peerName: String = "",
    val peerPhone: String = "",
    val isVideoCall: Boolean = false,
    val isIncoming: Boolean = false,
    val phase: CallConnectionPhase = CallConnectionPhase.IDLE,
    val durationSeconds: Int = 0,
    val isMuted: Boolean = false,
    val isLocalVideoEnabled: Boolean = false,
    val isSpeakerOn: Boolean = true,
    val activeAudioRoute: CallAudioRoute = CallAudioRoute.SPEAKERPHONE,
    val availableAudioRoutes: List<CallAudioRoute> = listOf(CallAudioRoute.EARPIECE, CallAudioRoute.SPEAKERPHONE),
    val isProximityNear: Boolean = false,
    /** Whether the audio hardware session of the call is running. */
    val isHardwareRouteReady: Boolean = false,
    val isFrontCamera: Boolean = true,
    /** WebRTC ICE transport policy is RELAY (TURN only). */
    val forceTurnRelay: Boolean = false,
    val remoteVideoEnabled: Boolean = false,
    val remoteMuted: Boolean = false,
    val hasRemoteVideoFrames: Boolean = false,
    val isLocalVideoExpandedInMain: Boolean = false,
    val floatingWindowNormX: Float = 1f,
    val floatingWindowNormY: Float = 1f,
    val hasCustomFloatingPosition: Boolean = false,
    /** E2EE эмодзи. */
    val e2eeEmojis: String = "🔒 🛡️ ✨ 🔑",
    /**
     * Подпись транспорта WebRTC: кодеки (H.264/Opus) + DTLS-SRTP.
     */
    val iceTransportSummary: String = "WebRTC H.264/Opus (DTLS-SRTP • api.calls.example)",
    val stats: CallMediaStats = CallMediaStats(),
    /** The engine's last progress line (ICE checks, restarts, answer). */
    val statusText: String = "",
)
