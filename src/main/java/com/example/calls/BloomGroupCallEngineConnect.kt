/*
 * Starts or joins an end-to-end encrypted group call for a chat and brings up the LiveKit room
 * that carries it. The server call summary is parsed first and used to derive the media key; then
 * the room is built, TURN servers are fetched, the foreground service is started and the room is
 * connected. Two steps check that the coroutine is still active and that `ticket` still equals
 * `generation`, so a superseded attempt returns early. Any non-cancellation failure tears the room
 * down, leaves the call and publishes a user-facing error to the shared state.
 */
package com.example.calls

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.example.crypto.E2EECryptoEngine
import com.example.data.ChatEntity
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import io.livekit.android.ConnectOptions
import io.livekit.android.LiveKit
import io.livekit.android.RoomOptions
import io.livekit.android.e2ee.E2EEOptions
import io.livekit.android.room.participant.AudioTrackPublishDefaults
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.VideoCaptureParameter
import io.livekit.android.room.track.VideoEncoding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import livekit.org.webrtc.PeerConnection
import org.json.JSONObject

internal suspend fun BloomGroupCallEngine.connectCall(
    callScope: CoroutineScope,
    chat: ChatEntity,
    video: Boolean,
    ticket: Int,
    mic: Boolean,
) {
    // Set only once the server has returned a call, so the failure path knows whether a `/leave`
    // (and a capacity probe) is needed.
    var connectedCall: GroupCallSummary? = null
    runCatching {
        // `callId` is added only when a specific call was requested; otherwise the server is asked
        // to start a new one.
        val body = JSONObject().put("chatId", chat.id).put("isVideo", video).put("keyEpoch", E2EECryptoEngine.getKeyGeneration(chat.id)).apply { requestedId?.let { put("callId", it) } }
        val joined = GroupCallApi.request(base(), if (requestedId == null) "/start" else "/join", body)
        val call = GroupCallSummary.parse(joined.getJSONObject("call")); connectedCall = call
        mutable.update { it.copy(call = call) }
        // The key is derived from the server's epoch and call id. A mismatch with `generation`
        // means a newer attempt has begun, so this one stops quietly without reaching `onFailure`.
        val key = E2EECryptoEngine.groupCallKey(chat.id, call.keyEpoch, call.id); callScope.ensureActive(); if (ticket != generation) return
        io.livekit.android.LiveKit.init(app)
        // Video is captured at 640x360, 20 fps, and published as H.264 simulcast capped at 650
        // kbps; audio uses 24 kbps with DTX and RED.
        val options = RoomOptions(adaptiveStream = true, dynacast = true, e2eeOptions = E2EEOptions(key), videoTrackCaptureDefaults = LocalVideoTrackOptions(position = if (state.value.frontCamera) CameraPosition.FRONT else CameraPosition.BACK, captureParams = VideoCaptureParameter(width = 640, height = 360, maxFps = 20)), videoTrackPublishDefaults = VideoTrackPublishDefaults(videoEncoding = VideoEncoding(maxBitrate = 650_000, maxFps = 20), videoCodec = "h264", simulcast = true), audioTrackPublishDefaults = AudioTrackPublishDefaults(dtx = true, red = true, audioBitrate = 24_000))
        val room = LiveKit.create(app, options); this.room = room
        // TURN entries are converted to WebRTC ice servers and handed to `room.connect`.
        val ice = BloomServerClient.fetchTurnIceServers(base(), owner()).iceServers.map { PeerConnection.IceServer.builder(it.urls).setUsername(it.username).setPassword(it.credential).createIceServer() }
        // Give the foreground service up to 4 seconds to come up before connecting
        val serviceIntent = Intent(app, BloomGroupCallService::class.java); app.startForegroundService(serviceIntent); withTimeoutOrNull(4_000L) { while (!BloomGroupCallService.running) delay(100) }; room.connect(joined.getString("url"), joined.getString("token"), ConnectOptions(iceServers = ice)); callScope.ensureActive(); if (ticket != generation) return; ownSid = room.localParticipant.sid.value
        // A failed microphone or camera does not abort the call; the matching state flag is
        // cleared and an error is shown instead.
        if (mic && runCatching { room.localParticipant.setMicrophoneEnabled(true) }.isFailure) mutable.update { it.copy(microphone = false, error = "Микрофон недоступен. Можно слушать разговор") }
        if (video) runCatching { room.localParticipant.setCameraEnabled(true) }.onFailure { mutable.update { state -> state.copy(camera = false, error = "Камера недоступна") } }
        // Every 4 seconds the monitor suggests low-data mode when the active network is not Wi-Fi
        // and more than 4 remote participants are present, e.g. 5 on cellular gives true, 4 gives
        // false.
        mutable.update { it.copy(call = call, connecting = false) }; weakVideo = false; weakSince = 0; healthySince = 0; monitor = scope.launch { while (isActive) { delay(4_000); val wifi = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getNetworkCapabilities((app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true; val active = room.remoteParticipants.size; mutable.update { it.copy(suggestLowData = !wifi && active > 4) } } }
        // Tiles, speaking flags and the weak-link video pause follow the room from here on.
        scope.launch { connectLoop(this, room) }
    }.onFailure { error ->
        if (error is CancellationException || error !is Exception) throw error
        // Safe calls are needed because the failure may happen before the room was created.
        GroupCallRenderers.release(room); room?.disconnect(); room?.release(); room = null; app.stopService(Intent(app, BloomGroupCallService::class.java))
        suspend fun leave(call: GroupCallSummary) = runCatching { GroupCallApi.request(base(), "/leave", JSONObject().put("chatId", chat.id).put("callId", call.id).put("participantSid", ownSid)) }
        connectedCall?.let { call -> leave(call) }
        // Re-joining tells whether the call has no free seats left; a probe that gets in leaves again.
        val overflow = connectedCall?.let { call -> if (error !is BloomApiException) runCatching { GroupCallApi.request(base(), "/join", JSONObject().put("chatId", chat.id).put("callId", call.id)) }.onSuccess { leave(call) }.exceptionOrNull() as? BloomApiException else null }
        val roomFull = overflow?.code == "ROOM_FULL"
        // The full-call text wins when the probe or the error message points to capacity; API
        // errors show the server's message; anything else gets a generic retry text.
        val message = if (roomFull) "В звонке уже 6 участников" else if (error is BloomApiException) error.message else if (error.message.orEmpty().contains("maximum", ignoreCase = true) || error.message.orEmpty().contains("room full", ignoreCase = true)) "В звонке уже 6 участников" else "Не удалось подключиться. Проверьте соединение и попробуйте ещё раз"
        // An ended call is forgotten, so `canStart` becomes true and the next attempt goes to
        // `/start`.
        if (error is BloomApiException && error.code == "CALL_ENDED") requestedId = null
        mutable.update { it.copy(call = null, failed = true, canStart = requestedId == null, connecting = false, tiles = emptyList(), error = message) }
    }
}
