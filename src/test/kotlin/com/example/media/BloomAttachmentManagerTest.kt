package com.example.media

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import com.example.network.BloomServerClient
import com.example.server.BloomStandInServer
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import java.io.File
import javax.crypto.KeyGenerator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric

// A sandbox of its own (the extra instrumented package sets it apart): BloomServerClient builds
// its HTTP clients on first use with the trust store then in force, which must be this test's
// stand-in server's, not one another test class set up earlier in the same JVM.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.example.network"])
class BloomAttachmentManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val chatId = "+77010000002"

    @Before
    fun setUp() {
        // A new 256-bit master key backs the vault for each test; the chat key installed below as
        // version 1 is what prepare encrypts with and what the save calls need to decrypt.
        val master = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        E2EECryptoEngine.configure(context, LocalCryptoVault(context, master))
        E2EECryptoEngine.setOwner("+77010000001")
        E2EECryptoEngine.installChatKey(chatId, 1, E2EECryptoEngine.newChatKey())
    }

    private fun source(name: String, bytes: ByteArray) =
        File(context.cacheDir, name).apply { writeBytes(bytes) }

    @Test
    fun preparedFileIsEncryptedForTheChatAndDecryptsBackOnDownload() = runBlocking<Unit> {
        // 300,000 bytes of a repeating pattern with values below 251, so a mismatch anywhere shows
        // up in the array comparisons.
        val plain = ByteArray(300_000) { (it * 31 % 251).toByte() }
        val prepared = BloomAttachmentManager.prepare(context, Uri.fromFile(source("report.pdf", plain)), chatId, "report.pdf")

        assertEquals("report.pdf", prepared.name)
        assertTrue(prepared.mediaId.startsWith("a_"))
        assertArrayEquals(plain, prepared.file.readBytes())
        // The upload file holds the IV line and then the payload the server stores.
        val upload = File(context.filesDir, "attachments/${prepared.mediaId}.upload")
        val payload = File(context.cacheDir, "payload.cipher").apply {
            // The IV line is the IV string's bytes plus one separator byte, so the payload starts
            // right after that offset.
            writeBytes(upload.readBytes().copyOfRange(prepared.iv.toByteArray().size + 1, upload.readBytes().size))
        }
        assertFalse(payload.readBytes().contentEquals(plain))

        // Decrypting with the IV from prepare shows the cut-off payload is exactly the cipher text
        // the server would store.
        val saved = BloomAttachmentManager.saveDownloadedFromFile(context, chatId, "a_incoming", "report.pdf", payload, prepared.iv)!!

        // The stored name is the media id plus the original extension, and the temporary .part
        // file is gone once the copy is in place.
        assertEquals(File(context.filesDir, "attachments/a_incoming.pdf"), saved)
        assertArrayEquals(plain, saved.readBytes())
        assertFalse(File(context.filesDir, "attachments/a_incoming.part").exists())
        // Another chat's key does not open it.
        assertNull(BloomAttachmentManager.saveDownloadedFromFile(context, "other-chat", "a_other", "report.pdf", payload, prepared.iv))
        // Opening hands the saved file to a viewer through the app's FileProvider.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        BloomAttachmentManager.open(screen, saved.path)
        val view = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The content URI uses the authority packageName + ".attachments" and keeps the path under
        // the attachments directory; the MIME type matches the .pdf extension.
        assertEquals("content://${context.packageName}.attachments/attachments/a_incoming.pdf", view.data.toString())
        assertEquals("application/pdf", view.type)
        // A file outside the attachment store starts no activity and only shows a toast.
        BloomAttachmentManager.open(screen, source("elsewhere.pdf", plain).path)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals("Файл загружается или нет приложения для его открытия", ShadowToast.getTextOfLatestToast())
        BloomAttachmentManager.discardPrepared(context, prepared)
        assertFalse(prepared.file.exists() || upload.exists())
    }

    @Test
    fun attachmentUploadedWhileEncryptingDownloadsFromTheServerAndDecrypts() = runBlocking<Unit> {
        val server = BloomStandInServer.start()
        val progress = mutableListOf<Pair<Int, Int>>()
        try {
            val plain = ByteArray(2_000_000) { (it * 7 % 253).toByte() }
            // Takes the server URL, the owner and chat ids, and a callback that collects each
            // (done, total) progress pair.
            val pipeline = BloomAttachmentManager.UploadPipelineConfig(
                server.restBaseUrl(), "+77010000001", chatId, chatId, { done, total -> progress += done to total },
            )
            val prepared = BloomAttachmentManager.prepare(context, Uri.fromFile(source("movie.bin", plain)), chatId, "movie.bin", uploadPipeline = pipeline)

            // The owner's other device pulls the chunks, which were sent as soon as each was encrypted.
            val cipher = File(context.cacheDir, "incoming.cipher")
            // The download returns the IV once the object can be fetched; the loop treats null as
            // not yet, retrying every 100 ms until withTimeout fails the test after 20 s.
            val iv = withTimeout(20_000) {
                var got: String? = null
                while (got == null) {
                    got = BloomServerClient.downloadEncryptedVoiceMediaToFile(server.restBaseUrl(), prepared.mediaId, "+77010000001", cipher, chatId)
                    if (got == null) delay(100)
                }
                got
            }
            assertEquals(prepared.iv, iv)
            // 2 MB of cipher text is sent as Base64, in four chunks of 768 KiB.
            assertEquals(4 to 4, progress.maxByOrNull { it.first })
            val saved = BloomAttachmentManager.saveDownloadedFromFile(context, chatId, "a_received", "movie.bin", cipher, iv)!!
            assertArrayEquals(plain, saved.readBytes())
        } finally {
            server.stop()
        }
    }

    @Test
    fun limitsAndNames() = runBlocking<Unit> {
        // A file limit of 0 comes back as 1 MiB and a photo-source limit of 4096 as 512 MiB, as
        // the next two assertions show.
        BloomAttachmentManager.updateRemoteLimits(0, 4096)
        try {
            assertEquals(1L * 1024 * 1024, BloomAttachmentManager.dynamicMaxFileBytes)
            assertEquals(512L * 1024 * 1024, BloomAttachmentManager.dynamicMaxPhotoSourceBytes)
            // One byte over the 1 MiB limit.
            val big = source("big.bin", ByteArray(1024 * 1024 + 1))
            val error = assertThrows(IllegalArgumentException::class.java) {
                runBlocking { BloomAttachmentManager.prepare(context, Uri.fromFile(big), chatId, "big.bin") }
            }
            assertEquals("Можно отправить файл размером до 1 МБ", error.message)
            assertThrows(IllegalArgumentException::class.java) {
                runBlocking { BloomAttachmentManager.prepare(context, Uri.fromFile(source("empty.txt", ByteArray(0))), chatId, "empty.txt") }
            }
            // Failed attempts leave nothing in the attachment store.
            assertEquals(0, File(context.filesDir, "attachments").list()!!.size)
        } finally {
            // The limits live in the manager object, so they are put back for the other tests run
            // in this JVM.
            BloomAttachmentManager.updateRemoteLimits(512, 64)
        }
        // localFile keeps only the last dot part, so a.tar.gz is stored as a_1.gz, unlike
        // attachmentExtension's tar.gz.
        assertEquals("x.gz", BloomAttachmentManager.localFile(context, "a_1", "a.tar.gz").name.replace("a_1", "x"))
        // A name with no extension falls back to .bin, and an id containing a path step is
        // refused.
        assertEquals("a_1.bin", BloomAttachmentManager.localFile(context, "a_1", "noext").name)
        assertThrows(IllegalArgumentException::class.java) { BloomAttachmentManager.localFile(context, "../x", "a.pdf") }
    }
}
