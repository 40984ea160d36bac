/*
 * Drives BloomOutgoingQueue.flush against a local server started per test instance, with the
 * repository on the app database. Each test makes a chat with a fresh vault and an epoch-1 key,
 * queues work through BloomRepository, then flushes. The tests expect the flush to return 1 while
 * one operation can't be sent and 0 once nothing is left. The peer side runs in the same database:
 * envelopes fetched for the peer's phone are ingested under that owner, which works because both
 * owners share the chat id and the engine's key. tearDown stops the server and closes the
 * database.
 */
package com.example.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.TestEnv
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import com.example.network.BloomServerClient
import com.example.server.BloomStandInServer
import java.io.File
import javax.crypto.KeyGenerator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The outgoing queue against the stand-in server on loopback: what can't be sent stays queued and
// is sent by a later flush; edits and deletes for everyone follow the same way.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomOutgoingQueueTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val me = "+77010000001"
    private val peer = "+77010000002"
    /**
     * Started when the test instance is built, and JUnit builds one instance per test, so each
     * test gets its own server.
     */
    private val server = BloomStandInServer.start()
    private val repository = BloomRepository(BloomDatabase.getInstance(context).bloomDao())

    @After
    fun tearDown() {
        server.stop()
        TestEnv.closeDatabase()
    }

    /**
     * Flushes as the sending owner against the given base URL; the count returned is the number of
     * operations still queued.
     */
    private suspend fun flush(apiUrl: String) =
        BloomOutgoingQueue.flush(context, repository.dao, repository, apiUrl, me)

    private suspend fun newChat(): ChatEntity {
        // A new master key gives each test a fresh vault, and setOwner files the chat key under
        // the sender's phone.
        val master = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        E2EECryptoEngine.configure(context, LocalCryptoVault(context, master))
        E2EECryptoEngine.setOwner(me)
        val chat = repository.createNewContactOrChat(me, "Алия", peer)
        // Without an epoch-1 key, sendEncryptedMessage would have nothing to encrypt with.
        E2EECryptoEngine.installChatKey(chat.id, 1, E2EECryptoEngine.newChatKey())
        return chat
    }

    @Test
    fun unsentMessageStaysQueuedAndReachesThePeerOnRetry() = runBlocking {
        val chat = newChat()
        val sent = repository.sendEncryptedMessage(me, chat.id, "Я", "Ты дома?", "12:00", true)!!

        // No server there: the message stays queued and shows as failed.
        val offline = "https://127.0.0.1:1/v1"
        assertEquals(1, flush(offline))
        // A failed attempt leaves the message queued and shows it as FAILED instead of SENDING.
        assertEquals(MessageDeliveryStatus.FAILED, repository.observeMessages(me, chat.id).first().single().deliveryStatus)

        assertEquals(0, flush(server.restBaseUrl()))
        assertEquals(MessageDeliveryStatus.SENT, repository.observeMessages(me, chat.id).first().single().deliveryStatus)
        // A second flush with nothing queued sends nothing, so the server holds the message once.
        assertEquals(0, flush(server.restBaseUrl()))

        // The peer fetches it once and reads it; it was relayed once.
        val fetched = BloomServerClient.fetchEncryptedMessages(server.restBaseUrl(), chat.id, peer)
        assertEquals(listOf(sent.clientMessageId), fetched.map { it.clientMessageId })
        // Ingested under the peer's phone in the same database, and decrypted with the same engine
        // key.
        repository.ingestRemoteMessagesWithReceipts(peer, "Алия", fetched, null)
        assertEquals(listOf("Ты дома?"), repository.observeMessages(peer, chat.id).first().map { it.decryptedText })

        // An edit goes out with the next flush and reaches the peer as an edit.
        repository.editEncryptedMessage(me, sent.id, "Ты уже дома?")
        // Only the edit is pending now, so the flush sends it and the peer's next fetch carries
        // the edited text.
        assertEquals(0, flush(server.restBaseUrl()))
        val edited = BloomServerClient.fetchEncryptedMessages(server.restBaseUrl(), chat.id, peer)
        repository.ingestRemoteMessagesWithReceipts(peer, "Алия", edited, null)
        val peerView = repository.observeMessages(peer, chat.id).first().single()
        assertEquals("Ты уже дома?", peerView.decryptedText)
        assertTrue(peerView.isEdited)

        // Deleted for everyone: gone here after the flush and on the peer's next sync.
        repository.dao.updateMessage(repository.dao.getMessageById(sent.id)!!.copy(pendingOperation = BloomRepository.PENDING_DELETE))
        assertEquals(0, flush(server.restBaseUrl()))
        assertTrue(repository.observeMessages(me, chat.id).first().isEmpty())
        val tombstones = BloomServerClient.fetchEncryptedMessages(server.restBaseUrl(), chat.id, peer)
        repository.ingestRemoteMessagesWithReceipts(peer, "Алия", tombstones, null)
        assertTrue(repository.observeMessages(peer, chat.id).first().isEmpty())
    }

    @Test
    fun queuedAttachmentIsUploadedBeforeItsMessage() = runBlocking {
        val chat = newChat()
        val source = File(context.filesDir, "отчёт.txt").apply { writeText("квартальный отчёт") }
        val upload = File(File(context.filesDir, "attachments").apply { mkdirs() }, "a_report.upload")
        // The upload file is named after the mediaId in the attachments folder and begins with the
        // "<iv>\n" header written by encryptFileToUpload.
        val iv = E2EECryptoEngine.encryptFileToUpload(source, upload, "attachment:${chat.id}")
        // The message names mediaId a_report, so the peer can only download that id if the flush
        // found the upload file and sent it along with the message.
        repository.sendEncryptedMessage(
            me, chat.id, "Я", "", "12:00", true, "FILE_DOC", source.absolutePath, "отчёт.txt",
            mediaId = "a_report", mediaKeyBase64 = iv, encryptedBytesSize = source.length()
        )
        assertEquals(0, flush(server.restBaseUrl()))

        // The peer gets the message, then the file it names, and opens it.
        val fetched = BloomServerClient.fetchEncryptedMessages(server.restBaseUrl(), chat.id, peer)
        repository.ingestRemoteMessagesWithReceipts(peer, "Алия", fetched, null)
        val message = repository.observeMessages(peer, chat.id).first().single()
        // The attachment's id is exposed on the UI model as voiceMediaId, even for a document.
        assertEquals("a_report", message.voiceMediaId)
        assertEquals("отчёт.txt", message.attachmentFileName)
        val cipher = File(context.cacheDir, "report.cipher")
        // Returns the iv and writes only the payload to the file, so decryption below starts at
        // offset 0.
        val fileIv = BloomServerClient.downloadEncryptedVoiceMediaToFile(server.restBaseUrl(), "a_report", peer, cipher, chat.id)
        assertEquals(message.voiceMediaIvBase64, fileIv)
        val opened = File(context.cacheDir, "report.txt")
        assertTrue(E2EECryptoEngine.decryptUploadToFile(cipher, 0L, fileIv!!, "attachment:${chat.id}", opened, 1_000_000L))
        assertEquals("квартальный отчёт", opened.readText())
    }
}
