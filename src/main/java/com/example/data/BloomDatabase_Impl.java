/*
 * Room database implementation that wires five tables (chats, messages, call_logs,
 * chat_clearances, purged_chat_epochs) into the Room runtime. bloomDao hands out a BloomDao_Impl
 * bound to this database through a Lazy holder. The open delegate declares schema version 12,
 * creates and drops the tables, sets up the invalidation tracker on open and, in onValidateSchema,
 * compares each live table against an expected column map. The same five table names recur in the
 * tracker, the create and drop lists and clearAllTables, so a table added or renamed has to change
 * in each of those places.
 */
package com.example.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import unnamed.gm4;
import unnamed.uq;
import unnamed.wm4;
import unnamed.xs0;
import unnamed.zm4;

public final class BloomDatabase_Impl extends BloomDatabase {
    public static final int $stable = 8;
    // Lazily creates the DAO on first access.
    private final Lazy<BloomDao> bloomDaoProvider = new gm4<>(() -> createBloomDao$lambda$0(this));

    /**
     * Factory called by the lambda in bloomDaoProvider; it receives the owning database, so the
     * DAO it builds is tied to this instance rather than a new one.
     */
    private static final BloomDao_Impl createBloomDao$lambda$0(BloomDatabase_Impl database) {
        return new BloomDao_Impl(database);
    }

    @Override // com.example.data.BloomDatabase
    public BloomDao bloomDao() {
        // Each call goes through bloomDaoProvider instead of constructing a BloomDao_Impl
        // directly, so the DAO handed out is the one that holder obtained from
        // createBloomDao$lambda$0.
        return (BloomDao) this.bloomDaoProvider.getValue();
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are declared, so both maps passed to the tracker stay
        // empty.
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        // The tracker watches exactly the tables named here; they must match those made in
        // createAllTables, or changes to an unlisted table are not reported.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "chats", "messages", "call_logs", "chat_clearances", "purged_chat_epochs");
    }

    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // Schema version 12 and the first identity hash go to Room; createAllTables writes that
        // same first hash into room_master_table, so the two strings must change together when the
        // schema changes.
        return new RoomOpenDelegate(12, "141c6b238331d9bdb0cb006a42b2d755", "1bdf13cb157fa0e3d5fe20667099fc3d") { // from class: com.example.data.BloomDatabase_Impl.1
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // Every statement uses IF NOT EXISTS, so a table that already exists is left as it
                // is. The chats key is the pair (id, ownerPhone), so one chat id can appear once
                // for each owner phone.
                uq.t("CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `title` TEXT NOT NULL, `phone` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `avatarKey` TEXT NOT NULL, `avatarUri` TEXT NOT NULL, `isFriend` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `lastSeenMillis` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `lastMessagePreview` TEXT NOT NULL, `lastMessageSenderPrefix` TEXT NOT NULL, `lastMessageTime` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `isLastOutgoing` INTEGER NOT NULL, `isLastRead` INTEGER NOT NULL, `lastDeliveryStatus` TEXT NOT NULL, `isE2EEVerified` INTEGER NOT NULL, `disappearingSeconds` INTEGER NOT NULL, `keyGeneration` INTEGER NOT NULL, `bio` TEXT NOT NULL, PRIMARY KEY(`id`, `ownerPhone`))", connection);
                // messages takes its id from AUTOINCREMENT; senderPhone is the only column here
                // with a DEFAULT, and onValidateSchema expects that same '' default.
                uq.t("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `senderName` TEXT NOT NULL, `cipherTextBase64` TEXT NOT NULL, `ivBase64` TEXT NOT NULL, `keyFingerprint` TEXT NOT NULL, `authTagHex` TEXT NOT NULL, `keyGeneration` INTEGER NOT NULL, `timestampText` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, `isOutgoing` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `deliveryStatus` TEXT NOT NULL, `isEdited` INTEGER NOT NULL, `attachmentType` TEXT NOT NULL, `attachmentUri` TEXT NOT NULL, `attachmentTitle` TEXT NOT NULL, `voiceDurationSec` INTEGER NOT NULL, `voiceMediaId` TEXT NOT NULL, `voiceMediaIvBase64` TEXT NOT NULL, `voiceWaveformCsv` TEXT NOT NULL, `reaction` TEXT NOT NULL, `clientMessageId` TEXT NOT NULL, `serverId` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `pendingOperation` TEXT NOT NULL, `senderPhone` TEXT NOT NULL DEFAULT '')", connection);
                uq.t("CREATE TABLE IF NOT EXISTS `call_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `contactName` TEXT NOT NULL, `avatarKey` TEXT NOT NULL, `isVideoCall` INTEGER NOT NULL, `isIncoming` INTEGER NOT NULL, `isMissed` INTEGER NOT NULL, `timestampText` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, `durationSeconds` INTEGER NOT NULL, `e2eeEmojis` TEXT NOT NULL)", connection);
                // One clearance row per (ownerPhone, chatId) pair; a second insert for the same
                // pair conflicts with the primary key.
                uq.t("CREATE TABLE IF NOT EXISTS `chat_clearances` (`ownerPhone` TEXT NOT NULL, `chatId` TEXT NOT NULL, `clearedThrough` INTEGER NOT NULL, PRIMARY KEY(`ownerPhone`, `chatId`))", connection);
                // epoch is part of the key, so a chat can hold many epoch rows, but each
                // (ownerPhone, chatId, epoch) triple only once.
                uq.t("CREATE TABLE IF NOT EXISTS `purged_chat_epochs` (`ownerPhone` TEXT NOT NULL, `chatId` TEXT NOT NULL, `epoch` INTEGER NOT NULL, PRIMARY KEY(`ownerPhone`, `chatId`, `epoch`))", connection);
                uq.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
                // The fixed id makes INSERT OR REPLACE overwrite the same row each time, so this
                // write keeps a single identity hash in room_master_table.
                uq.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '141c6b238331d9bdb0cb006a42b2d755')", connection);
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Drops the five entity tables only; room_master_table is left in place.
                uq.t("DROP TABLE IF EXISTS `chats`", connection);
                uq.t("DROP TABLE IF EXISTS `messages`", connection);
                uq.t("DROP TABLE IF EXISTS `call_logs`", connection);
                uq.t("DROP TABLE IF EXISTS `chat_clearances`", connection);
                uq.t("DROP TABLE IF EXISTS `purged_chat_epochs`", connection);
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Each time the database opens, the tracker built by createInvalidationTracker is
                // set up on this connection.
                BloomDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Before any migration runs, Room's helper removes FTS sync triggers from the
                // connection.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Every table is checked the same way: a map of expected columns in declaration
                // order is wrapped in a zm4 with the table name and two empty sets, then compared
                // with the zm4 that xs0.f0 returns for the live table.
                LinkedHashMap _columnsChats = new LinkedHashMap();
                // The leading 1 and 2 on id and ownerPhone follow their order in PRIMARY KEY(`id`,
                // `ownerPhone`) from createAllTables; every non-key column passes 0.
                _columnsChats.put("id", new wm4(1, 1, "id", "TEXT", null, true));
                _columnsChats.put("ownerPhone", new wm4(2, 1, "ownerPhone", "TEXT", null, true));
                _columnsChats.put("title", new wm4(0, 1, "title", "TEXT", null, true));
                _columnsChats.put("phone", new wm4(0, 1, "phone", "TEXT", null, true));
                _columnsChats.put("username", new wm4(0, 1, "username", "TEXT", null, true));
                _columnsChats.put("email", new wm4(0, 1, "email", "TEXT", null, true));
                _columnsChats.put("avatarKey", new wm4(0, 1, "avatarKey", "TEXT", null, true));
                _columnsChats.put("avatarUri", new wm4(0, 1, "avatarUri", "TEXT", null, true));
                _columnsChats.put("isFriend", new wm4(0, 1, "isFriend", "INTEGER", null, true));
                _columnsChats.put("isOnline", new wm4(0, 1, "isOnline", "INTEGER", null, true));
                _columnsChats.put("lastSeenMillis", new wm4(0, 1, "lastSeenMillis", "INTEGER", null, true));
                _columnsChats.put("isGroup", new wm4(0, 1, "isGroup", "INTEGER", null, true));
                _columnsChats.put("unreadCount", new wm4(0, 1, "unreadCount", "INTEGER", null, true));
                _columnsChats.put("lastMessagePreview", new wm4(0, 1, "lastMessagePreview", "TEXT", null, true));
                _columnsChats.put("lastMessageSenderPrefix", new wm4(0, 1, "lastMessageSenderPrefix", "TEXT", null, true));
                _columnsChats.put("lastMessageTime", new wm4(0, 1, "lastMessageTime", "TEXT", null, true));
                _columnsChats.put("sortOrder", new wm4(0, 1, "sortOrder", "INTEGER", null, true));
                _columnsChats.put("isLastOutgoing", new wm4(0, 1, "isLastOutgoing", "INTEGER", null, true));
                _columnsChats.put("isLastRead", new wm4(0, 1, "isLastRead", "INTEGER", null, true));
                _columnsChats.put("lastDeliveryStatus", new wm4(0, 1, "lastDeliveryStatus", "TEXT", null, true));
                _columnsChats.put("isE2EEVerified", new wm4(0, 1, "isE2EEVerified", "INTEGER", null, true));
                _columnsChats.put("disappearingSeconds", new wm4(0, 1, "disappearingSeconds", "INTEGER", null, true));
                _columnsChats.put("keyGeneration", new wm4(0, 1, "keyGeneration", "INTEGER", null, true));
                _columnsChats.put("bio", new wm4(0, 1, "bio", "TEXT", null, true));
                zm4 _infoChats = new zm4("chats", _columnsChats, new LinkedHashSet(), new LinkedHashSet());
                zm4 _existingChats = xs0.f0("chats", connection);
                // The first table that differs ends validation with false and a message naming the
                // table, its entity class and both descriptions; the tables after it are not
                // compared.
                if (!_infoChats.equals(_existingChats)) {
                    return new RoomOpenDelegate.ValidationResult(false, "chats(com.example.data.ChatEntity).\n Expected:\n" + _infoChats + "\n Found:\n" + _existingChats);
                }
                LinkedHashMap _columnsMessages = new LinkedHashMap();
                // The single-column AUTOINCREMENT key gets 1 on id, the same value the composite
                // keys give their first column.
                _columnsMessages.put("id", new wm4(1, 1, "id", "INTEGER", null, true));
                _columnsMessages.put("chatId", new wm4(0, 1, "chatId", "TEXT", null, true));
                _columnsMessages.put("ownerPhone", new wm4(0, 1, "ownerPhone", "TEXT", null, true));
                _columnsMessages.put("senderName", new wm4(0, 1, "senderName", "TEXT", null, true));
                _columnsMessages.put("cipherTextBase64", new wm4(0, 1, "cipherTextBase64", "TEXT", null, true));
                _columnsMessages.put("ivBase64", new wm4(0, 1, "ivBase64", "TEXT", null, true));
                _columnsMessages.put("keyFingerprint", new wm4(0, 1, "keyFingerprint", "TEXT", null, true));
                _columnsMessages.put("authTagHex", new wm4(0, 1, "authTagHex", "TEXT", null, true));
                _columnsMessages.put("keyGeneration", new wm4(0, 1, "keyGeneration", "INTEGER", null, true));
                _columnsMessages.put("timestampText", new wm4(0, 1, "timestampText", "TEXT", null, true));
                _columnsMessages.put("timestampMillis", new wm4(0, 1, "timestampMillis", "INTEGER", null, true));
                _columnsMessages.put("isOutgoing", new wm4(0, 1, "isOutgoing", "INTEGER", null, true));
                _columnsMessages.put("isRead", new wm4(0, 1, "isRead", "INTEGER", null, true));
                _columnsMessages.put("deliveryStatus", new wm4(0, 1, "deliveryStatus", "TEXT", null, true));
                _columnsMessages.put("isEdited", new wm4(0, 1, "isEdited", "INTEGER", null, true));
                _columnsMessages.put("attachmentType", new wm4(0, 1, "attachmentType", "TEXT", null, true));
                _columnsMessages.put("attachmentUri", new wm4(0, 1, "attachmentUri", "TEXT", null, true));
                _columnsMessages.put("attachmentTitle", new wm4(0, 1, "attachmentTitle", "TEXT", null, true));
                _columnsMessages.put("voiceDurationSec", new wm4(0, 1, "voiceDurationSec", "INTEGER", null, true));
                _columnsMessages.put("voiceMediaId", new wm4(0, 1, "voiceMediaId", "TEXT", null, true));
                _columnsMessages.put("voiceMediaIvBase64", new wm4(0, 1, "voiceMediaIvBase64", "TEXT", null, true));
                _columnsMessages.put("voiceWaveformCsv", new wm4(0, 1, "voiceWaveformCsv", "TEXT", null, true));
                _columnsMessages.put("reaction", new wm4(0, 1, "reaction", "TEXT", null, true));
                _columnsMessages.put("clientMessageId", new wm4(0, 1, "clientMessageId", "TEXT", null, true));
                _columnsMessages.put("serverId", new wm4(0, 1, "serverId", "INTEGER", null, true));
                _columnsMessages.put("updatedAt", new wm4(0, 1, "updatedAt", "INTEGER", null, true));
                _columnsMessages.put("pendingOperation", new wm4(0, 1, "pendingOperation", "TEXT", null, true));
                // Unlike every other column, senderPhone carries the default '' here, mirroring
                // DEFAULT '' in the CREATE statement; editing one without the other makes this map
                // and the live table disagree.
                _columnsMessages.put("senderPhone", new wm4(0, 1, "senderPhone", "TEXT", "''", true));
                zm4 _infoMessages = new zm4("messages", _columnsMessages, new LinkedHashSet(), new LinkedHashSet());
                zm4 _existingMessages = xs0.f0("messages", connection);
                if (!_infoMessages.equals(_existingMessages)) {
                    return new RoomOpenDelegate.ValidationResult(false, "messages(com.example.data.MessageEntity).\n Expected:\n" + _infoMessages + "\n Found:\n" + _existingMessages);
                }
                LinkedHashMap _columnsCallLogs = new LinkedHashMap();
                _columnsCallLogs.put("id", new wm4(1, 1, "id", "INTEGER", null, true));
                _columnsCallLogs.put("chatId", new wm4(0, 1, "chatId", "TEXT", null, true));
                _columnsCallLogs.put("ownerPhone", new wm4(0, 1, "ownerPhone", "TEXT", null, true));
                _columnsCallLogs.put("contactName", new wm4(0, 1, "contactName", "TEXT", null, true));
                _columnsCallLogs.put("avatarKey", new wm4(0, 1, "avatarKey", "TEXT", null, true));
                _columnsCallLogs.put("isVideoCall", new wm4(0, 1, "isVideoCall", "INTEGER", null, true));
                _columnsCallLogs.put("isIncoming", new wm4(0, 1, "isIncoming", "INTEGER", null, true));
                _columnsCallLogs.put("isMissed", new wm4(0, 1, "isMissed", "INTEGER", null, true));
                _columnsCallLogs.put("timestampText", new wm4(0, 1, "timestampText", "TEXT", null, true));
                _columnsCallLogs.put("timestampMillis", new wm4(0, 1, "timestampMillis", "INTEGER", null, true));
                _columnsCallLogs.put("durationSeconds", new wm4(0, 1, "durationSeconds", "INTEGER", null, true));
                _columnsCallLogs.put("e2eeEmojis", new wm4(0, 1, "e2eeEmojis", "TEXT", null, true));
                zm4 _infoCallLogs = new zm4("call_logs", _columnsCallLogs, new LinkedHashSet(), new LinkedHashSet());
                zm4 _existingCallLogs = xs0.f0("call_logs", connection);
                if (!_infoCallLogs.equals(_existingCallLogs)) {
                    return new RoomOpenDelegate.ValidationResult(false, "call_logs(com.example.data.CallLogEntity).\n Expected:\n" + _infoCallLogs + "\n Found:\n" + _existingCallLogs);
                }
                LinkedHashMap _columnsChatClearances = new LinkedHashMap();
                // Here ownerPhone is 1 and chatId 2, matching PRIMARY KEY(`ownerPhone`, `chatId`);
                // the order is the reverse of chats, where id comes first.
                _columnsChatClearances.put("ownerPhone", new wm4(1, 1, "ownerPhone", "TEXT", null, true));
                _columnsChatClearances.put("chatId", new wm4(2, 1, "chatId", "TEXT", null, true));
                _columnsChatClearances.put("clearedThrough", new wm4(0, 1, "clearedThrough", "INTEGER", null, true));
                zm4 _infoChatClearances = new zm4("chat_clearances", _columnsChatClearances, new LinkedHashSet(), new LinkedHashSet());
                zm4 _existingChatClearances = xs0.f0("chat_clearances", connection);
                if (!_infoChatClearances.equals(_existingChatClearances)) {
                    return new RoomOpenDelegate.ValidationResult(false, "chat_clearances(com.example.data.ChatClearance).\n Expected:\n" + _infoChatClearances + "\n Found:\n" + _existingChatClearances);
                }
                LinkedHashMap _columnsPurgedEpochs = new LinkedHashMap();
                _columnsPurgedEpochs.put("ownerPhone", new wm4(1, 1, "ownerPhone", "TEXT", null, true));
                _columnsPurgedEpochs.put("chatId", new wm4(2, 1, "chatId", "TEXT", null, true));
                // epoch is 3, the third column of the composite key (ownerPhone, chatId, epoch).
                _columnsPurgedEpochs.put("epoch", new wm4(3, 1, "epoch", "INTEGER", null, true));
                zm4 _infoPurgedEpochs = new zm4("purged_chat_epochs", _columnsPurgedEpochs, new LinkedHashSet(), new LinkedHashSet());
                zm4 _existingPurgedEpochs = xs0.f0("purged_chat_epochs", connection);
                if (!_infoPurgedEpochs.equals(_existingPurgedEpochs)) {
                    return new RoomOpenDelegate.ValidationResult(false, "purged_chat_epochs(com.example.data.PurgedChatEpoch).\n Expected:\n" + _infoPurgedEpochs + "\n Found:\n" + _existingPurgedEpochs);
                }
                // Reached only when all five tables matched, so the schema is accepted with no
                // message.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist, so the spec map passed in is not read and the result is always
        // an empty list.
        return new ArrayList<>();
    }

    @Override
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // Empty because no auto-migration needs a spec class, consistent with
        // createAutoMigrations.
        return new LinkedHashSet();
    }

    @Override
    public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map typeConvertersMap = new LinkedHashMap();
        // BloomDao is the only DAO registered; the converter classes it needs come from
        // BloomDao_Impl.Companion.
        typeConvertersMap.put(Reflection.getOrCreateKotlinClass(BloomDao.class), BloomDao_Impl.Companion.getRequiredConverters());
        return (Map<KClass<?>, List<KClass<?>>>) typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Empties the five entity tables by name through Room's performClear, leaving their schema
        // in place.
        performClear(false, "chats", "messages", "call_logs", "chat_clearances", "purged_chat_epochs");
    }
}
