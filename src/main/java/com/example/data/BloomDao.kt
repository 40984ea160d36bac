/*
 * A Room data-access interface for a messaging store that holds chats, messages, call logs,
 * per-chat clearance marks and purged key epochs. Nearly every query is scoped by ownerPhone, so
 * several accounts can share one database, and rows with an empty owner can be adopted through the
 * claimOrphan updates. Reads come either as Flows, which Room re-emits whenever the queried table
 * changes, or as one-shot suspend calls. The two bodied methods combine several of these calls:
 * clearConversation runs the clearance save, message deletion and preview reset as one
 * transaction, and recordEpochPurge stores epochs and then deletes messages in batches.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BloomDao {
    /**
     * Returns messages from every chat of the owner in one list, oldest first.
     */
    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId ORDER BY timestampMillis ASC")
    fun observeAllMessagesForOwner(ownerId: String): Flow<List<MessageEntity>>

    /**
     * Call logs come newest first, unlike messages.
     */
    @Query("SELECT * FROM call_logs WHERE ownerPhone = :ownerId ORDER BY timestampMillis DESC")
    fun observeCallLogsForOwner(ownerId: String): Flow<List<CallLogEntity>>

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so a log with an existing key
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCallLog(callLog: CallLogEntity)

    @Query("DELETE FROM call_logs WHERE ownerPhone = :ownerId")
    suspend fun deleteCallLogsForOwner(ownerId: String)

    /**
     * Not scoped by owner, so this clears call logs for every account.
     */
    @Query("DELETE FROM call_logs")
    suspend fun deleteAllCallLogs()

    /**
     * Only rows whose ownerPhone is exactly empty are changed, and each table has its own claim,
     * so adopting all orphans takes all three calls.
     */
    @Query("UPDATE chats SET ownerPhone = :ownerId WHERE ownerPhone = ''")
    suspend fun claimOrphanChats(ownerId: String)

    @Query("UPDATE messages SET ownerPhone = :ownerId WHERE ownerPhone = ''")
    suspend fun claimOrphanMessages(ownerId: String)

    @Query("UPDATE call_logs SET ownerPhone = :ownerId WHERE ownerPhone = ''")
    suspend fun claimOrphanCallLogs(ownerId: String)

    /**
     * Flow and one-shot variants share the same query and sortOrder DESC ordering.
     */
    @Query("SELECT * FROM chats WHERE ownerPhone = :ownerId ORDER BY sortOrder DESC")
    fun observeChatsForOwner(ownerId: String): Flow<List<ChatEntity>>

    @Query("SELECT * FROM chats WHERE ownerPhone = :ownerId ORDER BY sortOrder DESC")
    suspend fun getChatsForOwnerOnce(ownerId: String): List<ChatEntity>

    /**
     * Returns null when the owner has no chat with this id.
     */
    @Query("SELECT * FROM chats WHERE ownerPhone = :ownerId AND id = :chatId LIMIT 1")
    suspend fun getChatByIdForOwner(chatId: String, ownerId: String): ChatEntity?

    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId ORDER BY timestampMillis ASC")
    fun observeMessagesForChat(chatId: String, ownerId: String): Flow<List<MessageEntity>>

    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId ORDER BY timestampMillis ASC")
    suspend fun getMessagesForChatOnce(chatId: String, ownerId: String): List<MessageEntity>

    /**
     * Not filtered by owner, so it returns chat rows of every account.
     */
    @Query("SELECT * FROM chats")
    suspend fun getAllContactRecords(): List<ChatEntity>

    /**
     * Only resets the counter; the messages' isRead flags stay as they are.
     */
    @Query("UPDATE chats SET unreadCount = 0 WHERE ownerPhone = :ownerId AND id = :chatId")
    suspend fun markChatRead(chatId: String, ownerId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(chat: ChatEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(chats: List<ChatEntity>)

    @Update
    suspend fun updateChat(chat: ChatEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<MessageEntity>)

    @Update
    suspend fun updateMessage(message: MessageEntity)

    /**
     * Looks up by row id alone, across all owners.
     */
    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    suspend fun getMessageById(id: Long): MessageEntity?

    @Query("DELETE FROM messages WHERE id = :id")
    suspend fun deleteMessageById(id: Long)

    /**
     * Unscoped delete across all owners, unlike deleteMessagesForOwner below.
     */
    @Query("DELETE FROM messages")
    suspend fun deleteAllMessages()

    @Query("DELETE FROM messages WHERE ownerPhone = :ownerId")
    suspend fun deleteMessagesForOwner(ownerId: String)

    @Query("DELETE FROM chats")
    suspend fun deleteAllChats()

    @Query("DELETE FROM chats WHERE ownerPhone = :ownerId")
    suspend fun deleteChatsForOwner(ownerId: String)

    /**
     * Parameter order is (ownerId, chatId), the reverse of getChatByIdForOwner, so positional
     * calls must not be swapped.
     */
    @Query("DELETE FROM chats WHERE ownerPhone = :ownerId AND id = :chatId")
    suspend fun deleteChatById(ownerId: String, chatId: String)

    /**
     * AND binds tighter than OR, so the condition is (serverId > 0 AND serverId matches) OR
     * (clientMessageId not empty AND it matches); with serverId 0 and clientMessageId "abc", only
     * the second branch can succeed.
     */
    @Query(
        "SELECT * FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId " +
            "AND (:serverId > 0 AND serverId = :serverId OR :clientMessageId != '' AND clientMessageId = :clientMessageId) LIMIT 1"
    )
    /**
     * Finds a message by its identity as a pin or a share names it: the server id when positive,
     * else the client message id (0 and "" match nothing).
     */
    suspend fun findMessageByIdentity(
        ownerId: String,
        chatId: String,
        serverId: Long,
        clientMessageId: String
    ): MessageEntity?

    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId AND clientMessageId = :envelopeId")
    suspend fun findExistingMessageForEnvelope(
        ownerId: String,
        chatId: String,
        timestampMillis: Long,
        senderId: String,
        envelopeId: String
    ): MessageEntity?

    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId AND timestampMillis = :timestampMillis LIMIT 1")
    suspend fun findMessageByTimestampAndChat(ownerId: String, chatId: String, timestampMillis: Long): MessageEntity?

    @Query("SELECT COUNT(*) FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId AND isOutgoing = 0 AND isRead = 0")
    suspend fun countUnreadMessagesForChat(ownerId: String, chatId: String): Int

    /**
     * Returns null for a chat with no messages.
     */
    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId ORDER BY timestampMillis DESC LIMIT 1")
    suspend fun getLatestMessageForChat(ownerId: String, chatId: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND isOutgoing = 0 AND voiceMediaId != '' AND attachmentUri = '' ORDER BY timestampMillis ASC")
    fun observePendingAutomaticMedia(ownerId: String): Flow<List<MessageEntity>>

    /**
     * Only own messages that already have a clientMessageId and are not yet DELIVERED or READ are
     * returned, oldest first.
     */
    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND isOutgoing = 1 AND clientMessageId != '' AND deliveryStatus NOT IN ('DELIVERED', 'READ') ORDER BY timestampMillis ASC")
    suspend fun getPendingOutgoingMessages(ownerId: String): List<MessageEntity>

    /**
     * Own messages with an operation (send, edit, delete) the server has not taken yet, oldest
     * first, whatever their delivery status.
     */
    @Query("SELECT * FROM messages WHERE ownerPhone = :ownerId AND isOutgoing = 1 AND pendingOperation != '' ORDER BY timestampMillis ASC")
    suspend fun getMessagesWithPendingOperation(ownerId: String): List<MessageEntity>

    @Query("UPDATE messages SET attachmentUri = :uri WHERE id = :id")
    suspend fun updateMessageAttachmentUri(id: Long, uri: String)

    @Query("UPDATE messages SET reaction = :reaction WHERE id = :id")
    suspend fun updateMessageReaction(id: Long, reaction: String)

    /**
     * The same Boolean is written to isRead, so a call with delivered false also clears isRead.
     */
    @Query("UPDATE messages SET deliveryStatus = :deliveryStatus, isRead = :delivered WHERE id = :id")
    suspend fun updateMessageDeliveryStatus(id: Long, deliveryStatus: String, delivered: Boolean)

    /**
     * Message flags and chat counters are separate columns, so marking everything read takes this
     * call and markAllChatsReadForOwner.
     */
    @Query("UPDATE messages SET isRead = 1 WHERE ownerPhone = :ownerId AND isOutgoing = 0")
    suspend fun markAllIncomingMessagesReadForOwner(ownerId: String)

    @Query("UPDATE chats SET unreadCount = 0 WHERE ownerPhone = :ownerId")
    suspend fun markAllChatsReadForOwner(ownerId: String)

    /**
     * Only chats marked as friends are set offline; other rows keep their isOnline value.
     */
    @Query("UPDATE chats SET isOnline = 0 WHERE ownerPhone = :ownerId AND isFriend = 1")
    suspend fun markAllContactsOfflineForOwner(ownerId: String)

    /**
     * Deletes only when id, owner and chat all match, so a mismatched chatId removes nothing.
     */
    @Query("DELETE FROM message_acknowledgements WHERE id = :id AND ownerPhone = :ownerId AND chatId = :chatId")
    suspend fun acknowledgeOperation(id: Long, ownerId: String, chatId: String)

    /**
     * Clears the media fields but keeps the message row.
     */
    @Query("UPDATE messages SET attachmentUri = '', voiceMediaId = '', voiceMediaIvBase64 = '', voiceDurationSec = 0, voiceWaveformCsv = '' WHERE id = :id")
    suspend fun finishClearedMediaCleanup(id: Long)

    /**
     * Resets keyGeneration to 0 on every chat of the owner at once.
     */
    @Query("UPDATE chats SET keyGeneration = 0 WHERE ownerPhone = :ownerId")
    suspend fun resetChatKeyGenerationsForOwner(ownerId: String)

    /**
     * Only updates an existing chat row; if the peer has no chat for this owner, nothing is
     * written.
     */
    @Query("UPDATE chats SET title = :displayName WHERE ownerPhone = :ownerId AND id = :peerId")
    suspend fun saveContact(ownerId: String, peerId: String, displayName: String)

    /**
     * Counts across all owners, so a media id still used by another account's message gives a
     * nonzero result.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE voiceMediaId = :mediaId")
    suspend fun mediaReferences(mediaId: String): Int

    /**
     * Messages without a local attachment are left out of this list.
     */
    @Query("SELECT attachmentUri FROM messages WHERE ownerPhone = :ownerId AND attachmentUri != ''")
    suspend fun getLocallyStoredAttachments(ownerId: String): List<String>

    /**
     * Counts the messages, of any owner, whose attachment is stored at this path.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE attachmentUri = :path")
    suspend fun attachmentReferences(path: String): Int

    /**
     * Null means the chat has no clearance row yet.
     */
    @Query("SELECT clearedThrough FROM chat_clearances WHERE ownerPhone = :ownerId AND chatId = :chatId LIMIT 1")
    suspend fun clearedThrough(ownerId: String, chatId: String): Long?

    @Query("UPDATE chats SET isOnline = :online, lastSeenMillis = :lastSeenMillis WHERE ownerPhone = :ownerId AND id = :peerId")
    suspend fun updateChatPresence(
        ownerId: String,
        peerId: String,
        online: Boolean,
        lastSeenMillis: Long
    )

    /**
     * Yields one row per chat with its highest purged epoch; epochs 2 and 5 for one chat give that
     * chat with maxEpoch 5.
     */
    @Query("SELECT chatId, MAX(epoch) AS maxEpoch FROM purged_chat_epochs WHERE ownerPhone = :ownerId GROUP BY chatId")
    suspend fun getPurgedEpochs(ownerId: String): List<PurgedEpochRow>

    /**
     * IGNORE skips epochs already stored instead of failing, so re-recording a purge is harmless.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPurgedEpochs(epochs: List<PurgedChatEpoch>)

    /**
     * REPLACE overwrites any conflicting clearance row with the new value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveClearance(clearance: ChatClearance)

    @Query("DELETE FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId")
    suspend fun deleteChatMessages(ownerId: String, chatId: String)

    /**
     * Bounded by owner and chat as well as ids, so ids from another chat are not deleted.
     */
    @Query("DELETE FROM messages WHERE ownerPhone = :ownerId AND chatId = :chatId AND id IN (:messageIds)")
    suspend fun deletePurgedMessages(ownerId: String, chatId: String, messageIds: List<Long>)

    @Query("DELETE FROM chat_clearances WHERE ownerPhone = :ownerId")
    suspend fun deleteClearancesForOwner(ownerId: String)

    @Query("DELETE FROM purged_chat_epochs WHERE ownerPhone = :ownerId")
    suspend fun deletePurgedEpochsForOwner(ownerId: String)

    @Query("DELETE FROM chat_clearances")
    suspend fun deleteAllClearances()

    @Query("DELETE FROM purged_chat_epochs")
    suspend fun deleteAllPurgedEpochs()

    @Query("UPDATE chats SET isFriend = :isFriend WHERE ownerPhone = :ownerId AND id = :peerId")
    suspend fun updateFriendStatus(ownerId: String, peerId: String, isFriend: Boolean)

    /**
     * Запоминает, до какого момента очищен чат, удаляет его сообщения
     * и сбрасывает превью последнего сообщения. Возвращает удалённые сообщения.
     */
    @Transaction
    suspend fun clearConversation(ownerId: String, chatId: String, floorMillis: Long): List<MessageEntity> {
        // Without a chat row for this owner, nothing is saved or deleted and an empty list is
        // returned.
        val chat = getChatByIdForOwner(chatId, ownerId) ?: return emptyList()
        // Read before deletion so the removed rows can be returned at the end.
        val oldMessages = getMessagesForChatOnce(chatId, ownerId)
        val oldClearedThrough = clearedThrough(ownerId, chatId)
        // The mark never moves backward: with a stored 1000, floor 1500 and newest message at 1800
        // the result is 1800; with nothing stored and no messages it is the floor, but never below
        // 0.
        val clearedThroughMillis = maxOf(
            oldClearedThrough ?: 0L,
            floorMillis,
            oldMessages.maxOfOrNull { it.timestampMillis } ?: 0L
        )
        // Saved before the delete, inside the same transaction, so the mark and the removal commit
        // together.
        saveClearance(ChatClearance(ownerId, chatId, clearedThroughMillis))
        // Removes every message of the chat, not only those up to the computed mark.
        deleteChatMessages(ownerId, chatId)
        // copy keeps the chat's other fields such as title and sortOrder; only the last-message
        // preview fields and the unread count are reset.
        updateChat(
            chat.copy(
                lastMessagePreview = "Нет сообщений",
                lastMessageSenderPrefix = "",
                lastMessageTime = "",
                isLastOutgoing = false,
                isLastRead = false,
                lastDeliveryStatus = "SENT",
                unreadCount = 0
            )
        )
        // These rows no longer exist in the table, so this list is the caller's only copy of them.
        return oldMessages
    }

    /** Сохраняет удалённые эпохи и удаляет их сообщения пачками по 500. */
    suspend fun recordEpochPurge(ownerId: String, chatId: String, epochs: List<Int>, messageIds: List<Long>) {
        // Epochs are stored before any message is deleted; an empty list inserts nothing.
        insertPurgedEpochs(epochs.map { PurgedChatEpoch(ownerId, chatId, it) })
        // 1203 ids become batches of 500, 500 and 203, each a separate DELETE, which keeps each IN
        // list within SQLite's bound-parameter limit; with no ids no delete runs.
        messageIds.chunked(500).forEach { chunk -> deletePurgedMessages(ownerId, chatId, chunk) }
    }
}
