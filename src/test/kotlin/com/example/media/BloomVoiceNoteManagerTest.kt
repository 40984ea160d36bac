/*
 * Covers BloomVoiceNoteManager. An outgoing draft is moved into local storage and encrypted for
 * upload with the chat key, and the matching download is decrypted through BloomAttachmentManager
 * into the place the voice lookup reads. Amplitude lists are resampled to a fixed bar count. The
 * playback and recorder state flows react to play, pause, seek, speed and a missing permission.
 * ShadowMediaPlayer supplies the player's duration, and the main looper must be idled for
 * preparation to finish.
 */
package com.example.media

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import java.io.File
import javax.crypto.KeyGenerator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomVoiceNoteManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun draftIsStoredEncryptedForUploadAndDownloadedCopyDecrypts() {
        val master = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        E2EECryptoEngine.configure(context, LocalCryptoVault(context, master))
        E2EECryptoEngine.setOwner("+77010000001")
        E2EECryptoEngine.installChatKey("chat-7", 1, E2EECryptoEngine.newChatKey())
        val audio = ByteArray(4000) { (it % 97).toByte() }
        val draft = File(context.cacheDir, "voice_drafts/voice_draft_1.m4a").apply { parentFile!!.mkdirs(); writeBytes(audio) }

        // The result holds the plain local copy, the nonce and the cipher bytes, and the draft
        // itself is moved away.
        val (local, nonce, cipher) = BloomVoiceNoteManager.persistOutgoingVoiceFileAndEncrypt(context, draft.path, "chat-7", "v_1")!!

        assertFalse(draft.exists())
        assertArrayEquals(audio, local.readBytes())
        assertEquals(nonce to cipher, BloomVoiceNoteManager.getPendingEncryptedUpload(context, "v_1"))
        // The receiving side gets the same cipher and nonce from the server.
        local.delete()
        val saved = BloomAttachmentManager.saveDownloadedBytes(context, "chat-7", "v_1", cipher, nonce)!!
        assertArrayEquals(audio, saved.readBytes())
        assertEquals(saved, BloomVoiceNoteManager.getLocalVoiceFileIfPresent(context, "v_1"))
        // chat-8 has no key installed and an id containing a path step is refused, so both calls
        // return null.
        assertNull(BloomVoiceNoteManager.decryptAndSaveRemoteVoiceFile(context, "chat-8", "v_2", nonce, cipher))
        assertNull(BloomVoiceNoteManager.getPendingEncryptedUploadFile(context, "../v_1"))
    }

    @Test
    fun waveformIsDownsampledToTheBubbleColumns() {
        // Empty input gives 28 bars of 0.22.
        assertEquals(List(28) { 0.22f }, BloomVoiceNoteManager.downsampleAmplitudes(emptyList()))
        val bars = BloomVoiceNoteManager.downsampleAmplitudes(List(70) { if (it < 35) 0.1f else 0.9f })
        assertEquals(28, bars.size)
        // The first bar is 0.14, above the raw 0.1 of its samples, while the last keeps 0.9.
        assertEquals(0.14f, bars.first())
        assertEquals(0.9f, bars.last(), 1e-6f)
        // Ten samples stretch to 28 bars, each copying a source value.
        assertEquals(List(28) { 0.5f }, BloomVoiceNoteManager.downsampleAmplitudes(List(10) { 0.5f }))
    }

    @Test
    fun playbackStateFollowsPlayPauseAndMissingFiles() {
        val manager = BloomVoiceNoteManager(context)
        manager.togglePlayOrPause(5L, "", 12)
        assertEquals("Аудиофайл недоступен", manager.playbackState.value.errorMessage)
        var asked = false
        // A path that does not exist calls the callback, shows loading and takes the duration from
        // the seconds hint: 12 s gives 12,000 ms.
        manager.togglePlayOrPause(6L, "/missing.m4a", 12) { asked = true }
        assertTrue(asked)
        assertTrue(manager.playbackState.value.isLoading)
        assertEquals(12_000, manager.playbackState.value.durationMs)

        val file = File(context.filesDir, "voice_notes/v_9.m4a").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(8_000, 0))
        manager.togglePlayOrPause(9L, file.absolutePath, 8)
        // Preparation completes on the main looper, so the looper must run before playback shows
        // as started.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.playbackState.value.isPlaying)
        assertEquals(8_000, manager.playbackState.value.durationMs)
        // The player's 8,000 ms replaces the 8 s hint, and a quarter of it is 2,000 ms.
        manager.seekToFraction(9L, 0.25f)
        assertEquals(2_000, manager.playbackState.value.currentPositionMs)
        manager.togglePlayOrPause(9L, file.absolutePath, 8)
        assertFalse(manager.playbackState.value.isPlaying)
        assertEquals(2_000, manager.playbackState.value.currentPositionMs)
        manager.cyclePlaybackSpeed()
        assertEquals(1.5f, manager.playbackState.value.playbackSpeed)
        manager.release()
    }

    @Test
    fun recordingNeedsTheMicrophonePermission() {
        val manager = BloomVoiceNoteManager(context)
        // The test grants no microphone permission, so recording is refused and the phase stays
        // idle.
        assertFalse(manager.startRecording())
        assertEquals("Разрешите доступ к микрофону для записи голосовых сообщений", manager.recorderState.value.errorMessage)
        assertEquals(VoiceRecordingPhase.IDLE, manager.recorderState.value.phase)
        manager.release()
    }
}
