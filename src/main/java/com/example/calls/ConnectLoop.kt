/*
 * Polls a LiveKit room every 300 ms while the scope is active and the engine still holds this same
 * room, and leaves the call once the room is disconnected. Each pass times how long local
 * connection quality has been poor or healthy. It pauses the camera after more than 6 s of weak
 * quality and brings it back after more than 10 s of good quality. It then rebuilds the
 * participant tiles and the status notice in the shared state; camera switches go through the
 * controls mutex.
 */
package com.example.calls

import android.os.SystemClock
import io.livekit.android.room.Room
import io.livekit.android.room.participant.ConnectionQuality
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

internal suspend fun BloomGroupCallEngine.connectLoop(scope: CoroutineScope, room: io.livekit.android.room.Room) {
    // The identity comparison ends this loop once the engine moves to another room, so an old loop
    // stops touching shared state.
    while (scope.isActive && this.room === room) {
        if (room.state == Room.State.DISCONNECTED) {
            leave("Звонок завершён")
            return
        }
        // Only a non-blank sid overwrites ownSid.
        room.localParticipant.sid.value.takeIf(String::isNotBlank)?.let { ownSid = it }
        val now = SystemClock.elapsedRealtime()
        val localQuality = room.localParticipant.connectionQuality
        val lowQuality = localQuality == ConnectionQuality.POOR || localQuality == ConnectionQuality.LOST
        // A value of zero means no run is under way, and each branch clears the other timer.
        if (lowQuality) {
            healthySince = 0L
            if (weakSince == 0L) weakSince = now
        } else {
            weakSince = 0L
            if (healthySince == 0L) healthySince = now
        }
        // For example, if quality turns poor at t=0, the check at t=6300 sees 6300 > 6000 and sets
        // weakVideo; brief recoveries don't undo it.
        if (!weakVideo && weakSince > 0L && now - weakSince > 6_000L) {
            weakVideo = true
        }
        if (weakVideo && healthySince > 0L && now - healthySince > 10_000L) {
            weakVideo = false
        }
        // state.camera keeps the user's choice, so weak video or a hidden app only change what is
        // published.
        val targetCameraOn = state.value.camera && !weakVideo && appVisible
        if (room.localParticipant.isCameraEnabled() != targetCameraOn) {
            controls.withLock {
                runCatching {
                    // A refused switch throws.
                    room.localParticipant.setCameraEnabled(targetCameraOn)
                }.onFailure {
                    // Clearing camera makes the target false on the next pass, so a refused switch
                    // is not retried every 300 ms.
                    mutable.update { value ->
                        value.copy(camera = false, error = "Не удалось включить камеру")
                    }
                }
            }
        }
        val participants = listOf(room.localParticipant) + room.remoteParticipants.values
        val tiles = participants.map { participant ->
            val identity = participant.identity?.value.orEmpty()
            val self = participant === room.localParticipant
            val member = members.firstOrNull { it.phone == identity }
            GroupCallTile(
                identity = identity,
                name = if (self) "Вы" else member?.name?.ifBlank { member.username } ?: participant.name ?: "Участник",
                avatar = if (self) ownAvatar() else member?.avatarKey ?: "aurora_blue",
                local = self,
                muted = !participant.isMicrophoneEnabled(),
                speaking = participant.isSpeaking,
                video = if (participant.isCameraEnabled()) {
                    // The video stays null if the camera publication has no video track yet.
                    participant.getTrackPublication(Track.Source.CAMERA)?.track as? VideoTrack
                } else {
                    null
                },
            )
        }
        mutable.update { state ->
            val statusText = when {
                // The reconnecting notice wins over the weak-video one, and null clears any
                // earlier notice.
                room.state == Room.State.RECONNECTING -> "Восстанавливаем соединение"
                weakVideo && state.camera -> "Видео приостановлено из-за слабой связи"
                else -> null
            }
            state.copy(
                tiles = tiles,
                notice = statusText,
            )
        }
        delay(300)
    }
}
