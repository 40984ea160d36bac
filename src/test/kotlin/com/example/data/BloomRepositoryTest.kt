/*
 * Tests BloomRepository on the real Room database, with a fresh vault and one direct chat whose
 * epoch-1 key setUp installs. The envelope helper builds server envelopes as a peer would send
 * them: it encrypts with the same engine under epoch 1, so ingest can decrypt them, and derives
 * the server id from the timestamp, which the pin test depends on. Ingest tests cover repeated and
 * concurrent fetches, unread counts, notification keys, read and delivered watermarks, tombstones,
 * hidden and cleared messages. Outgoing tests cover pending operations, receipts, edits,
 * re-encryption after a key rotation and attachment bookkeeping. tearDown closes the database
 * after each test.
 */
package com.example.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.TestEnv
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import com.example.network.RemoteChatReceiptState
import com.example.network.RemoteEncryptedEnvelope
import javax.crypto.KeyGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val me = "+77010000001"
    private val peer = "+77010000002"
    private lateinit var repository: BloomRepository
    private lateinit var chat: ChatEntity

    @Before
    fun setUp() = runBlocking {
        val master = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        E2EECryptoEngine.configure(context, LocalCryptoVault(context, master))
        E2EECryptoEngine.setOwner(me)
        // The repository as the app builds it: Room.databaseBuilder on BloomDatabase.
        repository = BloomRepository(BloomDatabase.getInstance(context).bloomDao())
        chat = repository.createNewContactOrChat(me, "Алия", peer, username = "aliya")
        E2EECryptoEngine.installChatKey(chat.id, 1, E2EECryptoEngine.newChatKey())
    }

    @After
    fun tearDown() {
        // The database singleton must not outlive this test's files.
        TestEnv.closeDatabase()
    }

    /**
     * Every envelope is sealed under epoch 1 of its chat, so a chat other than the default needs
     * its key installed first.
     */
    private fun envelope(
        text: String,
        timestamp: Long,
        clientMessageId: String,
        chatId: String = chat.id,
        sender: String = peer,
        isDeleted: Boolean = false
    ): RemoteEncryptedEnvelope {
        // The fingerprint and auth tag are copied from this seal, so ingest sees them exactly as
        // encrypt produced them.
        val sealed = E2EECryptoEngine.encrypt(text, chatId, 1)
        return RemoteEncryptedEnvelope(
            serverId = timestamp / 1000,
            localId = 1,
            chatId = chatId,
            sender = "Алия",
            senderPhone = sender,
            recipientPhone = me,
            cipherTextBase64 = sealed.cipherTextBase64,
            ivBase64 = sealed.ivBase64,
            authTagHex = sealed.authTagHex,
            keyFingerprint = sealed.keyFingerprint,
            isEdited = false,
            isDeleted = isDeleted,
            attachmentType = "NONE",
            attachmentTitle = "",
            voiceDurationSec = 0,
            timestamp = timestamp,
            clientMessageId = clientMessageId
        )
    }

    @Test
    fun chatsAreStoredAndListedPerOwner() = runBlocking {
        // The peer opens the chat naming this owner; both sides get the same id, so they also
        // share one key.
        val again = repository.createNewContactOrChat(peer, "Я", me)
        // Both sides name the conversation alike, so they share one chat id and one key.
        assertEquals(chat.id, again.id)
        assertEquals(listOf(chat.id), repository.observeChats(me).first().map { it.id })
        assertEquals("Алия", repository.observeChats(me).first().single().title)
        assertEquals(listOf(again.id), repository.observeChats(peer).first().map { it.id })
        // Opening the same chat again keeps one row, and its avatar when none is given.
        repository.createNewContactOrChat(me, "Алия", peer, avatarKey = "aurora_green")
        // The phone in another format still resolves to the same chat, and since no avatar is
        // given, the earlier one stays.
        repository.createNewContactOrChat(me, "Алия", "8 701 000 00 02")
        assertEquals(1, repository.observeChats(me).first().size)
        assertEquals("aurora_green", repository.observeChats(me).first().single().avatarKey)
    }

    @Test
    fun sentMessagesAreStoredEncryptedAndReadBackDecrypted() = runBlocking {
        // The cipher text stored in the row must not contain the plain text; the decrypted text
        // exists only in the UI model.
        val stored = repository.sendEncryptedMessage(me, chat.id, "Я", "Привет, Алия", "12:00", true)
        assertNotNull(stored)
        assertFalse(stored!!.cipherTextBase64.contains("Привет"))
        assertEquals(BloomRepository.PENDING_SEND, stored.pendingOperation)
        val messages = repository.observeMessages(me, chat.id).first()
        assertEquals("Привет, Алия", messages.single().decryptedText)
        assertEquals(MessageDeliveryStatus.SENDING, messages.single().deliveryStatus)
        assertTrue(messages.single().isLocalPending)
        val row = repository.observeChats(me).first().single()
        assertEquals("Привет, Алия", row.lastMessagePreview)
        // An outgoing last message gets the "you" prefix in the chat list.
        assertEquals("Вы: ", row.lastMessageSenderPrefix)
        // Once the server has it, nothing is left to send.
        repository.confirmOutgoingMessageSent(me, stored.id)
        assertTrue(repository.dao.getMessagesWithPendingOperation(me).isEmpty())
        assertEquals(MessageDeliveryStatus.SENT, repository.observeMessages(me, chat.id).first().single().deliveryStatus)
    }

    @Test
    fun ingestedMessagesAreStoredOnceCountedUnreadAndNotified() = runBlocking {
        // Two envelopes at 1 000 000 and 2 000 000, so the delivered watermark is the later one, 2
        // 000 000. No chat is open, so nothing counts as read.
        val batch = listOf(envelope("Как дела?", 1_000_000L, "c1"), envelope("Ответь", 2_000_000L, "c2"))
        val result = repository.ingestRemoteMessagesWithReceipts(me, "Я", batch, null)
        assertEquals(mapOf(chat.id to 2_000_000L), result.maxDeliveredTimestampByChat)
        assertTrue(result.maxReadTimestampByChat.isEmpty())
        assertEquals(listOf("Как дела?", "Ответь"), result.newlyArrivedNotificationKeys.map { it.previewText })
        // The same envelopes fetched again are not stored twice.
        repository.ingestRemoteMessagesWithReceipts(me, "Я", batch, null)
        assertEquals(listOf("Как дела?", "Ответь"), repository.observeMessages(me, chat.id).first().map { it.decryptedText })
        assertEquals(2, repository.observeChats(me).first().single().unreadCount)
        // Marking the chat read returns the newest incoming timestamp as the read watermark and
        // zeroes the unread count.
        assertEquals(2_000_000L, repository.markChatAsReadAndGetWatermark(me, chat.id))
        assertEquals(0, repository.observeChats(me).first().single().unreadCount)
        // A tombstone removes the message; the open chat is read, not notified.
        val open = repository.ingestRemoteMessagesWithReceipts(
            me, "Я", listOf(envelope("x", 1_000_000L, "c1", isDeleted = true), envelope("Ещё", 3_000_000L, "c3")), chat.id
        )
        assertTrue(open.newlyArrivedNotificationKeys.isEmpty())
        assertEquals(mapOf(chat.id to 3_000_000L), open.maxReadTimestampByChat)
        assertEquals(listOf("Ответь", "Ещё"), repository.observeMessages(me, chat.id).first().map { it.decryptedText })
    }

    @Test
    fun twoSyncsAtOnceStoreEachEnvelopeOnce() = runBlocking {
        // The socket's wake-up and the timed poll fetch the same burst at the same time.
        val burst = (1..40).map { envelope("№$it", it * 1_000L, "burst-$it") }
        // Two ingests of the same 40 envelopes run in parallel on the IO dispatcher.
        val results = List(2) { async(Dispatchers.IO) { repository.ingestRemoteMessagesWithReceipts(me, "Я", burst, null) } }.awaitAll()
        assertEquals(burst.map { it.clientMessageId }, repository.dao.getMessagesForChatOnce(chat.id, me).map { it.clientMessageId })
        // Together the two results hold 40 notification keys, so each envelope is reported by only
        // one of the two syncs.
        assertEquals(40, results.sumOf { it.newlyArrivedNotificationKeys.size })
        assertEquals(40, repository.observeChats(me).first().single().unreadCount)
    }

    @Test
    fun aMessageHiddenOnThisDeviceStaysHiddenWhenFetchedAgain() = runBlocking {
        val batch = listOf(envelope("оставить", 1_000L, "h1"), envelope("скрыть", 2_000L, "h2"))
        repository.ingestRemoteMessagesWithReceipts(me, "Я", batch, null)
        val hidden = repository.observeMessages(me, chat.id).first().last()
        // Hiding is local to this device; the server copy stays and comes back on the next fetch.
        repository.hideMessage(me, hidden.id)
        repository.ingestRemoteMessagesWithReceipts(me, "Я", batch, null)
        assertEquals(listOf("оставить"), repository.observeMessages(me, chat.id).first().map { it.decryptedText })
        val row = repository.observeChats(me).first().single()
        assertEquals("оставить", row.lastMessagePreview)
        // Only the visible unread message is counted, and search skips the hidden one.
        assertEquals(1, row.unreadCount)
        assertTrue(repository.searchMessages(me, "скрыть").first().isEmpty())
    }

    @Test
    fun ingestMakesTheChatOfAnUnknownSender() = runBlocking {
        // The chat id is derived from the two phones; no chat row exists yet for this sender.
        val other = BloomRepository.directChatId(me, "+77010000003")
        E2EECryptoEngine.installChatKey(other, 1, E2EECryptoEngine.newChatKey())
        repository.ingestRemoteMessagesWithReceipts(me, "Я", listOf(envelope("Здравствуйте", 5_000L, "n1", other, "+77010000003")), null)
        val created = repository.getChatsForOwnerOnce(me).first { it.id == other }
        assertEquals("+77010000003", created.phone)
        assertEquals("Алия", created.title)
        assertEquals("Здравствуйте", created.lastMessagePreview)
    }

    @Test
    fun searchFindsMessagesByTextAndTranscription() = runBlocking {
        // Search ignores case and matches within words, so the query matches the inflected form in
        // the stored text.
        repository.sendEncryptedMessage(me, chat.id, "Я", "Встречаемся у Байтерека", "12:00", true)
        repository.ingestRemoteMessagesWithReceipts(me, "Я", listOf(envelope("хорошо", 1_000L, "s1")), null)
        val hits = repository.searchMessages(me, "байтерек").first()
        assertEquals(listOf("Встречаемся у Байтерека"), hits.map { it.snippetText })
        assertEquals("Вы: ", hits.single().senderPrefix)
        assertEquals("Алия", hits.single().chatTitle)
        val incoming = repository.observeMessages(me, chat.id).first().first { !it.isOutgoing }
        // The map supplies transcription text by message id, which search matches as it does
        // message text.
        val byVoice = repository.searchMessages(me, "завтра", mapOf(incoming.id to "до завтра")).first()
        assertEquals(listOf(incoming.id), byVoice.map { it.messageId })
        assertTrue(repository.searchMessages(me, "нет такого").first().isEmpty())
        assertTrue(repository.searchMessages(peer, "хорошо").first().isEmpty())
    }

    @Test
    fun callsAreLoggedForTheirOwner() = runBlocking {
        // The three flags are video, incoming and missed, in the order of the call-log columns;
        // the second call is an incoming missed voice call.
        repository.recordCall(me, chat.id, "Алия", "aurora_blue", true, false, false, 42, "🔒🌸")
        repository.recordCall(me, chat.id, "Алия", "aurora_blue", false, true, true, 0, "")
        val logs = repository.observeCallLogs(me).first()
        assertEquals(2, logs.size)
        assertTrue(logs.any { it.isVideoCall && it.durationSeconds == 42 && it.e2eeEmojis == "🔒🌸" })
        assertTrue(logs.any { it.isMissed && it.isIncoming })
        assertTrue(repository.observeCallLogs(peer).first().isEmpty())
    }

    @Test
    fun savedMessagesChatIsMadeOnceAndRecognised() = runBlocking {
        // The Saved Messages id is "saved_" followed by the owner's phone without the plus sign.
        repository.prepareAccount(me)
        val saved = repository.ensureSavedMessages(me, "me_handle", "me@example.org")
        assertEquals("saved_77010000001", saved.id)
        assertTrue(BloomRepository.isSavedMessagesChat(saved))
        assertEquals("me_handle", saved.username)
        assertEquals(BloomSavedMessagesManager.SAVED_MESSAGES_TITLE, saved.title)
        // Calling it again doesn't add a row: the owner has exactly the direct chat and Saved
        // Messages.
        repository.ensureSavedMessages(me)
        assertEquals(2, repository.getChatsForOwnerOnce(me).size)
        assertFalse(BloomRepository.isSavedMessagesChatId(chat.id))
        // A chat opened with oneself is Saved Messages.
        assertEquals(saved.id, repository.createNewContactOrChat(me, "Я", me).id)
    }

    @Test
    fun clearedChatStaysClearedWhenOlderMessagesArriveAgain() = runBlocking {
        val old = listOf(envelope("старое", 1_000L, "o1"), envelope("ещё старое", 2_000L, "o2"))
        repository.ingestRemoteMessagesWithReceipts(me, "Я", old, null)
        // Returns the messages it removed, here both that were ingested.
        val removed = repository.clearChat(me, chat.id)
        assertEquals(2, removed.size)
        val row = repository.observeChats(me).first().single()
        assertEquals(BloomRepository.EMPTY_CHAT_PREVIEW, row.lastMessagePreview)
        assertEquals(0, row.unreadCount)
        // The server still holds them: fetched again, they stay cleared; newer ones come in.
        repository.ingestRemoteMessagesWithReceipts(me, "Я", old + envelope("новое", 9_999_999_999_999L, "n1"), null)
        assertEquals(listOf("новое"), repository.observeMessages(me, chat.id).first().map { it.decryptedText })
    }

    @Test
    fun receiptsRaiseOwnMessagesButNeverLowerThem() = runBlocking {
        val first = repository.sendEncryptedMessage(me, chat.id, "Я", "раз", "12:00", true)!!
        val second = repository.sendEncryptedMessage(me, chat.id, "Я", "два", "12:01", true)!!
        repository.confirmOutgoingMessageSent(me, first.id)
        repository.confirmOutgoingMessageSent(me, second.id)
        // The receipt's third value is the delivered watermark and the fourth the read watermark:
        // the first message is at or below the read mark and becomes READ; the second is only
        // delivered.
        repository.applyRemoteReceiptsForChat(
            me, chat.id, listOf(RemoteChatReceiptState(chat.id, peer, second.timestampMillis, first.timestampMillis))
        )
        // Nested runBlocking, because this local function is called from plain assertions inside
        // the outer coroutine.
        fun statuses() = runBlocking { repository.observeMessages(me, chat.id).first().map { it.deliveryStatus } }
        assertEquals(listOf(MessageDeliveryStatus.READ, MessageDeliveryStatus.DELIVERED), statuses())
        assertEquals(MessageDeliveryStatus.DELIVERED.name, repository.observeChats(me).first().single().lastDeliveryStatus)
        // An older receipt, and the owner's own one, change nothing.
        repository.applyRemoteReceiptsForChat(
            me, chat.id, listOf(RemoteChatReceiptState(chat.id, peer, 0L, 0L), RemoteChatReceiptState(chat.id, me, Long.MAX_VALUE, Long.MAX_VALUE))
        )
        assertEquals(listOf(MessageDeliveryStatus.READ, MessageDeliveryStatus.DELIVERED), statuses())
    }

    @Test
    fun editKeepsTheReplyAndQueuesTheEdit() = runBlocking {
        val reply = MessageReply(7L, "c7", peer, "Алия", "вопрос")
        // Sent with a reply so the test can check that editing keeps it.
        val sent = repository.sendEncryptedMessage(me, chat.id, "Я", "ответ", "12:00", true, reply = reply)!!
        repository.confirmOutgoingMessageSent(me, sent.id)
        val edited = repository.editEncryptedMessage(me, sent.id, "исправленный ответ")
        // An edit to a message already confirmed as sent is queued as PENDING_EDIT.
        assertEquals(BloomRepository.PENDING_EDIT, edited!!.pendingOperation)
        val ui = repository.observeMessages(me, chat.id).first().single()
        assertEquals("исправленный ответ", ui.decryptedText)
        assertTrue(ui.isEdited)
        assertEquals(reply, ui.replyTo)
        // Others' messages can't be edited.
        repository.ingestRemoteMessagesWithReceipts(me, "Я", listOf(envelope("чужое", 1_000L, "p1")), null)
        val theirs = repository.observeMessages(me, chat.id).first().first { !it.isOutgoing }
        // Editing an incoming message returns null and changes nothing.
        assertNull(repository.editEncryptedMessage(me, theirs.id, "подмена"))
    }

    @Test
    fun pinnedMessagesAreFoundByServerIdOrClientId() = runBlocking {
        repository.ingestRemoteMessagesWithReceipts(me, "Я", listOf(envelope("закреп", 7_000L, "pin-1")), null)
        val pins = listOf(PinnedMessage(7L, "", peer), PinnedMessage(0L, "pin-1", peer), PinnedMessage(8L, "other", peer))
        // A pin matches by server id 7 (timestamp 7 000 divided by 1000) or, with server id 0, by
        // client id; server id 8 with an unknown client id matches nothing.
        val found = pins.map { repository.dao.findMessageByIdentity(me, chat.id, it.serverId, it.clientMessageId)?.clientMessageId }
        assertEquals(listOf("pin-1", "pin-1", null), found)
        // A blank identity names no message.
        assertNull(repository.dao.findMessageByIdentity(me, chat.id, 0L, ""))
        // Lookup is scoped to the owner, so the peer's owner id finds nothing.
        assertNull(repository.dao.findMessageByIdentity(peer, chat.id, 7L, "pin-1"))
    }

    @Test
    fun unrecoverableEpochsArePurged() = runBlocking {
        repository.ingestRemoteMessagesWithReceipts(me, "Я", listOf(envelope("эпоха 1", 1_000L, "e1")), null)
        E2EECryptoEngine.installChatKey(chat.id, 2, E2EECryptoEngine.newChatKey())
        val sealed = E2EECryptoEngine.encrypt("эпоха 2", chat.id, 2)
        // The copy keeps this envelope's identity but replaces its cipher and iv with the epoch-2
        // seal.
        repository.ingestRemoteMessagesWithReceipts(
            me, "Я", listOf(envelope("x", 2_000L, "e2").copy(cipherTextBase64 = sealed.cipherTextBase64, ivBase64 = sealed.ivBase64)), null
        )
        // Deletes the messages of epoch 1 and records that epoch as purged for the owner.
        repository.purgeUnrecoverableMessages(me, chat.id, setOf(1))
        assertEquals(listOf("эпоха 2"), repository.observeMessages(me, chat.id).first().map { it.decryptedText })
        assertEquals(listOf(PurgedEpochRow(chat.id, 1)), repository.dao.getPurgedEpochs(me))
    }

    @Test
    fun pendingMessagesAreReencryptedWithTheNewKey() = runBlocking {
        val pending = repository.sendEncryptedMessage(me, chat.id, "Я", "ещё не ушло", "12:00", true)!!
        E2EECryptoEngine.installChatKey(chat.id, 2, E2EECryptoEngine.newChatKey())
        // The pending message is re-encrypted under the newest epoch; both the cipher and the
        // row's keyGeneration report 2.
        repository.reencryptPendingMessages(me, chat.id, context)
        val after = repository.dao.getMessageById(pending.id)!!
        assertEquals(2, E2EECryptoEngine.generationFromCipher(after.cipherTextBase64))
        assertEquals(2, after.keyGeneration)
        assertEquals("ещё не ушло", repository.observeMessages(me, chat.id).first().single().decryptedText)
    }

    @Test
    fun missingAttachmentFilesAreForgotten() = runBlocking {
        // Only this file exists; the second message points at a path that was never written.
        val kept = java.io.File(context.filesDir, "kept.bin").apply { writeText("данные") }
        val sent = repository.sendEncryptedMessage(
            me, chat.id, "Я", "", "12:00", true, "FILE_DOC", kept.absolutePath, "kept.bin", mediaId = "a_kept", mediaKeyBase64 = "iv"
        )!!
        val lost = repository.sendEncryptedMessage(
            me, chat.id, "Я", "", "12:01", true, "FILE_DOC", java.io.File(context.filesDir, "gone.bin").absolutePath, "gone.bin", mediaId = "a_gone", mediaKeyBase64 = "iv"
        )!!
        // A path to a missing file is cleared to empty, while the media id stays, and
        // isAttachmentDownloaded follows the path.
        repository.refreshAttachmentFiles(me)
        assertEquals(kept.absolutePath, repository.dao.getMessageById(sent.id)!!.attachmentUri)
        assertEquals("", repository.dao.getMessageById(lost.id)!!.attachmentUri)
        val ui = repository.observeMessages(me, chat.id).first()
        assertEquals(listOf(true, false), ui.map { it.isAttachmentDownloaded })
        assertEquals(listOf("a_kept", "a_gone"), ui.map { it.voiceMediaId })
    }

    @Test
    fun attachmentPayloadRoundTripsAndPlainTextIsNoPayload() {
        val origin = ForwardOrigin("Алия", peer)
        // All nine fields go in and the parsed metadata must equal them, including the forward
        // origin and a null last field.
        val raw = BloomRepository.encodeAttachmentPayload("a_1", "iv==", 12, "0.1,0.5", 2048L, "doc.pdf", "Алия", origin, null)
        assertEquals(
            AttachmentPayloadMetadata("a_1", "iv==", 12, "0.1,0.5", 2048L, "doc.pdf", "Алия", origin, null),
            BloomRepository.parseAttachmentPayload(raw)
        )
        assertNull(BloomRepository.parseAttachmentPayload("просто текст"))
        // A text payload with a forward origin is not an attachment payload, so parsing it returns
        // null.
        assertNull(BloomRepository.parseAttachmentPayload(MessagePayload.encode("текст", origin)))
    }
}
