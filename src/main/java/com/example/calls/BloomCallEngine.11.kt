/*
 * Holds a LiveKit call engine's shared state: a UI state flow, concurrent string-keyed maps for
 * codes and fallback retry plans, a mutex, and a video sink binding map with its own lock object.
 */
package com.example.calls

import android.content.Context
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack

/** Moteur d'appel LiveKit (LK). */
class BloomCallEngine(
    private val context: Context,
    private val blePeerMacProvider: (String) -> String?
) {
    /**
     * These companion fields are shared by every engine instance and are plain vars without
     * synchronization.
     */
    companion object {
        var audioProcessingEnabled = true
        var onIceServersEnriched: ((org.json.JSONObject) -> Unit)? = null
    }
    val codeBySignalKey = ConcurrentHashMap<String, Long>()

    private val _callState = kotlinx.coroutines.flow.MutableStateFlow(ActiveCallUiState())

    val verifiedCodePushDebounceMutex = kotlinx.coroutines.sync.Mutex()
    val fallbackRetryPlanByKey = ConcurrentHashMap<String, List<String>>()
    val fallbackRetryIndexByKey = ConcurrentHashMap<String, Int>()
    /**
     * Keys match by reference, not equals, and IdentityHashMap itself is not synchronized.
     */
    private val activeUiSinkBindings = IdentityHashMap<VideoSink, VideoTrack?>()
    private val uiSinkLock = Any()
}
