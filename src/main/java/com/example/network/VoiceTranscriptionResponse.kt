/*
 * Transcription outcome: an ok flag, with text and error both defaulting to empty strings.
 */
package com.example.network

data class VoiceTranscriptionResponse(
    val ok: Boolean,
    val text: String = "",
    val error: String = ""
)
