/*
 * Keeps each signed-in owner's chats, end-to-end encrypted messages, call logs and clearances in
 * Room through the DAO, with each owner phone normalized first so rows of one account match
 * however the phone was written. Outgoing messages are encrypted, stored with a pending operation
 * for a queue to send, and read back. Fetched server envelopes are merged in under one
 * process-wide mutex, and receipts later raise the delivery status of own messages. Sending,
 * editing, hiding, ingesting, receipts and purges then call refreshChatPreview, which rebuilds the
 * chat row's preview, order and unread count from the stored messages. Ciphertext is decrypted
 * only when read, for the UI flow, search hits, previews and edits, and a message that fails to
 * decrypt shows a fixed unavailable text instead of throwing.
 */
package com.example.data

import android.content.Context
import com.example.crypto.E2EECryptoEngine
import com.example.network.BloomServerClient
import com.example.network.RemoteChatReceiptState
import com.example.network.RemoteEncryptedEnvelope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import unnamed.ArrivedNotification
import unnamed.NotificationKey

/**
 * The app's message store: chats, encrypted messages, call logs and clearances of each signed-in
 * owner phone, kept in Room through [dao]. Message bodies stay encrypted in the database and are
 * decrypted only when read for the UI, a preview or a search.
 */
class BloomRepository(val dao: BloomDao) {

    /**
     * Takes the DAO from a database the caller already holds.
     */
    constructor(database: BloomDatabase) : this(database.bloomDao())

    /**
     * Used by the companion getInstance. Each call makes a new repository over the DAO of whatever
     * database BloomDatabase.getInstance returns.
     */
    constructor(context: Context) : this(BloomDatabase.getInstance(context).bloomDao())

    // ---- chats ------------------------------------------------------------------------------

    fun observeChats(ownerPhone: String): Flow<List<ChatEntity>> =
        dao.observeChatsForOwner(owner(ownerPhone))

    /**
     * One-shot read of the same owner's chats, for callers that need a list now rather than a
     * flow.
     */
    suspend fun getChatsForOwnerOnce(ownerPhone: String): List<ChatEntity> =
        dao.getChatsForOwnerOnce(owner(ownerPhone))

    /**
     * Gives rows stored before an owner was known to this owner and makes sure its Saved Messages
     * chat exists.
     */
    suspend fun prepareAccount(phone: String) {
        // The phone is normalized before the blank check, so a phone that normalizes to blank
        // stops here before any orphan rows are claimed.
        val owner = owner(phone)
        if (owner.isBlank()) return
        // Chats, messages and call logs are claimed before ensureSavedMessages runs, so it already
        // sees formerly orphaned chats as this owner's.
        dao.claimOrphanChats(owner)
        dao.claimOrphanMessages(owner)
        dao.claimOrphanCallLogs(owner)
        // Accounts without a +7 phone have no Saved Messages chat.
        runCatching { BloomSavedMessagesManager.savedMessagesChatId(owner) }.getOrNull() ?: return
        ensureSavedMessages(owner)
    }

    /**
     * A blank handle or email keeps the value the stored chat already has. The row is written only
     * when a field changed, and the returned entity carries any change that was written.
     */
    suspend fun ensureSavedMessages(ownerPhone: String, handle: String = "", email: String = ""): ChatEntity {
        val chat = BloomSavedMessagesManager.ensureSavedMessages(dao, ownerPhone)
        val updated = chat.copy(
            username = handle.ifBlank { chat.username },
            email = email.ifBlank { chat.email }
        )
        if (updated != chat) dao.updateChat(updated)
        return updated
    }

    /**
     * Opens (or makes) the one-to-one chat of [phone]'s owner with the account reached at
     * [routingPhone]. The chat id is the same from both sides, so both find one conversation and
     * one key; a target that is the owner is Saved Messages.
     */
    suspend fun createNewContactOrChat(
        phone: String,
        realName: String,
        routingPhone: String,
        recoveryEmail: String = "",
        username: String = "",
        avatarKey: String = "",
        isSecret: Boolean = false,
        isGroup: Boolean = false,
        openChat: Boolean = true
    ): ChatEntity {
        val owner = owner(phone)
        val target = BloomServerClient.normalizeKzRuPhone(routingPhone)
        // A target equal to the owner after normalization is a chat with oneself, so the username
        // and recovery email go onto Saved Messages instead of a direct chat.
        if (target == owner) return ensureSavedMessages(owner, username, recoveryEmail)
        // Example: owner digits 222 and target digits 111 give chat_111_222 from both sides,
        // because directChatId sorts the two digit strings before joining them.
        val chatId = directChatId(owner, target)
        val existing = dao.getChatByIdForOwner(chatId, owner)
        if (existing != null) {
            // For a known chat a stored title wins over realName, while a non-blank username,
            // email or avatar replaces the stored one, and this branch always marks the chat as a
            // friend.
            val updated = existing.copy(
                title = existing.title.ifBlank { realName },
                username = username.ifBlank { existing.username },
                email = recoveryEmail.ifBlank { existing.email },
                avatarKey = avatarKey.ifBlank { existing.avatarKey },
                isFriend = true
            )
            if (updated != existing) dao.updateChat(updated)
            return updated
        }
        // A new chat's title falls back from realName to username to the normalized phone. Its key
        // generation is read from the crypto engine for this chat id, and its sortOrder is the
        // creation time.
        val chat = ChatEntity(
            id = chatId,
            ownerPhone = owner,
            title = realName.ifBlank { username.ifBlank { target } },
            phone = target,
            username = username,
            email = recoveryEmail,
            avatarKey = avatarKey.ifBlank { "aurora_blue" },
            isGroup = isGroup,
            lastMessagePreview = EMPTY_CHAT_PREVIEW,
            lastMessageTime = "",
            sortOrder = System.currentTimeMillis(),
            keyGeneration = E2EECryptoEngine.getKeyGeneration(chatId)
        )
        dao.insertChat(chat)
        return chat
    }

    /**
     * Stores a chat the server lists for this owner. Local state (unread count, presence, last
     * message) of a chat that is already here is kept; the server's preview is taken only while
     * the chat has no local messages.
     */
    suspend fun upsertRemoteChat(
        ownerPhone: String,
        chatId: String,
        title: String,
        phone: String,
        email: String,
        avatarKey: String,
        isGroup: Boolean,
        lastMessagePreview: String,
        lastMessageTime: String,
        sortOrder: Long
    ): ChatEntity {
        val owner = owner(ownerPhone)
        val existing = dao.getChatByIdForOwner(chatId, owner)
        // An unknown chat is inserted as the server describes it, with a blank preview replaced by
        // the empty-chat text.
        if (existing == null) {
            return ChatEntity(
                id = chatId,
                ownerPhone = owner,
                title = title,
                phone = phone,
                email = email,
                avatarKey = avatarKey.ifBlank { "aurora_blue" },
                isGroup = isGroup,
                lastMessagePreview = lastMessagePreview.ifBlank { EMPTY_CHAT_PREVIEW },
                lastMessageTime = lastMessageTime,
                sortOrder = sortOrder,
                keyGeneration = E2EECryptoEngine.getKeyGeneration(chatId)
            ).also { dao.insertChat(it) }
        }
        // Checked before merging: once any local message exists, refreshChatPreview owns the
        // preview and time, and the server's values for them are ignored.
        val hasLocalMessages = dao.getLatestMessageForChat(owner, chatId) != null
        // Blank server fields keep the stored ones, isGroup is taken as sent, and sortOrder never
        // goes down; e.g. stored 500 and server 300 keep 500.
        val updated = existing.copy(
            title = title.ifBlank { existing.title },
            phone = phone.ifBlank { existing.phone },
            email = email.ifBlank { existing.email },
            avatarKey = avatarKey.ifBlank { existing.avatarKey },
            isGroup = isGroup,
            lastMessagePreview = if (hasLocalMessages) existing.lastMessagePreview else lastMessagePreview.ifBlank { existing.lastMessagePreview },
            lastMessageTime = if (hasLocalMessages) existing.lastMessageTime else lastMessageTime,
            sortOrder = maxOf(existing.sortOrder, sortOrder)
        )
        // Skips the write when the merged row equals the stored one.
        if (updated != existing) dao.updateChat(updated)
        return updated
    }

    /**
     * Stores a private group as a chat [groupId] of the owner. The callers pass the owner's phone
     * as [chatId]. Local state of a group already here (messages, unread count) is kept.
     */
    suspend fun upsertSharedGroup(
        chatId: String,
        groupId: String,
        title: String,
        description: String,
        createdAt: Long,
        avatarPath: String?,
        keyEpoch: Int
    ): ChatEntity {
        // The owner phone is normalized like every other owner phone, so a lookup by the owner's
        // phone in another format still finds the group.
        val owner = owner(chatId)
        val existing = dao.getChatByIdForOwner(groupId, owner)
        // A new group starts without messages, with the default avatar key, its creation time as
        // sort order and keyEpoch as its key generation.
        if (existing == null) {
            return ChatEntity(
                id = groupId,
                ownerPhone = owner,
                title = title,
                phone = "",
                avatarKey = "aurora_blue",
                avatarUri = avatarPath.orEmpty(),
                isGroup = true,
                lastMessagePreview = EMPTY_CHAT_PREVIEW,
                lastMessageTime = "",
                sortOrder = createdAt,
                keyGeneration = keyEpoch,
                bio = description
            ).also { dao.insertChat(it) }
        }
        // On update the key generation and description are always overwritten, a blank description
        // included. A null avatarPath keeps the stored avatar, while an empty string replaces it.
        val updated = existing.copy(
            title = title.ifBlank { existing.title },
            avatarUri = avatarPath ?: existing.avatarUri,
            isGroup = true,
            keyGeneration = keyEpoch,
            bio = description
        )
        if (updated != existing) dao.updateChat(updated)
        return updated
    }

    /**
     * Writes the row as given, with no owner normalization.
     */
    suspend fun updateChat(chat: ChatEntity) = dao.updateChat(chat)

    /**
     * The next few methods pass straight through to the DAO, only normalizing the owner phone
     * first.
     */
    suspend fun saveContact(ownerPhone: String, chatId: String, name: String) =
        dao.saveContact(owner(ownerPhone), chatId, name)

    suspend fun setFriendStatus(ownerPhone: String, chatId: String, status: Boolean) =
        dao.updateFriendStatus(owner(ownerPhone), chatId, status)

    /**
     * A missing chat is ignored, and negative seconds are stored as 0; e.g. -5 becomes 0.
     */
    suspend fun setDisappearingTimer(ownerPhone: String, chatId: String, seconds: Int) {
        val chat = dao.getChatByIdForOwner(chatId, owner(ownerPhone)) ?: return
        dao.updateChat(chat.copy(disappearingSeconds = seconds.coerceAtLeast(0)))
    }

    suspend fun updateContactPresence(ownerPhone: String, chatId: String, online: Boolean, lastSeenAt: Long) =
        dao.updateChatPresence(owner(ownerPhone), chatId, online, lastSeenAt)

    suspend fun markAllContactsOffline(ownerPhone: String) =
        dao.markAllContactsOfflineForOwner(owner(ownerPhone))

    // ---- messages -----------------------------------------------------------------------------

    /** The chat's messages, decrypted again whenever the chat keys change. */
    fun observeMessages(ownerPhone: String, chatId: String): Flow<List<DecryptedMessageUi>> =
        dao.observeMessagesForChat(chatId, owner(ownerPhone))
            .combine(E2EECryptoEngine.keyChanges) { messages, _ -> messages.filter { it.pendingOperation != PENDING_HIDE }.map { toUi(it) } }

    /**
     * Messages of every chat of the owner whose text, file name or voice transcription contains
     * [query] (case ignored), newest first.
     */
    fun searchMessages(
        ownerPhone: String,
        query: String,
        transcriptions: Map<Long, String> = emptyMap()
    ): Flow<List<GlobalMessageSearchHit>> {
        val owner = owner(ownerPhone)
        // Trimmed once, outside the flow; a needle of only spaces therefore counts as empty.
        val needle = query.trim()
        // Combining both flows reruns the search when either the messages or the chats change;
        // e.g. a renamed chat updates the titles of its hits.
        return combine(dao.observeAllMessagesForOwner(owner), dao.observeChatsForOwner(owner)) { messages, chats ->
            if (needle.isEmpty()) return@combine emptyList()
            // Indexed by id so each message finds its chat directly. Messages whose chat is not in
            // the owner's list are dropped.
            val chatsById = chats.associateBy { it.id }
            // asReversed walks a reversed view of the DAO's list without copying it, which yields
            // the newest-first order when the DAO lists oldest first.
            messages.asReversed().mapNotNull { message ->
                if (message.pendingOperation == PENDING_HIDE) return@mapNotNull null
                val chat = chatsById[message.chatId] ?: return@mapNotNull null
                // Rows that fail to decrypt are skipped rather than matched against the
                // unavailable text.
                val plain = decryptOrNull(message) ?: return@mapNotNull null
                val text = searchableText(message, plain)
                // Transcriptions come from the caller, keyed by message id. They are tried only
                // when the message's own text does not match, and the snippet is cut from
                // whichever text matched.
                val transcript = transcriptions[message.id].orEmpty()
                val source = listOf(text, transcript).firstOrNull { it.contains(needle, ignoreCase = true) }
                    ?: return@mapNotNull null
                GlobalMessageSearchHit(
                    messageId = message.id,
                    chatId = chat.id,
                    chatTitle = chat.title,
                    chatAvatarKey = chat.avatarKey,
                    isGroup = chat.isGroup,
                    isSavedMessages = isSavedMessagesChat(chat),
                    senderName = message.senderName,
                    isOutgoing = message.isOutgoing,
                    snippetText = snippet(source, needle),
                    timestampText = message.timestampText,
                    timestampMillis = message.timestampMillis,
                    attachmentType = message.attachmentType
                )
            }
        }
    }

    /**
     * Encrypts and stores an outgoing message (text, or an attachment already encrypted at
     * [fileUrl] with media id [mediaId] and IV [mediaKeyBase64]) and queues it for
     * BloomOutgoingQueue. [encryptedMime] is the attachment's file name. Returns the stored row.
     */
    suspend fun sendEncryptedMessage(
        ownerPhone: String,
        chatId: String,
        senderName: String,
        text: String,
        timestampText: String,
        isOutgoing: Boolean,
        messageType: String = "NONE",
        fileUrl: String = "",
        fileName: String = "",
        voiceDurationSec: Int = 0,
        mediaId: String = "",
        mediaKeyBase64: String = "",
        waveformCsv: String = "",
        encryptedBytesSize: Long = -1L,
        encryptedMime: String = "",
        forwarded: ForwardOrigin? = null,
        reply: MessageReply? = null,
        clientMessageId: String = ""
    ): MessageEntity? {
        val owner = owner(ownerPhone)
        // Returns null before any encryption when the owner or the chat id is blank.
        if (owner.isBlank() || chatId.isBlank()) return null
        // An attachment needs both a type other than NONE and a media id. A type without a media
        // id falls through to a plain text message built from text.
        val isAttachment = messageType != "NONE" && mediaId.isNotBlank()
        // The attachment payload stores encryptedMime, or fileName when that is blank, as its file
        // name, and the forward origin's name as forwardedFrom.
        val payload = if (isAttachment) {
            encodeAttachmentPayload(
                mediaId,
                mediaKeyBase64,
                voiceDurationSec,
                waveformCsv,
                encryptedBytesSize,
                encryptedMime.ifBlank { fileName },
                forwarded?.name.orEmpty(),
                forwarded,
                reply
            )
        } else {
            MessagePayload.encode(text, forwarded, reply)
        }
        // Read once and used both to encrypt and as the row's keyGeneration, so the two agree.
        val generation = E2EECryptoEngine.getKeyGeneration(chatId)
        val envelope = SendEncryptedMessageEnv(payload, chatId, generation).run()
        // A clientMessageId supplied by the caller becomes the row's identity; otherwise a random
        // UUID is used.
        val messageKey = clientMessageId.ifBlank { UUID.randomUUID().toString() }
        // now is both the stored timestampMillis and part of the key used to read the row back
        // below.
        val now = System.currentTimeMillis()
        dao.insertMessage(
            MessageEntity(
                chatId = chatId,
                ownerPhone = owner,
                senderName = senderName,
                cipherTextBase64 = envelope.cipherTextBase64,
                ivBase64 = envelope.ivBase64,
                keyFingerprint = envelope.keyFingerprint,
                authTagHex = envelope.authTagHex,
                keyGeneration = generation,
                timestampText = timestampText,
                timestampMillis = now,
                isOutgoing = isOutgoing,
                // For an own message isRead tells whether the peer has read it.
                isRead = !isOutgoing,
                deliveryStatus = MessageDeliveryStatus.SENDING.name,
                attachmentType = if (isAttachment) messageType else "NONE",
                attachmentUri = if (isAttachment) fileUrl else "",
                attachmentTitle = if (isAttachment) fileName else "",
                voiceDurationSec = voiceDurationSec,
                voiceMediaId = if (isAttachment) mediaId else "",
                voiceMediaIvBase64 = if (isAttachment) mediaKeyBase64 else "",
                voiceWaveformCsv = waveformCsv,
                clientMessageId = messageKey,
                pendingOperation = PENDING_SEND,
                senderPhone = owner
            )
        )
        // Reads the row back by owner, chat, time, sender phone and client id instead of returning
        // the built entity, so the caller gets the row as stored. The result is null when that
        // lookup finds nothing.
        val stored = dao.findExistingMessageForEnvelope(owner, chatId, now, owner, messageKey)
        // Puts this message into the chat row's preview.
        refreshChatPreview(owner, chatId)
        return stored
    }

    /** Marks an outgoing message as accepted by the server; nothing is left to send for it. */
    suspend fun confirmOutgoingMessageSent(ownerPhone: String, messageId: Long) {
        // Unknown ids and rows of another owner are ignored.
        val message = dao.getMessageById(messageId)?.takeIf { it.ownerPhone == owner(ownerPhone) } ?: return
        val status = MessageDeliveryStatus.fromRaw(message.deliveryStatus, message.isOutgoing)
        // Raises SENDING to SENT but keeps any higher status a receipt already set; e.g. DELIVERED
        // stays DELIVERED. The pending operation is cleared either way.
        dao.updateMessage(
            message.copy(
                deliveryStatus = if (MessageDeliveryStatus.rank(status) < MessageDeliveryStatus.rank(MessageDeliveryStatus.SENT)) {
                    MessageDeliveryStatus.SENT.name
                } else {
                    message.deliveryStatus
                },
                pendingOperation = ""
            )
        )
        refreshChatPreview(message.ownerPhone, message.chatId)
    }

    /**
     * Re-encrypts an own message with [newText], keeping its reply and forward origin, and queues
     * the edit for the server (a message not sent yet is simply sent with the new text).
     */
    suspend fun editEncryptedMessage(ownerPhone: String, messageId: Long, newText: String): MessageEntity? {
        val owner = owner(ownerPhone)
        val message = dao.getMessageById(messageId) ?: return null
        // Only this owner's own text messages can be edited. Attachments and incoming rows return
        // null with nothing changed.
        if (message.ownerPhone != owner || !message.isOutgoing || message.attachmentType != "NONE") return null
        // The old payload must decrypt and parse so that its forward origin and reply survive the
        // edit; otherwise the edit is refused with null.
        val old = decryptOrNull(message)?.let { MessagePayload.parse(it) } ?: return null
        // Uses the chat's current generation, which may be newer than the one the message was
        // first sent under.
        val generation = E2EECryptoEngine.getKeyGeneration(message.chatId)
        val envelope = SendEncryptedMessageEnv(
            MessagePayload.encode(newText, old.origin, old.reply),
            message.chatId,
            generation
        ).run()
        // A message still waiting to be sent stays PENDING_SEND, so its first send carries the new
        // text. A sent message becomes PENDING_EDIT, which ingest respects by keeping this local
        // ciphertext.
        val updated = message.copy(
            cipherTextBase64 = envelope.cipherTextBase64,
            ivBase64 = envelope.ivBase64,
            keyFingerprint = envelope.keyFingerprint,
            authTagHex = envelope.authTagHex,
            keyGeneration = generation,
            isEdited = true,
            updatedAt = System.currentTimeMillis(),
            pendingOperation = if (message.pendingOperation == PENDING_SEND) PENDING_SEND else PENDING_EDIT
        )
        dao.updateMessage(updated)
        refreshChatPreview(owner, message.chatId)
        return updated
    }

    /**
     * Hides a message on this device only: its row stays, marked [PENDING_HIDE] (and read), so the
     * next fetch of the chat finds it and does not store it again.
     */
    suspend fun hideMessage(ownerPhone: String, messageId: Long) {
        // Read and write happen under ingestLock because an ingest that copied this row between
        // them would write the old pendingOperation back and undo the hide. The return inside the
        // lock leaves the whole method for unknown or foreign messages.
        val message = ingestLock.withLock {
            val message = dao.getMessageById(messageId)?.takeIf { it.ownerPhone == owner(ownerPhone) } ?: return
            message.also { dao.updateMessage(it.copy(isRead = true, pendingOperation = PENDING_HIDE)) }
        }
        // Runs after the lock is released; refreshChatPreview then skips hidden rows when it picks
        // the newest message.
        refreshChatPreview(message.ownerPhone, message.chatId)
    }

    /**
     * These two update by message id only, without checking the owner.
     */
    suspend fun reactToMessage(messageId: Long, emoji: String) =
        dao.updateMessageReaction(messageId, emoji)

    suspend fun updateVoiceMessageLocalUri(messageId: Long, path: String) =
        dao.updateMessageAttachmentUri(messageId, path)

    suspend fun getPendingOutgoingMessages(ownerPhone: String): List<MessageEntity> =
        dao.getPendingOutgoingMessages(owner(ownerPhone))

    /**
     * Stores the envelopes fetched from the server: new ones are added (and their chats made when
     * missing), known ones take the server's edit, id and delivery, deleted ones are removed.
     * Envelopes at or before a chat's clearance point stay cleared. Returns the newest delivered
     * and read timestamp of each chat's incoming messages, for the receipts, and the messages to
     * notify of (none for the open chat, own messages or when [suppressNotifications]).
     */
    suspend fun ingestRemoteMessagesWithReceipts(
        ownerPhone: String,
        userName: String,
        remoteMessages: List<RemoteEncryptedEnvelope>,
        activeChatId: String?,
        suppressNotifications: Boolean = false
    ): IngestedMessagesResult {
        val owner = owner(ownerPhone)
        // Both maps are keyed by chat id in first-touch order and end up holding the newest
        // incoming timestamp per chat.
        val delivered = LinkedHashMap<String, Long>()
        val read = LinkedHashMap<String, Long>()
        val arrived = ArrayList<ArrivedNotification>()
        val notificationKeys = ArrayList<NotificationKey>()
        val touchedChats = LinkedHashSet<String>()
        // A blank owner returns empty results without taking the lock.
        if (owner.isBlank()) return IngestedMessagesResult(arrived, delivered, read, notificationKeys)
        // One ingest at a time: two syncs at once (the socket's wake-up and the timed poll) would
        // both miss a new envelope and both store it.
        ingestLock.withLock {
            // Sorted oldest first, so rows are inserted and notifications built in time order. A
            // later envelope with the same identity then finds the row an earlier one inserted in
            // this same loop.
            for (envelope in remoteMessages.sortedBy { it.timestamp }) {
                val chatId = envelope.chatId
                if (chatId.isBlank()) continue
                // The floor comes from clearChat. E.g. cleared through 1000 skips every envelope
                // at 1000 or earlier, deletions included, so cleared messages do not come back.
                val floor = dao.clearedThrough(owner, chatId)
                if (floor != null && envelope.timestamp <= floor) continue
                // Own messages are recognized by comparing the normalized sender phone with the
                // owner, so either format of the same phone counts as outgoing.
                val senderPhone = BloomServerClient.normalizeKzRuPhone(envelope.senderPhone)
                val isOutgoing = senderPhone == owner
                // Looks up by both the server id and the client message id, which lets a fetched
                // own message meet the row sendEncryptedMessage stored before the server gave it
                // an id.
                val existing = dao.findMessageByIdentity(owner, chatId, envelope.serverId, envelope.clientMessageId)
                // A deleted envelope removes a known row and is otherwise dropped, so deletions
                // are never stored as rows.
                if (envelope.isDeleted) {
                    if (existing != null) {
                        dao.deleteMessageById(existing.id)
                        touchedChats += chatId
                    }
                    continue
                }
                // Decrypted once here. On failure plain stays null: the message is still stored,
                // gets no attachment metadata and later shows as unavailable.
                val plain = runCatching {
                    E2EECryptoEngine.decryptAuthenticated(envelope.cipherTextBase64, envelope.ivBase64, chatId)
                }.getOrNull()
                val attachment = parseAttachmentPayload(plain)
                if (existing != null) {
                    val status = MessageDeliveryStatus.fromRaw(existing.deliveryStatus, existing.isOutgoing)
                    // A local edit not yet sent keeps its own text.
                    val source = if (existing.pendingOperation == PENDING_EDIT) null else envelope
                    // Other server fields apply even during a pending edit: the edited flag only
                    // turns on, the server id and update time are taken, and a generation read
                    // from the new ciphertext replaces the stored one when it can be read.
                    val merged = existing.copy(
                        cipherTextBase64 = source?.cipherTextBase64 ?: existing.cipherTextBase64,
                        ivBase64 = source?.ivBase64 ?: existing.ivBase64,
                        keyFingerprint = source?.keyFingerprint ?: existing.keyFingerprint,
                        authTagHex = source?.authTagHex ?: existing.authTagHex,
                        keyGeneration = source?.let { E2EECryptoEngine.generationFromCipher(it.cipherTextBase64) } ?: existing.keyGeneration,
                        isEdited = existing.isEdited || envelope.isEdited,
                        serverId = envelope.serverId,
                        updatedAt = envelope.updatedAt,
                        // The server holds it, so a sending own message counts as sent.
                        deliveryStatus = if (existing.isOutgoing && MessageDeliveryStatus.rank(status) < MessageDeliveryStatus.rank(MessageDeliveryStatus.SENT)) {
                            MessageDeliveryStatus.SENT.name
                        } else {
                            existing.deliveryStatus
                        },
                        pendingOperation = if (existing.pendingOperation == PENDING_SEND) "" else existing.pendingOperation
                    )
                    // PENDING_SEND is cleared because the server now has the message, while EDIT
                    // and HIDE stay, so a pending edit is still sent and a hidden row stays
                    // hidden. The row is written only when something changed.
                    if (merged != existing) {
                        dao.updateMessage(merged)
                        touchedChats += chatId
                    }
                    continue
                }
                // A message for an unknown chat first makes the chat from the envelope.
                val chat = dao.getChatByIdForOwner(chatId, owner) ?: createChatForEnvelope(owner, envelope, senderPhone, isOutgoing)
                // A null activeChatId matches no chat, so nothing counts as open.
                val isOpen = chatId == activeChatId
                // Incoming rows start read only when their chat is open. Own rows start SENT and
                // incoming ones DELIVERED, and a key generation that cannot be read from the
                // ciphertext is stored as 1.
                val message = MessageEntity(
                    chatId = chatId,
                    ownerPhone = owner,
                    senderName = if (isOutgoing) userName else envelope.sender,
                    cipherTextBase64 = envelope.cipherTextBase64,
                    ivBase64 = envelope.ivBase64,
                    keyFingerprint = envelope.keyFingerprint,
                    authTagHex = envelope.authTagHex,
                    keyGeneration = E2EECryptoEngine.generationFromCipher(envelope.cipherTextBase64) ?: 1,
                    timestampText = formatTime(envelope.timestamp),
                    timestampMillis = envelope.timestamp,
                    isOutgoing = isOutgoing,
                    isRead = !isOutgoing && isOpen,
                    deliveryStatus = if (isOutgoing) MessageDeliveryStatus.SENT.name else MessageDeliveryStatus.DELIVERED.name,
                    isEdited = envelope.isEdited,
                    attachmentType = envelope.attachmentType.ifBlank { "NONE" },
                    attachmentTitle = envelope.attachmentTitle,
                    voiceDurationSec = envelope.voiceDurationSec,
                    voiceMediaId = attachment?.mediaId.orEmpty(),
                    voiceMediaIvBase64 = attachment?.mediaIvBase64.orEmpty(),
                    voiceWaveformCsv = attachment?.waveformCsv.orEmpty(),
                    clientMessageId = envelope.clientMessageId,
                    serverId = envelope.serverId,
                    updatedAt = envelope.updatedAt,
                    senderPhone = senderPhone
                )
                dao.insertMessage(message)
                touchedChats += chatId
                // Own messages add nothing to receipts or notifications.
                if (isOutgoing) continue
                // E.g. envelopes at 100 and then 250 in one chat leave delivered at 250. The read
                // map gets the same value, but only for the open chat.
                delivered[chatId] = maxOf(delivered[chatId] ?: 0L, envelope.timestamp)
                if (isOpen) read[chatId] = maxOf(read[chatId] ?: 0L, envelope.timestamp)
                // The notification key joins chat id, timestamp and the first 24 characters of the
                // ciphertext, e.g. chat_1_2|900| followed by those characters.
                if (!isOpen && !suppressNotifications) {
                    arrived += ArrivedNotification(chat, message)
                    notificationKeys += NotificationKey(
                        chat,
                        previewText(message, plain),
                        "$chatId|${envelope.timestamp}|${envelope.cipherTextBase64.take(24)}"
                    )
                }
            }
        }
        // Previews are rebuilt after the lock is released, once per touched chat however many
        // envelopes it had.
        touchedChats.forEach { refreshChatPreview(owner, it) }
        return IngestedMessagesResult(arrived, delivered, read, notificationKeys)
    }

    /**
     * Same ingest with notifications on. activeChatId defaults to null, so no chat counts as open
     * and every new incoming message stays unread.
     */
    suspend fun ingestRemoteMessages(
        ownerPhone: String,
        userName: String,
        remoteMessages: List<RemoteEncryptedEnvelope>,
        activeChatId: String? = null
    ): IngestedMessagesResult = ingestRemoteMessagesWithReceipts(ownerPhone, userName, remoteMessages, activeChatId)

    // ---- receipts -----------------------------------------------------------------------------

    /**
     * Marks the chat's incoming messages read and returns the newest incoming timestamp (the read
     * watermark to report), 0 when there is none.
     */
    suspend fun markChatAsReadAndGetWatermark(ownerPhone: String, chatId: String): Long {
        val owner = owner(ownerPhone)
        // Stays 0 when the chat has no incoming message, e.g. when it holds only own messages.
        var watermark = 0L
        // Each unread incoming row is updated on its own while the newest incoming timestamp is
        // kept; messages at 100, 300 and 200 give 300.
        dao.getMessagesForChatOnce(chatId, owner).filter { !it.isOutgoing }.forEach { message ->
            watermark = maxOf(watermark, message.timestampMillis)
            if (!message.isRead) dao.updateMessage(message.copy(isRead = true))
        }
        // Then updates the chat row's read state through the DAO; no preview refresh follows.
        dao.markChatRead(chatId, owner)
        return watermark
    }

    /**
     * Owner-wide bulk version without a watermark: incoming messages first, then chat rows.
     */
    suspend fun markAllHistoricalMessagesRead(ownerPhone: String) {
        val owner = owner(ownerPhone)
        dao.markAllIncomingMessagesReadForOwner(owner)
        dao.markAllChatsReadForOwner(owner)
    }

    /** Timestamps of the chat's incoming media messages played on this device. */
    fun getPlayedMediaTimestampsForChat(ownerPhone: String, chatId: String): Set<Long> =
        playedMedia["${owner(ownerPhone)}|$chatId"]?.toSet().orEmpty()

    /**
     * Only incoming messages are recorded, under the owner|chat key the getter reads. Each set is
     * a concurrent set created on first use and kept only in memory. The row is marked read
     * whether or not it is outgoing.
     */
    suspend fun markVoiceMessageListened(messageId: Long) {
        val message = dao.getMessageById(messageId) ?: return
        if (!message.isOutgoing) {
            playedMedia.getOrPut("${message.ownerPhone}|${message.chatId}") { ConcurrentHashMap.newKeySet() }
                .add(message.timestampMillis)
        }
        if (!message.isRead) dao.updateMessage(message.copy(isRead = true))
    }

    /**
     * Records an incoming media message as played and returns its chat, the chat's read watermark
     * and its played timestamps, for the receipt; null for unknown or own messages.
     */
    suspend fun markMediaMessageAsPlayedAndGetWatermark(ownerPhone: String, messageId: Long): Triple<String, Long, Set<Long>>? {
        val owner = owner(ownerPhone)
        // Unknown, foreign or own messages return null before anything is recorded.
        val message = dao.getMessageById(messageId)?.takeIf { it.ownerPhone == owner && !it.isOutgoing } ?: return null
        // Records the play first, so the returned set already holds this message's timestamp, and
        // then marks the chat read to get the watermark.
        markVoiceMessageListened(messageId)
        val watermark = markChatAsReadAndGetWatermark(owner, message.chatId)
        return Triple(message.chatId, watermark, getPlayedMediaTimestampsForChat(owner, message.chatId))
    }

    /**
     * Raises the delivery status of own messages in the chat from the other members' receipts:
     * up to a reader's read (or played) point READ, up to its delivered point DELIVERED. A status
     * never goes down.
     */
    suspend fun applyRemoteReceiptsForChat(ownerPhone: String, chatId: String, receipts: List<RemoteChatReceiptState>) {
        val owner = owner(ownerPhone)
        // The owner's own receipt is dropped, so only other members advance statuses.
        val others = receipts.filter { BloomServerClient.normalizeKzRuPhone(it.peerPhone) != owner }
        if (others.isEmpty()) return
        // A played timestamp counts as read. E.g. read 100, played 120, delivered 150 give
        // readUpTo 120 and deliveredUpTo 150.
        val readUpTo = others.maxOf { maxOf(it.readUpToMillis, it.playedTimestamps.maxOrNull() ?: 0L) }
        // deliveredUpTo is never below readUpTo, so anything read also counts as delivered.
        val deliveredUpTo = maxOf(readUpTo, others.maxOf { it.deliveredUpToMillis })
        var changed = false
        // Only own messages already handed to the server count; rows still PENDING_SEND are left
        // alone.
        dao.getMessagesForChatOnce(chatId, owner).filter { it.isOutgoing && it.pendingOperation != PENDING_SEND }.forEach { message ->
            val target = when {
                // With the example above a message at 110 becomes READ, one at 140 DELIVERED, and
                // one at 160 is skipped.
                message.timestampMillis <= readUpTo -> MessageDeliveryStatus.READ
                message.timestampMillis <= deliveredUpTo -> MessageDeliveryStatus.DELIVERED
                else -> return@forEach
            }
            val current = MessageDeliveryStatus.fromRaw(message.deliveryStatus, true)
            // Writes only when the target ranks higher, so an older receipt never pushes a READ
            // message back to DELIVERED.
            if (MessageDeliveryStatus.rank(target) > MessageDeliveryStatus.rank(current)) {
                dao.updateMessageDeliveryStatus(message.id, target.name, true)
                changed = true
            }
        }
        // The preview is rebuilt only when some status rose, so its ticks follow the newest
        // message.
        if (changed) refreshChatPreview(owner, chatId)
    }

    // ---- call log -----------------------------------------------------------------------------

    fun observeCallLogs(ownerPhone: String): Flow<List<CallLogEntity>> =
        dao.observeCallLogsForOwner(owner(ownerPhone))

    suspend fun recordCall(
        myPhone: String,
        chatId: String,
        peerName: String,
        peerColor: String,
        isVideo: Boolean,
        isIncoming: Boolean,
        isMissed: Boolean,
        durationSeconds: Int,
        e2EeEmojis: String
    ) {
        // One clock reading gives both the sortable millis and a day.month hour:minute text in the
        // device's locale.
        val now = System.currentTimeMillis()
        dao.insertCallLog(
            CallLogEntity(
                chatId = chatId,
                ownerPhone = owner(myPhone),
                contactName = peerName,
                avatarKey = peerColor,
                isVideoCall = isVideo,
                isIncoming = isIncoming,
                isMissed = isMissed,
                timestampText = SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(Date(now)),
                timestampMillis = now,
                durationSeconds = durationSeconds,
                e2eeEmojis = e2EeEmojis
            )
        )
    }

    // ---- clearing and keys --------------------------------------------------------------------

    /** Clears the chat on this device (its messages stay cleared when fetched again). */
    suspend fun clearChat(ownerPhone: String, chatId: String): List<MessageEntity> =
        dao.clearConversation(owner(ownerPhone), chatId, System.currentTimeMillis())

    /**
     * Messages are deleted before the chat row, both by the normalized owner.
     */
    suspend fun removeLocalConversation(ownerPhone: String, chatId: String) {
        val owner = owner(ownerPhone)
        dao.deleteChatMessages(owner, chatId)
        dao.deleteChatById(owner, chatId)
    }

    /**
     * Unlike resetCommunicationHistory, this only touches rows of this one normalized owner.
     */
    suspend fun deleteAllDataForUser(phone: String) {
        val owner = owner(phone)
        dao.deleteMessagesForOwner(owner)
        dao.deleteChatsForOwner(owner)
        dao.deleteCallLogsForOwner(owner)
        dao.deleteClearancesForOwner(owner)
        dao.deletePurgedEpochsForOwner(owner)
    }

    /** Drops every owner's messages, chats, call logs and clearances. */
    suspend fun resetCommunicationHistory() {
        dao.deleteAllMessages()
        dao.deleteAllChats()
        dao.deleteAllCallLogs()
        dao.deleteAllClearances()
        dao.deleteAllPurgedEpochs()
    }

    /** Deletes the chat's messages encrypted under key epochs that can no longer be recovered. */
    suspend fun purgeUnrecoverableMessages(ownerPhone: String, chatId: String, purgedEpochs: Set<Int>) {
        // An empty set returns without reading any message.
        if (purgedEpochs.isEmpty()) return
        val owner = owner(ownerPhone)
        // A message's epoch is read from its ciphertext, falling back to the stored keyGeneration;
        // e.g. purged {2} selects the rows encrypted under generation 2.
        val ids = dao.getMessagesForChatOnce(chatId, owner)
            .filter { (E2EECryptoEngine.generationFromCipher(it.cipherTextBase64) ?: it.keyGeneration) in purgedEpochs }
            .map { it.id }
        // The epochs go to the DAO sorted, together with the matched ids, even when no message
        // matched.
        dao.recordEpochPurge(owner, chatId, purgedEpochs.sorted(), ids)
        refreshChatPreview(owner, chatId)
    }

    /**
     * Hands this repository to ReencryptPendingMessages; context is optional and passed on as is.
     */
    suspend fun reencryptPendingMessages(ownerPhone: String, chatId: String, context: Context? = null) =
        ReencryptPendingMessages(chatId, this, ownerPhone, context).run()

    /** Forgets local attachment files that are gone, in one chat or (without [chatId]) in all. */
    suspend fun refreshAttachmentFiles(ownerPhone: String, chatId: String? = null) {
        val owner = owner(ownerPhone)
        // Without chatId every chat of the owner is walked, loading one message list per chat.
        val chatIds = chatId?.let { listOf(it) } ?: dao.getChatsForOwnerOnce(owner).map { it.id }
        chatIds.forEach { RefreshAttachmentFiles(dao.getMessagesForChatOnce(it, owner), this).run() }
    }

    /**
     * Rewrites the chat row's preview (text, sender prefix, time, order, delivery ticks) and
     * unread count from its newest message.
     */
    suspend fun refreshChatPreview(ownerPhone: String, chatId: String) {
        val owner = owner(ownerPhone)
        val chat = dao.getChatByIdForOwner(chatId, owner) ?: return
        // The DAO's latest row is used unless it is hidden. Otherwise the chat's rows are scanned
        // for the last non-hidden one, in the order the DAO lists them.
        val latest = dao.getLatestMessageForChat(owner, chatId)?.takeIf { it.pendingOperation != PENDING_HIDE }
            ?: dao.getMessagesForChatOnce(chatId, owner).lastOrNull { it.pendingOperation != PENDING_HIDE }
        // The unread count comes from the DAO, not from the chosen message.
        val unread = dao.countUnreadMessagesForChat(owner, chatId)
        // A chat with no visible message gets the empty text and a SENT status and keeps its
        // sortOrder.
        val updated = if (latest == null) {
            chat.copy(
                lastMessagePreview = EMPTY_CHAT_PREVIEW,
                lastMessageSenderPrefix = "",
                lastMessageTime = "",
                isLastOutgoing = false,
                isLastRead = false,
                lastDeliveryStatus = MessageDeliveryStatus.SENT.name,
                unreadCount = unread
            )
        } else {
            // The preview decrypts the message and shows the unavailable text when that fails.
            // sortOrder only grows, taking the message time when it is later.
            chat.copy(
                lastMessagePreview = previewText(latest, decryptOrNull(latest)),
                lastMessageSenderPrefix = when {
                    // Prefix rules in order: none in Saved Messages, the own-message prefix for
                    // outgoing rows, the sender's name in groups, none otherwise.
                    isSavedMessagesChat(chat) -> ""
                    latest.isOutgoing -> "Вы: "
                    chat.isGroup && latest.senderName.isNotBlank() -> "${latest.senderName}: "
                    else -> ""
                },
                lastMessageTime = latest.timestampText,
                sortOrder = maxOf(chat.sortOrder, latest.timestampMillis),
                isLastOutgoing = latest.isOutgoing,
                isLastRead = latest.isRead,
                lastDeliveryStatus = latest.deliveryStatus,
                unreadCount = unread
            )
        }
        if (updated != chat) dao.updateChat(updated)
    }

    // ---- helpers ------------------------------------------------------------------------------

    private suspend fun createChatForEnvelope(
        owner: String,
        envelope: RemoteEncryptedEnvelope,
        senderPhone: String,
        isOutgoing: Boolean
    ): ChatEntity {
        // Envelopes for a Saved Messages id go to the owner's Saved Messages chat instead of a new
        // row.
        if (isSavedMessagesChatId(envelope.chatId)) return ensureSavedMessages(owner)
        // Groups are recognized only by the group_ id prefix, and they get no peer phone.
        val isGroup = envelope.chatId.startsWith("group_")
        // The peer is the recipient for own envelopes and the sender otherwise.
        val peerPhone = when {
            isGroup -> ""
            isOutgoing -> BloomServerClient.normalizeKzRuPhone(envelope.recipientPhone)
            else -> senderPhone
        }
        // Own and group envelopes take the peer phone as title, or the chat id when it is blank,
        // so a group gets its id. Incoming ones take the sender's name, or its phone. The envelope
        // time is the first sortOrder.
        val chat = ChatEntity(
            id = envelope.chatId,
            ownerPhone = owner,
            title = if (isGroup || isOutgoing) peerPhone.ifBlank { envelope.chatId } else envelope.sender.ifBlank { peerPhone },
            phone = peerPhone,
            avatarKey = "aurora_blue",
            isGroup = isGroup,
            lastMessagePreview = EMPTY_CHAT_PREVIEW,
            lastMessageTime = "",
            sortOrder = envelope.timestamp,
            keyGeneration = E2EECryptoEngine.getKeyGeneration(envelope.chatId)
        )
        dao.insertChat(chat)
        return chat
    }

    /**
     * Any failure to decrypt, whatever its cause, becomes null, which callers show as unavailable
     * or skip.
     */
    private fun decryptOrNull(message: MessageEntity): String? =
        runCatching {
            E2EECryptoEngine.decryptAuthenticated(message.cipherTextBase64, message.ivBase64, message.chatId)
        }.getOrNull()

    private fun toUi(message: MessageEntity): DecryptedMessageUi {
        val plain = decryptOrNull(message)
        // Attachment metadata is parsed only for rows with an attachment type, and text content
        // only when the plaintext is not an attachment payload.
        val attachment = if (message.attachmentType != "NONE") parseAttachmentPayload(plain) else null
        val content = if (plain != null && attachment == null) MessagePayload.parse(plain) else null
        // Visible text is the unavailable text when decryption failed, the stored title or payload
        // file name for attachments, and the payload text otherwise.
        val text = when {
            plain == null -> UNAVAILABLE_TEXT
            attachment != null -> message.attachmentTitle.ifBlank { attachment.fileName }
            else -> content?.text.orEmpty()
        }
        // Stored media id, IV and waveform win, and the payload fills them when blank. The
        // waveform CSV becomes floats, e.g. "0.2, 0.8,x" gives [0.2, 0.8] and an empty CSV an
        // empty list. Any pending operation marks the row as local.
        return DecryptedMessageUi(
            id = message.id,
            chatId = message.chatId,
            senderName = message.senderName,
            decryptedText = text,
            cipherTextBase64 = message.cipherTextBase64,
            ivBase64 = message.ivBase64,
            keyFingerprint = message.keyFingerprint,
            authTagHex = message.authTagHex,
            keyGeneration = message.keyGeneration,
            timestampText = message.timestampText,
            timestampMillis = message.timestampMillis,
            isOutgoing = message.isOutgoing,
            isRead = message.isRead,
            deliveryStatus = MessageDeliveryStatus.fromRaw(message.deliveryStatus, message.isOutgoing),
            isEdited = message.isEdited,
            attachmentType = message.attachmentType,
            attachmentUri = message.attachmentUri,
            attachmentTitle = message.attachmentTitle,
            voiceDurationSec = message.voiceDurationSec,
            voiceMediaId = message.voiceMediaId.ifBlank { attachment?.mediaId.orEmpty() },
            voiceMediaIvBase64 = message.voiceMediaIvBase64.ifBlank { attachment?.mediaIvBase64.orEmpty() },
            voiceWaveform = message.voiceWaveformCsv.ifBlank { attachment?.waveformCsv.orEmpty() }
                .split(',').mapNotNull { it.trim().toFloatOrNull() },
            reaction = message.reaction,
            attachmentSizeBytes = attachment?.fileSizeBytes ?: -1L,
            attachmentFileName = attachment?.fileName?.ifBlank { null } ?: message.attachmentTitle,
            forwardOrigin = attachment?.forwardOrigin ?: content?.origin,
            replyTo = attachment?.replyTo ?: content?.reply,
            senderPhone = message.senderPhone,
            clientMessageId = message.clientMessageId,
            serverId = message.serverId,
            isContentAvailable = plain != null,
            isLocalPending = message.pendingOperation.isNotBlank()
        )
    }

    private fun searchableText(message: MessageEntity, plain: String): String {
        // Text messages search the payload body. Attachments search their stored title and payload
        // file name, blanks dropped and joined by a space.
        if (message.attachmentType == "NONE") return MessagePayload.body(plain)
        val attachment = parseAttachmentPayload(plain)
        return listOf(message.attachmentTitle, attachment?.fileName.orEmpty()).filter { it.isNotBlank() }.joinToString(" ")
    }

    private fun previewText(message: MessageEntity, plain: String?): String {
        if (plain == null) return UNAVAILABLE_TEXT
        // Attachments show their type label, or the title when attachmentLabel returns null.
        if (message.attachmentType != "NONE") {
            return attachmentLabel(message.attachmentType, message.attachmentTitle) ?: message.attachmentTitle
        }
        return MessagePayload.body(plain)
    }

    /**
     * Text of 90 characters or fewer comes back whole, newlines turned into spaces. Longer text is
     * cut to a 90-character window that starts a third of the window before the match.
     */
    private fun snippet(text: String, needle: String): String {
        val flat = text.replace('\n', ' ')
        if (flat.length <= SNIPPET_LENGTH) return flat
        val at = flat.indexOf(needle, ignoreCase = true).coerceAtLeast(0)
        // Example: length 200, match at 100: start 70, clamped into 0..110, end 160, so both
        // ellipses are added. A match at 10 gives start 0 and only a trailing ellipsis; a needle
        // not found counts as position 0.
        val start = (at - SNIPPET_LENGTH / 3).coerceIn(0, flat.length - SNIPPET_LENGTH)
        val end = start + SNIPPET_LENGTH
        return (if (start > 0) "…" else "") + flat.substring(start, end) + (if (end < flat.length) "…" else "")
    }

    /**
     * Owner phones are normalized here before they reach the DAO.
     */
    private fun owner(phone: String): String = BloomServerClient.normalizeKzRuPhone(phone)

    /**
     * Short hour:minute text in the device locale, with a new formatter for each call.
     */
    private fun formatTime(millis: Long): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))

    /**
     * Constants and state here are shared by every repository instance of the process.
     */
    companion object {
        const val EMPTY_CHAT_PREVIEW = "Нет сообщений"
        private const val UNAVAILABLE_TEXT = "Сообщение недоступно на этом устройстве"
        // Values of pendingOperation; an empty string means nothing is pending.
        const val PENDING_SEND = "SEND"
        const val PENDING_EDIT = "EDIT"
        const val PENDING_DELETE = "DELETE"
        /** A message hidden on this device ("delete for me"); the server's copy stays. */
        const val PENDING_HIDE = "HIDE"
        // Window length used by snippet.
        private const val SNIPPET_LENGTH = 90
        // Type tag that parseAttachmentPayload requires.
        private const val ATTACHMENT_PAYLOAD_TYPE = "BLOOM_ATTACHMENT_V4"

        /** Played incoming media per "owner|chat", for the played receipts. */
        private val playedMedia = ConcurrentHashMap<String, MutableSet<Long>>()

        /** Held while fetched envelopes are matched to rows and stored, in every repository of the process. */
        private val ingestLock = Mutex()

        // Builds a fresh repository on each call. The ingest lock and the played-media map still
        // span instances because they live in this companion.
        fun getInstance(context: Context): BloomRepository = BloomRepository(context)

        fun savedMessagesChatId(phone: String): String = BloomSavedMessagesManager.savedMessagesChatId(phone)

        fun isSavedMessagesChatId(chatId: String): Boolean = BloomSavedMessagesManager.isSavedMessagesChatId(chatId)

        fun isSavedMessagesChat(chat: ChatEntity): Boolean = BloomSavedMessagesManager.isSavedMessagesChat(chat)

        /** The one-to-one chat id of two phones, the same whichever side builds it. */
        fun directChatId(ownerPhone: String, peerPhone: String): String =
            "chat_" + listOf(ownerPhone, peerPhone).map { phone -> phone.filter { it.isDigit() } }.sorted().joinToString("_")

        /** The label shown for an attachment in previews and replies; null for text messages. */
        fun attachmentLabel(attachmentType: String, title: String): String? = when (attachmentType) {
            "VOICE_NOTE" -> "Голосовое сообщение"
            "VIDEO_NOTE" -> "Видеосообщение"
            "CUSTOM_PHOTO" -> "Фотография"
            "FILE_DOC" -> title.ifBlank { "Файл" }
            "NONE", "" -> null
            else -> title.ifBlank { "Вложение" }
        }

        /** The plaintext of a media message: where its encrypted file is and how to show it. */
        fun encodeAttachmentPayload(
            mediaId: String,
            mediaIvBase64: String,
            durationSec: Int,
            waveformCsv: String,
            fileSizeBytes: Long = -1L,
            fileName: String = "",
            forwardedFrom: String = "",
            forwardOrigin: ForwardOrigin? = null,
            replyTo: MessageReply? = null
        ): String =
            JSONObject()
                .put("type", ATTACHMENT_PAYLOAD_TYPE)
                .put("mediaId", mediaId)
                .put("mediaIv", mediaIvBase64)
                .put("durationSec", durationSec)
                .put("waveform", waveformCsv)
                .put("size", fileSizeBytes)
                .put("fileName", fileName)
                .put("forwardedFrom", forwardedFrom)
                .apply {
                    // Origin and reply are added only when present, so parse finds no key for them
                    // otherwise.
                    forwardOrigin?.let { put("origin", it.json()) }
                    replyTo?.let { put("replyTo", it.json()) }
                }
                .toString()

        /** Reads a payload written by [encodeAttachmentPayload]; null for anything else. */
        fun parseAttachmentPayload(raw: String?): AttachmentPayloadMetadata? {
            // Null or blank input, another type tag, a blank media id or JSON that fails to parse
            // all give null, which toUi then treats as a text payload.
            if (raw.isNullOrBlank()) return null
            return try {
                val json = JSONObject(raw)
                if (json.optString("type") != ATTACHMENT_PAYLOAD_TYPE) return null
                val mediaId = json.optString("mediaId")
                if (mediaId.isBlank()) return null
                // A missing size reads as -1, matching encode's default. Other missing fields
                // become empty strings or 0.
                AttachmentPayloadMetadata(
                    mediaId = mediaId,
                    mediaIvBase64 = json.optString("mediaIv"),
                    durationSec = json.optInt("durationSec"),
                    waveformCsv = json.optString("waveform"),
                    fileSizeBytes = json.optLong("size", -1L),
                    fileName = json.optString("fileName"),
                    forwardedFrom = json.optString("forwardedFrom"),
                    forwardOrigin = ForwardOrigin.parse(json.optJSONObject("origin")),
                    replyTo = MessageReply.parse(json.optJSONObject("replyTo"))
                )
            } catch (_: Exception) {
                null
            }
        }
    }
}
