/*
 * Runs one group call at a time, covering a camera preview before joining, the LiveKit room
 * connection, media toggles, invitations and leaving. Every method publishes UI state through one
 * MutableStateFlow of GroupCallUi, and busy, derived from that state, blocks a new prepare or
 * connect while a call is active or connecting. The expected order is prepare, then an optional
 * startPreview, then connect, which frees the preview before joining; leave tears everything down.
 * A generation counter, bumped by connect and leave, lets a finished connect attempt see that it
 * was superseded. Mic and camera toggles are serialized through one mutex.
 */
package com.example.calls

import android.app.Application
import android.content.Intent
import com.example.data.ChatEntity
import com.twilio.audioswitch.AudioDevice
import io.livekit.android.LiveKit
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.room.Room
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoCaptureParameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

internal class BloomGroupCallEngine(
    internal val app: Application,
    internal val scope: CoroutineScope,
    internal val base: () -> String,
    internal val owner: () -> String,
    private val ownName: () -> String,
    internal val ownAvatar: () -> String,
) {
    internal val mutable = MutableStateFlow(GroupCallUi())
    val state = mutable.asStateFlow()
    /**
     * Serializes toggleMic and toggleCamera so reading the current flag and applying its negation
     * cannot interleave between two quick taps.
     */
    internal val controls = Mutex()
    var room: Room? = null
        internal set
    var previewRoom: Room? = null
        private set
    private var previewTrack: LocalVideoTrack? = null
    private var connectJob: Job? = null
    internal var monitor: Job? = null
    internal var members: List<com.example.network.GroupMember> = emptyList()
    internal var requestedId: String? = null
    /**
     * Compared against the attempt number captured in connect; any mismatch means a newer connect
     * or a leave happened, and the old result is dropped.
     */
    internal var generation = 0
    internal var ownSid = ""
    internal var appVisible = true
    internal var weakSince = 0L
    internal var healthySince = 0L
    internal var weakVideo = false
    val busy get() = state.value.call != null || state.value.connecting

    fun prepare(
        chat: ChatEntity,
        camera: Boolean,
        id: String? = null,
        nextMembers: List<com.example.network.GroupMember> = emptyList(),
    ) {
        // An active or connecting call is brought to the front instead of being replaced.
        if (busy) { show(); return }
        releasePreview()
        members = nextMembers
        requestedId = id
        // Replaces the whole state; starting is true only when no id was passed, so prepare(chat,
        // true) sets it and prepare(chat, true, "x") does not.
        mutable.value = GroupCallUi(prejoin = true, chat = chat, visible = true, camera = camera, starting = id == null)
    }

    fun setPreviewCamera(enabled: Boolean) = mutable.update { it.copy(camera = enabled) }
    fun setPreviewMic(enabled: Boolean) = mutable.update { it.copy(microphone = enabled) }
    fun dismissPreview() {
        if (busy) return
        releasePreview(); mutable.value = GroupCallUi()
    }
    fun show() = mutable.update { it.copy(visible = true) }
    fun minimize() = mutable.update { it.copy(visible = false) }
    fun startPreview() {
        // Returns early if a preview track already exists or the camera flag is off, so repeated
        // calls build one preview.
        if (previewTrack != null || !state.value.camera) return
        runCatching {
            val preview = LiveKit.create(app); previewRoom = preview
            val track = preview.localParticipant.createVideoTrack(
                options = LocalVideoTrackOptions(
                    captureParams = VideoCaptureParameter(640, 360, 20),
                    position = if (state.value.frontCamera) CameraPosition.FRONT else CameraPosition.BACK,
                )
            )
            track.startCapture(); previewTrack = track
            mutable.update {
                it.copy(tiles = listOf(GroupCallTile(owner(), "Вы", ownAvatar(), true, !it.microphone, false, track)))
            }
        }.onFailure {
            // Any failure while creating or starting the track frees the partial preview and turns
            // the camera flag off, leaving audio-only joining possible.
            releasePreview(); mutable.update { current ->
                current.copy(camera = false, tiles = emptyList(), error = "Камера недоступна. Можно подключиться без видео")
            }
        }
    }

    fun onAppVisible(value: Boolean) {
        appVisible = value
        mutable.update { it.copy(foreground = value) }
        // Backgrounding during prejoin stops the preview and clears its tile; startPreview must
        // run again to restore it.
        if (!value && state.value.prejoin) {
            releasePreview()
            mutable.update { it.copy(tiles = emptyList()) }
        }
    }

    fun flipCamera() {
        // Prefers the camera track published in the live room, falls back to the preview track,
        // and does nothing with neither.
        val local = room?.localParticipant?.getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack
            ?: previewTrack ?: return
        // frontCamera flips only after a successful switch, so the flag follows the device.
        if (runCatching { local.switchCamera() }.isSuccess) {
            mutable.update { it.copy(frontCamera = !it.frontCamera) }
        }
    }

    fun connect(microphone: Boolean, camera: Boolean) {
        // A second connect while one runs, or while a call is active, is ignored.
        if (connectJob?.isActive == true || busy) return
        val chat = state.value.chat ?: return
        // With generation at 3 this attempt is 4; a leave during the attempt moves generation to
        // 5, so the coroutine returns without touching state.
        val attempt = ++generation
        releasePreview()
        mutable.update {
            it.copy(
                prejoin = false, connecting = true, microphone = microphone,
                camera = camera, tiles = emptyList(), error = null,
            )
        }
        connectJob = scope.launch {
            // connectCall asks the server for the call, then creates, stores and connects the room;
            // it shows its own failures.
            val result = runCatching { connectCall(this, chat, camera, attempt, microphone) }
            // A later connect or leave has superseded this attempt.
            if (attempt != generation) return@launch
            result.onSuccess { mutable.update { it.copy(connecting = false) } }
                .onFailure { leave("Не удалось подключиться к звонку") }
        }
    }

    fun invite(phones: Set<String>) {
        val current = state.value.call ?: return
        scope.launch {
            // The response is discarded; on failure an error already shown is kept and the invite
            // text is used only when none is set.
            runCatching {
                GroupCallApi.request(base(), "/invite", JSONObject()
                    .put("chatId", current.chatId)
                    .put("callId", current.id)
                    .put("phones", JSONArray(phones.toList()))) as JSONObject
            }.onFailure { mutable.update { it.copy(error = it.error ?: "Не удалось отправить приглашение") } }
        }
    }

    fun leave(error: String? = null) {
        val current = state.value.call
        // The sid is captured before clearing so the server request below still names the
        // departing participant.
        val currentSid = ownSid
        ownSid = ""
        // Makes any running connect attempt discard its result when it finishes.
        generation++
        connectJob?.cancel(); monitor?.cancel(); monitor = null
        releasePreview()
        GroupCallRenderers.release(room)
        room?.disconnect(); room?.release(); room = null
        app.stopService(Intent(app, BloomGroupCallService::class.java))
        // Resets all UI fields to defaults, keeping only the passed error.
        mutable.value = GroupCallUi(error = error)
        // Tell the server about the departure; failures are ignored.
        if (current != null) scope.launch {
            runCatching {
                GroupCallApi.request(base(), "/leave", JSONObject()
                    .put("chatId", current.chatId)
                    .put("callId", current.id)
                    .put("participantSid", currentSid))
            }
        }
    }

    fun toggleMic() {
        scope.launch {
            controls.withLock {
                val current = room ?: return@launch
                // Negates the published flag, so the toggle follows the state rather than the
                // participant's actual track.
                val next = !state.value.microphone
                if (runCatching {
                        BloomGroupCallService.refresh()
                        // A switch the participant refuses throws, and the state keeps the old value.
                        current.localParticipant.setMicrophoneEnabled(next)
                    }.isSuccess) {
                    mutable.update { it.copy(microphone = next) }
                }
            }
        }
    }

    fun toggleCamera() {
        scope.launch {
            controls.withLock {
                val current = room ?: return@launch
                val next = !state.value.camera
                if (runCatching {
                        BloomGroupCallService.refresh()
                        // The track is enabled only if requested, video is not weak and the app is
                        // visible, yet the state stores the requested value, so toggling while
                        // backgrounded records camera = true with the camera still off.
                        current.localParticipant.setCameraEnabled(next && !weakVideo && appVisible)
                    }.isSuccess) {
                    mutable.update { it.copy(camera = next) }
                } else mutable.update {
                    it.copy(error = "Не удалось включить камеру")
                }
            }
        }
    }

    /**
     * Empty when there is no room or its audio handler is not an AudioSwitchHandler.
     */
    fun audioDevices(): List<AudioDevice> = (room?.audioHandler as? AudioSwitchHandler)?.availableAudioDevices.orEmpty()

    fun selectAudio(index: Int) {
        val handler = room?.audioHandler as? AudioSwitchHandler ?: return
        // An index outside the list passes null to selectDevice.
        handler.selectDevice(handler.availableAudioDevices.getOrNull(index))
    }

    /**
     * Clears both preview fields so a later startPreview builds a fresh room and track.
     */
    fun releasePreview() {
        GroupCallRenderers.release(previewRoom)
        previewTrack?.stopCapture(); previewTrack?.dispose(); previewTrack = null
        previewRoom?.release(); previewRoom = null
    }

    /**
     * Same as leave with no error message.
     */
    fun release() = leave()
}
