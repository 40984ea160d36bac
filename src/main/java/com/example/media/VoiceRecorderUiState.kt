package com.example.media

/** UI snapshot of voice recording. */
data class VoiceRecorderUiState(
    val phase: VoiceRecordingPhase = VoiceRecordingPhase.IDLE,
    val elapsedMs: Long = 0L,
    val liveAmplitudes: List<Float> = emptyList(),
    val draft: VoiceRecordingDraft? = null,
    val errorMessage: String? = null
)
