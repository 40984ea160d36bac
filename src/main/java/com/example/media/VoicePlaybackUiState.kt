package com.example.media

/** UI snapshot of voice message playback. */
data class VoicePlaybackUiState(
    val activeMessageId: Long? = null,
    val activeFilePath: String = "",
    val isLoading: Boolean = false,
    val isPlaying: Boolean = false,
    val currentPositionMs: Int = 0,
    val durationMs: Int = 0,
    val progressFraction: Float = 0f,
    val playbackSpeed: Float = 1.0f,
    val useEarpiece: Boolean = false,
    val isNearEar: Boolean = false,
    val errorMessage: String? = null
)
