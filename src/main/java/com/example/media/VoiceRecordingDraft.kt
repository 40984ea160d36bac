package com.example.media

/** Recorded voice clip with its waveform. */
data class VoiceRecordingDraft(
    val filePath: String,
    val durationSec: Int,
    val durationMs: Long,
    val waveformBars: List<Float>,
    val waveformCsv: String
)
