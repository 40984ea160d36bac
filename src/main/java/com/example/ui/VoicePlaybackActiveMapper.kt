/*
 * Turns a voice playback state flow into a boolean flow that is true while audio plays or the
 * device is near the ear. Each upstream state maps to exactly one value, repeats included.
 */
package com.example.ui

import com.example.media.VoicePlaybackUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VoicePlaybackActiveMapper(
    private val source: Flow<VoicePlaybackUiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<VoicePlaybackUiState> {
        override suspend fun emit(value: VoicePlaybackUiState) {
            // Being near the ear alone yields true even when nothing is playing.
            downstream.emit(value.isPlaying || value.isNearEar)
        }
    }
}
