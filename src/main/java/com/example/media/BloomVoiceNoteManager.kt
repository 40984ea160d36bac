/*
 * Records voice notes into cache drafts, plays voice files through one MediaPlayer at a time, and
 * manages the on-disk voice store with its encrypted upload copies. Recording runs startRecording,
 * then stopRecordingToPreview or finishAndConsumeDraft, with a coroutine polling the recorder's
 * amplitude into recorderState. A finished draft is then moved into files storage and encrypted by
 * persistOutgoingVoiceFileAndEncrypt. Playback goes from togglePlayOrPause to startFilePlayback,
 * which builds a new player each time, while a polling loop and the seek, completion and
 * audio-focus callbacks write playbackState. Pause, stop and route changes all release the player;
 * resuming and rerouting build a new one at a saved position, with pendingSeekPosition,
 * playbackSession and the stored focus request shared across these paths.
 */
package com.example.media

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.PlaybackParams
import android.os.Build
import androidx.core.content.ContextCompat
import com.example.crypto.E2EECryptoEngine
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Fields are plain vars written by the public methods and by coroutines on the main dispatcher,
 * with no locking between them.
 */
class BloomVoiceNoteManager(
    private val context: Context
) {
    /**
     * SupervisorJob keeps a failing poll coroutine from cancelling the other one, and
     * Main.immediate runs both polling loops on the main thread; release() cancels this scope for
     * good.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Null when the service is unavailable; the audio focus helpers then return without doing
     * anything.
     */
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /**
     * Phase changes replace this state wholesale, while the polling loop only copies in new
     * elapsed time and bars.
     */
    private val _recorderState = MutableStateFlow(VoiceRecorderUiState())
    val recorderState: StateFlow<VoiceRecorderUiState> = _recorderState.asStateFlow()

    /**
     * Replaced wholesale when playback starts or fails, and copied field by field by the pause,
     * seek, stop and polling paths.
     */
    private val _playbackState = MutableStateFlow(VoicePlaybackUiState())
    val playbackState: StateFlow<VoicePlaybackUiState> = _playbackState.asStateFlow()

    private var mediaRecorder: MediaRecorder? = null
    private var recordingPollJob: Job? = null
    /**
     * Wall-clock start for elapsed time; elapsed is clamped to zero if the clock goes backwards.
     */
    private var recordingStartMs: Long = 0L
    /**
     * The draft currently written or previewed; it is cleared once handed out, so later releases
     * do not delete a file a caller now owns.
     */
    private var currentDraftFile: File? = null
    /**
     * Keeps every sample of the current take, not only the 28-bar window, so
     * stopRecordingToPreview can downsample the whole recording; it is cleared at each start.
     */
    private val amplitudeSamples = mutableListOf<Float>()

    private var mediaPlayer: MediaPlayer? = null
    private var playbackPollJob: Job? = null
    /**
     * Only the latest request is kept; releasePlayer and releaseRecorderInternal abandon it before
     * any new request overwrites it.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    /** Целевое смещение последнего seek, пока плеер его не подтвердил. */
    private var pendingSeekPosition: Int? = null

    /**
     * Монотонный счётчик сессий воспроизведения.
     *
     * Увеличивается при каждом действии пользователя: нажатии play/pause ([togglePlayOrPause]),
     * [pausePlayback] и [stopPlayback].
     */
    private var playbackSession: Long = 0L

    /** Optional global playlist hook (returns true = external auto-advance handled completion). */
    var onPlaybackCompleted: ((messageId: Long) -> Boolean)? = null

    /**
     * The first callback moves an active positive-id playback to the earpiece and marks it
     * near-ear; the second pauses, which also resets the route to the speaker. The controller is
     * started only for positive ids and stopped by pause, stop and finish.
     */
    private val proximity = VoiceProximityController(
        context,
        {
            val activeId = _playbackState.value.activeMessageId
            if (activeId != null && activeId > 0L) {
                _playbackState.update { it.copy(isNearEar = true) }
                changePlaybackRoute(useEarpiece = true)
            }
        },
        {
            pausePlayback()
        }
    )

    fun hasRecordAudioPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun clearRecorderError() {
        _recorderState.update { it.copy(errorMessage = null) }
    }

    /**
     * Cycles 1.0 to 1.5 to 2.0 and back to 1.0; any other stored speed falls back to 1.0. With no
     * player the speed is only stored, and the next startFilePlayback applies it.
     */
    fun cyclePlaybackSpeed() {
        val next = when (_playbackState.value.playbackSpeed) {
            1.0f -> 1.5f
            1.5f -> 2.0f
            else -> 1.0f
        }
        _playbackState.update { it.copy(playbackSpeed = next) }
        mediaPlayer?.let { player ->
            try {
                val wasPlaying = player.isPlaying
                // A nonzero speed in playback params starts a paused MediaPlayer, so a player that
                // was not playing is paused again right after; failures are ignored and the stored
                // speed still changes.
                player.playbackParams = PlaybackParams().setSpeed(next)
                if (!wasPlaying) {
                    player.pause()
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Returns false with an error message when permission is missing or the recorder fails to
     * prepare or start; otherwise it returns true and the phase is RECORDING.
     */
    fun startRecording(): Boolean {
        if (!hasRecordAudioPermission()) {
            _recorderState.update {
                it.copy(
                    errorMessage = "Разрешите доступ к микрофону для записи голосовых сообщений"
                )
            }
            return false
        }
        // Any playback is stopped, and the previous recorder and its draft files are discarded
        // before the new take begins.
        stopPlayback()
        releaseRecorderInternal(deleteDraft = true)

        val dir = File(context.cacheDir, "voice_drafts").apply { mkdirs() }
        val outFile = File(dir, "voice_draft_${System.currentTimeMillis()}.m4a")
        return try {
            // Focus is requested before the recorder is built; if anything below throws, the catch
            // path abandons it again through releaseRecorderInternal.
            requestAudioFocus(transientForRecording = true)
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
            // Assigned before prepare so the catch path can release this recorder and delete the
            // partial file.
            mediaRecorder = recorder
            currentDraftFile = outFile
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1)
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(64000)
                setOutputFile(outFile.absolutePath)
                prepare()
                start()
            }
            recordingStartMs = System.currentTimeMillis()
            amplitudeSamples.clear()
            // The bar window starts as 28 quiet bars of 0.14, so the UI has a full row before the
            // first sample arrives.
            _recorderState.value = VoiceRecorderUiState(
                phase = VoiceRecordingPhase.RECORDING,
                elapsedMs = 0L,
                liveAmplitudes = List(28) { 0.14f }
            )
            recordingPollJob = scope.launch {
                // Besides being cancelled, the loop ends on its own once the phase leaves
                // RECORDING.
                while (isActive && _recorderState.value.phase == VoiceRecordingPhase.RECORDING) {
                    val elapsed = (System.currentTimeMillis() - recordingStartMs).coerceAtLeast(0L)
                    val ampRaw = try {
                        mediaRecorder?.maxAmplitude ?: 0
                    } catch (_: Exception) {
                        0
                    }
                    // Тихий фон — минимальная полоса, иначе корень от нормализованного уровня.
                    val sample = if (ampRaw <= 80) {
                        0.14f
                    } else {
                        val normalized = (ampRaw / 22000f).coerceIn(0f, 1f)
                        sqrt(normalized).coerceIn(0.16f, 1f)
                    }
                    amplitudeSamples.add(sample)
                    val windowSize = 28
                    // Keeps the newest 28 samples; with fewer, the row is padded on the left with
                    // 0.14, so 5 samples become 23 pads followed by those 5.
                    val wave = if (amplitudeSamples.size >= windowSize) {
                        amplitudeSamples.takeLast(windowSize)
                    } else {
                        List(windowSize - amplitudeSamples.size) { 0.14f } + amplitudeSamples
                    }
                    _recorderState.update {
                        it.copy(elapsedMs = elapsed, liveAmplitudes = wave)
                    }
                    // At 80 ms per tick, about 12 samples per second go into amplitudeSamples.
                    delay(80L)
                }
            }
            true
        } catch (_: Exception) {
            releaseRecorderInternal(deleteDraft = true)
            _recorderState.value = VoiceRecorderUiState(
                phase = VoiceRecordingPhase.IDLE,
                errorMessage = "Не удалось начать запись с микрофона"
            )
            false
        }
    }

    /**
     * When not recording it returns the draft already in state, or null, so calling it twice
     * yields the same draft.
     */
    fun stopRecordingToPreview(): VoiceRecordingDraft? {
        if (_recorderState.value.phase != VoiceRecordingPhase.RECORDING) {
            return _recorderState.value.draft
        }
        recordingPollJob?.cancel()
        recordingPollJob = null
        val elapsed = (System.currentTimeMillis() - recordingStartMs).coerceAtLeast(0L)
        val recorder = mediaRecorder
        mediaRecorder = null
        // stopped turns false when stop() throws, which MediaRecorder does when no valid data was
        // captured; that marks the take invalid.
        var stopped = recorder != null
        try {
            recorder?.stop()
        } catch (_: Exception) {
            stopped = false
        } finally {
            try {
                recorder?.reset()
                recorder?.release()
            } catch (_: Exception) {
            }
        }
        abandonAudioFocus()
        val file = currentDraftFile
        // A take counts only if stop succeeded, the file exists with at least 256 bytes, and it
        // ran at least 450 ms; otherwise the file is deleted and the phase returns to IDLE with an
        // error.
        val valid = stopped && file != null && file.exists() && file.length() >= 256L && elapsed >= 450L
        if (!valid || file == null) {
            try {
                file?.delete()
            } catch (_: Exception) {
            }
            currentDraftFile = null
            _recorderState.value = VoiceRecorderUiState(
                phase = VoiceRecordingPhase.IDLE,
                errorMessage = "Запись слишком короткая. Удерживайте или говорите дольше 1 секунды."
            )
            return null
        }
        // Rounds to the nearest second with a minimum of 1: 1499 ms gives 1, 1500 ms gives 2, and
        // 450 ms gives 0, which is raised to 1.
        val durationSec = (((elapsed + 500L) / 1000L).toInt()).coerceAtLeast(1)
        val waveformSamples = downsampleAmplitudes(amplitudeSamples, targetSize = 28)
        // The CSV holds integer percents clamped to 12..100, so 0.14 becomes 14 and 0.5 becomes
        // 50.
        val waveform = waveformSamples.joinToString(",") { sample ->
            (sample * 100f).roundToInt().coerceIn(12, 100).toString()
        }
        val draft = VoiceRecordingDraft(
            filePath = file.absolutePath,
            durationSec = durationSec,
            durationMs = elapsed,
            waveformBars = waveformSamples,
            waveformCsv = waveform
        )
        _recorderState.value = VoiceRecorderUiState(
            phase = VoiceRecordingPhase.PREVIEW_READY,
            elapsedMs = elapsed,
            liveAmplitudes = waveformSamples,
            draft = draft
        )
        return draft
    }

    /**
     * Only playback under message id -1 is stopped here; playback of any other message continues
     * while the recorder and its draft files are discarded.
     */
    fun cancelRecordingOrDraft() {
        val messageId = _playbackState.value.activeMessageId
        if (messageId != null && messageId == -1L) {
            stopPlayback()
        }
        releaseRecorderInternal(deleteDraft = true)
        _recorderState.value = VoiceRecorderUiState(phase = VoiceRecordingPhase.IDLE)
    }

    /**
     * Hands the draft out and forgets it. currentDraftFile is cleared and the state is reset
     * without a draft, so later releaseRecorderInternal calls cannot delete the returned file. In
     * RECORDING it stops first and may return null for a take that is too short.
     */
    fun finishAndConsumeDraft(): VoiceRecordingDraft? {
        stopPlayback()
        val result = when (_recorderState.value.phase) {
            VoiceRecordingPhase.PREVIEW_READY -> _recorderState.value.draft
            VoiceRecordingPhase.RECORDING -> stopRecordingToPreview()
            VoiceRecordingPhase.IDLE -> null
        }
        currentDraftFile = null
        _recorderState.value = VoiceRecorderUiState(phase = VoiceRecordingPhase.IDLE)
        return result
    }

    /**
     * Flips the stored route; a file that is playing restarts on the new route from its current
     * position.
     */
    fun toggleEarpieceRouting() {
        changePlaybackRoute(useEarpiece = !_playbackState.value.useEarpiece)
    }

    /**
     * Tapping the message that is playing pauses it. Otherwise the file plays from the saved
     * position when that message is already active, or from 0 for a different one.
     */
    fun togglePlayOrPause(
        messageId: Long,
        audioFilePath: String,
        durationMs: Int,
        onPlaybackUnavailable: (() -> Unit)? = null
    ) {
        // For ids of 0 or below, any other active playback is stopped first; an equal id falls
        // through to the normal toggle.
        if (messageId <= 0L) {
            val currentId = _playbackState.value.activeMessageId
            if (currentId == null || currentId != messageId) {
                stopPlayback()
            }
        }
        val current = _playbackState.value
        // Every call advances the session counter, including calls that only pause, and
        // pausePlayback advances it again.
        playbackSession++
        if (current.activeMessageId == messageId && current.isPlaying) {
            pausePlayback()
            return
        }
        val file = audioFilePath.takeIf { it.isNotBlank() }?.let { File(it) }
        // A blank path or a missing or empty file stops playback. With a callback, the message is
        // shown loading with durationMs times 1000, at least 1000 (so 7 gives 7000), and the
        // callback runs; without one an error is shown.
        if (file == null || !file.exists() || file.length() == 0L) {
            stopPlayback()
            if (onPlaybackUnavailable != null) {
                _playbackState.value = VoicePlaybackUiState(
                    activeMessageId = messageId,
                    isLoading = true,
                    durationMs = (durationMs * 1000).coerceAtLeast(1000)
                )
                onPlaybackUnavailable()
                return
            }
            _playbackState.value = VoicePlaybackUiState(
                activeMessageId = messageId,
                errorMessage = "Аудиофайл недоступен"
            )
            return
        }
        val resumePosition = if (current.activeMessageId == messageId) {
            current.currentPositionMs
        } else {
            0
        }
        // durationMs is passed as durationSec and is used only when the player reports no
        // duration.
        startFilePlayback(
            messageId = messageId,
            file = file,
            durationSec = durationMs,
            useEarpiece = current.useEarpiece,
            speed = current.playbackSpeed,
            startPositionMs = resumePosition
        )
    }

    /**
     * Pausing releases the player entirely rather than calling pause(); only the position is kept,
     * and togglePlayOrPause resumes by building a new player and seeking there.
     */
    fun pausePlayback() {
        playbackSession++
        val freezePosition = pendingSeekPosition
            ?: runCatching { mediaPlayer?.currentPosition }.getOrNull()
            ?: _playbackState.value.currentPositionMs
        releasePlayer()
        proximity.stop()
        // The earpiece route and near-ear flag are dropped, so a resumed playback starts on the
        // media route.
        _playbackState.update {
            it.copy(
                isLoading = false,
                isPlaying = false,
                currentPositionMs = freezePosition,
                useEarpiece = false,
                isNearEar = false
            )
        }
    }

    /**
     * Ignored unless the message is active and a player exists, so a seek made while paused has no
     * effect. Example: fraction 0.5 on durationMs 30000 targets 15000, and fraction 1.3 is clamped
     * to 1.
     */
    fun seekToFraction(messageId: Long, fraction: Float) {
        val current = _playbackState.value
        if (current.activeMessageId != messageId) return
        val player = mediaPlayer ?: return
        val f = fraction.coerceIn(0f, 1f)
        val targetPos = (f * current.durationMs.coerceAtLeast(1)).roundToInt()
        try {
            // pendingSeek ставим до seekTo, чтобы poll-цикл сразу показывал целевую позицию.
            pendingSeekPosition = targetPos
            player.seekTo(targetPos)
            _playbackState.update { it.copy(currentPositionMs = targetPos, progressFraction = f) }
        } catch (_: Exception) {
        }
    }

    /**
     * Unlike pause, position and progress go back to 0; activeMessageId stays in the state.
     */
    fun stopPlayback() {
        playbackSession++
        releasePlayer()
        proximity.stop()
        _playbackState.update {
            it.copy(
                isLoading = false,
                isPlaying = false,
                currentPositionMs = 0,
                progressFraction = 0f,
                useEarpiece = false,
                isNearEar = false
            )
        }
    }

    /** Текущий id сессии воспроизведения. */
    fun getPlaybackSession(): Long = playbackSession

    /**
     * Used after completion. It releases the player and resets routing but, unlike stopPlayback,
     * leaves position, isLoading and the session counter unchanged.
     */
    fun finishPlaybackSequence() {
        releasePlayer()
        proximity.stop()
        _playbackState.update {
            it.copy(
                isPlaying = false,
                useEarpiece = false,
                isNearEar = false
            )
        }
    }

    /**
     * The draft file is kept because deleteDraft is false; after scope.cancel() no further loops
     * can run in this scope.
     */
    fun release() {
        stopPlayback()
        releaseRecorderInternal(deleteDraft = false)
        scope.cancel()
    }

    /**
     * Stops the recorder if there is one, ignoring stop() failures, then resets and releases it.
     * With deleteDraft, it deletes both the current draft file and the file named in the state's
     * draft, covering a take in progress and one already in preview.
     */
    private fun releaseRecorderInternal(deleteDraft: Boolean) {
        recordingPollJob?.cancel()
        recordingPollJob = null
        val recorder = mediaRecorder
        mediaRecorder = null
        try {
            recorder?.stop()
        } catch (_: Exception) {
        } finally {
            try {
                recorder?.reset()
                recorder?.release()
            } catch (_: Exception) {
            }
        }
        if (deleteDraft) {
            try {
                currentDraftFile?.delete()
            } catch (_: Exception) {
            }
            try {
                _recorderState.value.draft?.filePath?.let { path ->
                    File(path).delete()
                }
            } catch (_: Exception) {
            }
            currentDraftFile = null
        }
        // Focus is abandoned in every case, including when no recorder existed.
        abandonAudioFocus()
    }

    /**
     * mediaPlayer and pendingSeekPosition are cleared before the old player is torn down, so its
     * seek and completion listeners, which compare against mediaPlayer, ignore any late callbacks.
     */
    private fun releasePlayer() {
        playbackPollJob?.cancel()
        playbackPollJob = null
        val player = mediaPlayer
        mediaPlayer = null
        pendingSeekPosition = null
        if (player != null) {
            try {
                if (player.isPlaying) player.stop()
            } catch (_: Exception) {
            } finally {
                try {
                    player.reset()
                    player.release()
                } catch (_: Exception) {
                }
            }
        }
        abandonAudioFocus()
    }

    /**
     * Builds and prepares a new player on each call after releasing the previous one, which also
     * abandons focus before it is requested again.
     */
    private fun startFilePlayback(
        messageId: Long,
        file: File,
        durationSec: Int,
        useEarpiece: Boolean,
        speed: Float,
        startPositionMs: Int = 0
    ) {
        releasePlayer()
        try {
            requestAudioFocus(transientForRecording = false)
            val player = MediaPlayer()
            mediaPlayer = player
            // The earpiece route uses the voice-communication usage and the speaker route uses the
            // media usage; both declare speech content.
            player.setAudioAttributes(
                if (useEarpiece) {
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                } else {
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                }
            )
            player.setDataSource(file.absolutePath)
            // prepare() is synchronous, so the caller blocks until the file is ready.
            player.prepare()
            if (speed != 1f) {
                try {
                    player.playbackParams = PlaybackParams().setSpeed(speed)
                } catch (_: Exception) {
                }
            }
            // Если плеер не сообщил длительность, берём durationSec из сообщения/draft.
            val actualDurationMs = player.duration
                .takeIf { it > 0 }
                ?: (durationSec * 1000).coerceAtLeast(1000)
            player.setOnSeekCompleteListener {
                // Плеер подтвердил новую позицию — pendingSeek больше не нужен.
                if (mediaPlayer === player) pendingSeekPosition = null
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            player.setOnErrorListener { _, _, _ ->
                stopPlayback()
                _playbackState.update { state ->
                    state.copy(
                        errorMessage = "Не удалось воспроизвести голосовое сообщение"
                    )
                }
                true
            }
            player.setOnCompletionListener {
                // Completion учитываем только для текущего плеера, пока он числится играющим.
                if (mediaPlayer !== player || !_playbackState.value.isPlaying) return@setOnCompletionListener
                playbackPollJob?.cancel()
                _playbackState.update {
                    it.copy(
                        isPlaying = false,
                        currentPositionMs = 0,
                        progressFraction = 0f
                    )
                }
                // Positive ids are offered to onPlaybackCompleted. A true result leaves ending the
                // sequence to the hook, while false, a missing hook or a non-positive id finishes
                // it here.
                if (messageId > 0L) {
                    val advanced = onPlaybackCompleted?.invoke(messageId) == true
                    if (!advanced) finishPlaybackSequence()
                } else {
                    finishPlaybackSequence()
                }
            }
            // Start positions past the end are clamped to the last millisecond, so 40000 on a
            // 30000 ms file seeks to 29999. With no reported duration and durationSec 0, the 1000
            // ms fallback caps the target at 999.
            if (startPositionMs > 0) {
                val seekTarget = startPositionMs.coerceAtMost((actualDurationMs - 1).coerceAtLeast(0))
                pendingSeekPosition = seekTarget
                player.seekTo(seekTarget)
            }
            player.start()
            mediaPlayer = player
            // Replaces the state wholesale; isNearEar is carried over because the proximity
            // callback sets it just before a route change restarts playback here.
            _playbackState.value = VoicePlaybackUiState(
                activeMessageId = messageId,
                activeFilePath = file.absolutePath,
                isLoading = false,
                isPlaying = true,
                currentPositionMs = startPositionMs,
                durationMs = actualDurationMs,
                progressFraction = (startPositionMs.toFloat() / actualDurationMs.toFloat()).coerceIn(0f, 1f),
                playbackSpeed = speed,
                useEarpiece = useEarpiece,
                isNearEar = _playbackState.value.isNearEar
            )
            // Started only after start() and the assignment, because the loop exits at once when
            // mediaPlayer is null or not playing.
            startPlaybackProgressLoop()
            if (messageId > 0L) {
                proximity.start()
            }
        } catch (_: Exception) {
            // On any failure the partial player is released through stopPlayback, and the state is
            // replaced with an error for this message.
            stopPlayback()
            _playbackState.value = VoicePlaybackUiState(
                activeMessageId = messageId,
                errorMessage = "Не удалось воспроизвести голосовое сообщение"
            )
        }
    }

    /**
     * Polls every 60 ms and ends by itself once mediaPlayer is null or not playing, which covers
     * pause, stop and completion. Example: position 15000 of 30000 gives progress 0.5, and
     * durationMs is floored at 1 so the division never uses zero.
     */
    private fun startPlaybackProgressLoop() {
        playbackPollJob?.cancel()
        playbackPollJob = scope.launch {
            while (isActive) {
                val player = mediaPlayer ?: break
                if (!try {
                            player.isPlaying
                        } catch (_: Exception) {
                            false
                        }
                ) {
                    break
                }
                // Пока seek не подтверждён, показываем целевую позицию.
                val pos = pendingSeekPosition
                    ?: try {
                        player.currentPosition.coerceAtLeast(0)
                    } catch (_: Exception) {
                        0
                    }
                val dur = _playbackState.value.durationMs.coerceAtLeast(1)
                val progress = (pos.toFloat() / dur).coerceIn(0f, 1f)
                _playbackState.update {
                    it.copy(
                        currentPositionMs = pos,
                        progressFraction = progress,
                        isPlaying = true
                    )
                }
                delay(60L)
            }
        }
    }

    /**
     * The route flag is stored even when nothing plays, and a later togglePlayOrPause starts on
     * it. Only a file that is playing with a known path is restarted right away.
     */
    private fun changePlaybackRoute(useEarpiece: Boolean) {
        val current = _playbackState.value
        _playbackState.update { it.copy(useEarpiece = useEarpiece) }
        val messageId = current.activeMessageId ?: return
        val filePath = current.activeFilePath ?: return
        if (!current.isPlaying || filePath.isBlank()) return
        // Same priority as pausePlayback: pending seek target, then player position, then the last
        // state position.
        val resumeAt = pendingSeekPosition
            ?: runCatching { mediaPlayer?.currentPosition }.getOrNull()
            ?: current.currentPositionMs
        // The fallback duration comes from the state, so 30000 ms gives 30 and 500 ms gives 0,
        // which is raised to 1.
        val file = File(filePath)
        if (!file.exists()) return
        // proxy durationSec: достаточно для fallback; реальный durationMs будет прочитан из player
        startFilePlayback(
            messageId = messageId,
            file = file,
            durationSec = (current.durationMs / 1000).coerceAtLeast(1),
            useEarpiece = useEarpiece,
            speed = current.playbackSpeed,
            startPositionMs = resumeAt
        )
    }

    /**
     * Recording asks for exclusive transient focus and playback for plain transient focus. The new
     * request replaces the stored one, and any loss or transient loss calls pausePlayback.
     */
    private fun requestAudioFocus(transientForRecording: Boolean) {
        val manager = audioManager ?: return
        val gain = if (transientForRecording) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
        } else {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        }
        audioFocusRequest = AudioFocusRequest.Builder(gain)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener {
                if (it == AudioManager.AUDIOFOCUS_LOSS ||
                    it == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                ) {
                    pausePlayback()
                }
            }
            .build()
        try {
            // The result is not checked, so playback and recording go ahead whether focus is
            // granted or not.
            manager.requestAudioFocus(audioFocusRequest!!)
        } catch (_: Exception) {
        }
    }

    /**
     * Clearing the request in finally turns a second call into a no-op, even when abandoning
     * threw.
     */
    private fun abandonAudioFocus() {
        val manager = audioManager ?: return
        val request = audioFocusRequest ?: return
        try {
            manager.abandonAudioFocusRequest(request)
        } catch (_: Exception) {
        } finally {
            audioFocusRequest = null
        }
    }

    companion object {
        private const val LOCAL_VOICE_DIR = "voice_notes"

        /**
         * Приводит огибающую к фиксированному числу колонок для UI.
         */
        fun downsampleAmplitudes(normalized: List<Float>, targetSize: Int = 28): List<Float> {
            // An empty input yields targetSize bars of 0.22, and an input already of targetSize is
            // returned unchanged without the 0.14 floor.
            if (normalized.isEmpty()) return List(targetSize) { 0.22f }
            if (normalized.size == targetSize) return normalized
            val out = ArrayList<Float>(targetSize)
            for (i in 0 until targetSize) {
                // Bucket i spans size*i/target to size*(i+1)/target in integer math, so 56 samples
                // into 28 bars average pairs. With fewer samples than bars each bucket is widened
                // to one element, so for 10 samples bars 0 to 2 read sample 0 and bar 3 reads
                // sample 1.
                val from = (normalized.size * i) / targetSize
                val to = (normalized.size * (i + 1)) / targetSize
                val a = from
                val b = if (to < a + 1) a + 1 else to
                val safeB = if (b > normalized.size) normalized.size else b
                val segAvg = normalized.subList(a, safeB).average().toFloat()
                out += segAvg.coerceIn(0.14f, 1f)
            }
            return out
        }

        /**
         * Returns the file only when its canonical parent is exactly dir, so a name containing a
         * separator or .. that resolves elsewhere gives null, as does a canonicalization failure.
         */
        private fun fileInDir(dir: File, name: String): File? {
            val f = File(dir, name)
            val inside = runCatching { f.canonicalFile.parentFile == dir.canonicalFile }.getOrDefault(false)
            return if (inside) f else null
        }

        /**
         * Files of 128 bytes or less count as absent.
         */
        fun getLocalVoiceFileIfPresent(context: Context, attachmentId: String): File? {
            if (attachmentId.isBlank()) return null
            val f = fileInDir(File(context.filesDir, LOCAL_VOICE_DIR), "$attachmentId.m4a") ?: return null
            if (!f.exists() || f.length() <= 128L) return null
            return f
        }

        /**
         * Переносит записанный черновик в локальное хранилище голосовых и сохраняет рядом
         * зашифрованную копию (.upload) для отправки.
         */
        fun persistOutgoingVoiceFileAndEncrypt(
            context: Context,
            draftPath: String,
            chatId: String,
            attachmentId: String
        ): Triple<File, String, String>? {
            // The whole draft is read into memory and encrypted with associated data voice:chatId,
            // which decryptAndSaveRemoteVoiceFile must repeat for the same chat.
            val srcFile = File(draftPath)
            if (!srcFile.exists() || srcFile.length() == 0L) return null
            return try {
                val plain = srcFile.readBytes()
                val aad = "voice:$chatId"
                val (nonceB64, cipherB64) = E2EECryptoEngine.encryptBytes(plain, aad)
                val dir = File(context.filesDir, LOCAL_VOICE_DIR).apply { mkdirs() }
                // A rejected attachmentId returns null before anything is written, leaving the
                // draft where it was.
                val cachedOgg = fileInDir(dir, "$attachmentId.m4a") ?: return null
                val pendingUpload = fileInDir(dir, "$attachmentId.upload") ?: return null
                // The .upload file holds the cipher text on the first line and the nonce on the
                // second, the layout getPendingEncryptedUpload splits.
                val meta = "$cipherB64\n$nonceB64"
                FileOutputStream(pendingUpload).use { it.write(meta.toByteArray(Charsets.UTF_8)) }
                // The plaintext copy goes under the .m4a name so local playback reads it without
                // decrypting; overwrite replaces an earlier file with the same id.
                srcFile.copyTo(cachedOgg, overwrite = true)
                try {
                    srcFile.delete()
                } catch (_: Exception) {
                }
                // Returns the stored plaintext file, then the nonce, then the cipher text; any
                // exception gives null.
                Triple(cachedOgg, nonceB64, cipherB64)
            } catch (_: Exception) {
                null
            }
        }

        fun getPendingEncryptedUploadFile(context: Context, attachmentId: String): File? {
            // Ids are limited to letters, digits, underscore and dash, and ids starting with a_
            // are looked up under attachments instead of voice_notes.
            if (!attachmentId.matches(Regex("[a-zA-Z0-9_-]+"))) return null
            val dirName = if (attachmentId.startsWith("a_")) "attachments" else LOCAL_VOICE_DIR
            val dir = File(context.filesDir, dirName)
            val f = File(dir, "$attachmentId.upload")
            // Directories and files of 2 bytes or less count as no pending upload.
            if (!f.isFile || f.length() <= 2L) return null
            return f
        }

        fun getPendingEncryptedUpload(context: Context, attachmentId: String): Pair<String, String>? {
            val f = getPendingEncryptedUploadFile(context, attachmentId) ?: return null
            val text = f.readText()
            val nl = text.indexOf('\n')
            // nl of 0 means an empty cipher line and -1 means no newline; both give null.
            if (nl <= 0) return null
            return text.substring(nl + 1) to text.substring(0, nl) // nonceB64, cipherB64
        }

        fun decryptAndSaveRemoteVoiceFile(
            context: Context,
            chatId: String,
            attachmentId: String,
            nonceB64: String,
            cipherB64: String
        ): File? {
            // Any blank argument returns null before the directory is touched.
            if (nonceB64.isBlank() || cipherB64.isBlank() || attachmentId.isBlank()) return null
            val dir = File(context.filesDir, LOCAL_VOICE_DIR).apply { mkdirs() }
            val out = fileInDir(dir, "$attachmentId.m4a") ?: return null
            // An existing local file above 256 bytes is returned as it is, without decrypting, so
            // repeated calls reuse it.
            if (out.exists() && out.length() > 256L) return out
            val plain = E2EECryptoEngine.decryptBytes(cipherB64, nonceB64, "voice:$chatId")
            // An empty decryption result is treated as failure, and nothing is written.
            if (plain.isEmpty()) return null
            return try {
                out.writeBytes(plain)
                out
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Counts regular files in voice_notes, including .upload copies, and sums their sizes; a
         * missing directory gives 0 and 0.
         */
        fun getVoiceStorageSummary(context: Context): Pair<Int, Long> {
            val dir = File(context.filesDir, LOCAL_VOICE_DIR)
            val files = (dir.listFiles() ?: emptyArray<File>()).filter { it.isFile }
            val bytes = files.sumOf { it.length() }
            return files.size to bytes
        }

        /**
         * Удаляет локальные голосовые файлы, имя которых (без расширения) не входит в
         * [keepAttachmentIds], и все черновики записи. Возвращает число удалённых файлов.
         */
        fun clearCachedVoiceFiles(
            context: Context,
            keepAttachmentIds: Set<String> = emptySet()
        ): Int {
            var deleted = 0
            val dir = File(context.filesDir, LOCAL_VOICE_DIR)
            (dir.listFiles() ?: emptyArray<File>()).forEach { f ->
                if (!f.isFile) return@forEach
                // Only the last extension is dropped, so id.m4a and id.upload share the base id
                // and keeping an id protects both; with the default empty set every file is
                // deleted.
                val base = f.name.substringBeforeLast(".")
                val shouldDrop = base !in keepAttachmentIds
                if (shouldDrop && f.delete()) deleted++
            }
            // Drafts in the cache folder are deleted regardless of keepAttachmentIds.
            val draftDir = File(context.cacheDir, "voice_drafts")
            (draftDir.listFiles() ?: emptyArray<File>()).forEach { f ->
                if (f.isFile && f.delete()) deleted++
            }
            // The count includes only successful deletions, from both folders.
            return deleted
        }
    }
}
