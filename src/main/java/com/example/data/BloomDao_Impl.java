/*
 * Maps each BloomDao operation onto SQL against the chats, messages, call_logs, chat_clearances,
 * purged_chat_epochs and message_acknowledgements tables through Room's connection-based API.
 * One-shot reads run through DBUtil.performSuspending as read-only work without a transaction.
 * Writes run there as writable work inside a transaction. The observe methods return Flows from
 * FlowUtil.createFlow, which re-run their query whenever the named table is invalidated. Each
 * hand-written block prepares one statement, binds its arguments by 1-based position in SQL order,
 * steps it and closes it in a finally block. Rows become entities through the private __read
 * helpers, which find columns by name.
 */
package com.example.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's DAO implementation for BloomDao, in the form of its insert and update adapters (the
 * *InsertAdapter and *UpdateAdapter classes beside it): each query prepares its statement on the
 * connection Room hands it, binds the arguments in the order they appear in the SQL and maps the
 * rows by column name.
 */
public final class BloomDao_Impl implements BloomDao {
  /**
   * Single shared instance through which callers ask which type converters this DAO needs; the
   * answer comes from Companion.getRequiredConverters below.
   */
  public static final Companion Companion = new Companion();

  /**
   * Database passed to every DBUtil and FlowUtil call, so all queries draw their connections,
   * transactions and table invalidation tracking from this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapters are built once in the constructor and reused by every insert call; they hold
   * no connection of their own and receive one from the block they run in.
   */
  private final EntityInsertAdapter<PurgedChatEpoch> __insertAdapterOfPurgedChatEpoch;

  private final EntityInsertAdapter<ChatClearance> __insertAdapterOfChatClearance;

  private final EntityInsertAdapter<ChatEntity> __insertAdapterOfChatEntity;

  private final EntityInsertAdapter<MessageEntity> __insertAdapterOfMessageEntity;

  private final EntityInsertAdapter<CallLogEntity> __insertAdapterOfCallLogEntity;

  /**
   * Update adapters are used through handle(connection, entity), which updateChat and
   * updateMessage call inside a write transaction.
   */
  private final EntityDeleteOrUpdateAdapter<ChatEntity> __updateAdapterOfChatEntity;

  private final EntityDeleteOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  /**
   * Stores the database and creates all seven adapters up front, so no method needs a null check
   * before using one.
   */
  public BloomDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPurgedChatEpoch = new PurgedChatEpochInsertAdapter();
    this.__insertAdapterOfChatClearance = new ChatClearanceInsertAdapter();
    this.__insertAdapterOfChatEntity = new ChatEntityInsertAdapter();
    this.__insertAdapterOfMessageEntity = new MessageEntityInsertAdapter();
    this.__insertAdapterOfCallLogEntity = new CallLogEntityInsertAdapter();
    this.__updateAdapterOfChatEntity = new ChatEntityUpdateAdapter();
    this.__updateAdapterOfMessageEntity = new MessageEntityUpdateAdapter();
  }

  /**
   * Static helper that takes the DAO explicitly and returns Unit.INSTANCE, so the lambda in
   * insertCallLog(CallLogEntity, Continuation) can return its result directly as the block's
   * value.
   */
  public static Unit insertCallLog(final BloomDao_Impl dao, final CallLogEntity callLog, final SQLiteConnection _connection) {
    dao.__insertAdapterOfCallLogEntity.insert(_connection, callLog);
    return Unit.INSTANCE;
  }

  /**
   * Same pattern as the static insertCallLog: it inserts through the clearance adapter on the
   * given connection and returns Unit, so saveClearance can use its result as the block's return
   * value.
   */
  public static Unit insertChatClearance(final BloomDao_Impl dao, final ChatClearance clearance, final SQLiteConnection _connection) {
    dao.__insertAdapterOfChatClearance.insert(_connection, clearance);
    return Unit.INSTANCE;
  }

  /**
   * Emits every message owned by ownerId in oldest-first order across all chats, and re-emits the
   * whole list after each change to the messages table.
   */
  @Override
  public Flow<List<MessageEntity>> observeAllMessagesForOwner(final String ownerId) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? ORDER BY timestampMillis ASC";
    // The false argument means each re-query runs outside a transaction; only the messages table
    // is watched, so changes to chats or other tables do not trigger a new emission.
    return FlowUtil.createFlow(__db, false, new String[] {"messages"}, _connection -> {
      // The statement is prepared inside the block and closed in finally, so each emission gets a
      // fresh statement and a failure in binding or mapping does not leave it open.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<MessageEntity> _result = new ArrayList<>();
        // step() returns true once per row and false when the rows are exhausted, so an owner with
        // no messages yields an empty list rather than null.
        while (_stmt.step()) {
          _result.add(__readMessageEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Emits call logs for one owner newest-first, which is the reverse of the message queries'
   * ascending order, and re-emits when call_logs changes.
   */
  @Override
  public Flow<List<CallLogEntity>> observeCallLogsForOwner(final String ownerId) {
    final String _sql = "SELECT * FROM call_logs WHERE ownerPhone = ? ORDER BY timestampMillis DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"call_logs"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<CallLogEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readCallLogEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Runs the static insertCallLog helper on the connection Room supplies, inside a write
   * transaction.
   */
  @Override
  public Object insertCallLog(final CallLogEntity callLog, final Continuation<? super Unit> $completion) {
    // The flags read as isReadOnly = false and inTransaction = true. Every write method in this
    // class uses that pair, while the one-shot reads pass true and false.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      return insertCallLog(this, callLog, _connection);
    }, $completion);
  }

  /**
   * Deletes every call log of one owner and leaves other owners' rows untouched. It completes
   * normally even when nothing matches.
   */
  @Override
  public Object deleteCallLogsForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM call_logs WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        // A DELETE or UPDATE needs a single step to run. Its return value is ignored because these
        // statements produce no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Removes call logs of every owner. Nothing is bound because the statement has no placeholders.
   */
  @Override
  public Object deleteAllCallLogs(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM call_logs";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Hands every chat row whose ownerPhone is the empty string to ownerId. Rows already owned by
   * someone are not matched, and a row whose ownerPhone is NULL is not matched either, because
   * NULL = '' is not true in SQL.
   */
  @Override
  public Object claimOrphanChats(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET ownerPhone = ? WHERE ownerPhone = ''";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Same adoption rule as claimOrphanChats, applied to messages. It runs in its own transaction,
   * so a failure in one claim does not roll back the others.
   */
  @Override
  public Object claimOrphanMessages(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE messages SET ownerPhone = ? WHERE ownerPhone = ''";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Same adoption rule applied to call_logs, giving rows with an empty ownerPhone to ownerId.
   */
  @Override
  public Object claimOrphanCallLogs(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE call_logs SET ownerPhone = ? WHERE ownerPhone = ''";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Emits an owner's chats ordered by sortOrder, highest first, and re-emits on any change to the
   * chats table. getChatsForOwnerOnce uses the same SQL but returns a single snapshot instead.
   */
  @Override
  public Flow<List<ChatEntity>> observeChatsForOwner(final String ownerId) {
    final String _sql = "SELECT * FROM chats WHERE ownerPhone = ? ORDER BY sortOrder DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"chats"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<ChatEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readChatEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * One-shot counterpart of observeChatsForOwner with identical SQL and ordering. It is read once
   * and not re-run on later changes.
   */
  @Override
  public Object getChatsForOwnerOnce(final String ownerId, final Continuation<? super List<ChatEntity>> $completion) {
    final String _sql = "SELECT * FROM chats WHERE ownerPhone = ? ORDER BY sortOrder DESC";
    // A read-only call without a transaction, matching the other one-shot reads.
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<ChatEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readChatEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns the chat with this id for this owner, or null when there is none. The owner check
   * means an id belonging to another owner also yields null.
   */
  @Override
  public Object getChatByIdForOwner(final String chatId, final String ownerId, final Continuation<? super ChatEntity> $completion) {
    final String _sql = "SELECT * FROM chats WHERE ownerPhone = ? AND id = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters are bound in SQL order, ownerId first and then chatId, even though the method
        // signature takes chatId first.
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        // Only one step is needed because of LIMIT 1. When no row exists, step() is false and the
        // result is null.
        return _stmt.step() ? __readChatEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Emits one chat's messages oldest-first for one owner. Any write to the messages table, even in
   * another chat, re-runs the query and emits again.
   */
  @Override
  public Flow<List<MessageEntity>> observeMessagesForChat(final String chatId, final String ownerId) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND chatId = ? ORDER BY timestampMillis ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"messages"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        final List<MessageEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readMessageEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Snapshot version of observeMessagesForChat using the same filter and ascending timestamp
   * order.
   */
  @Override
  public Object getMessagesForChatOnce(final String chatId, final String ownerId, final Continuation<? super List<MessageEntity>> $completion) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND chatId = ? ORDER BY timestampMillis ASC";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        final List<MessageEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readMessageEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Reads every chat row with no owner filter and no ORDER BY, so the order of the result is
   * whatever SQLite returns.
   */
  @Override
  public Object getAllContactRecords(final Continuation<? super List<ChatEntity>> $completion) {
    final String _sql = "SELECT * FROM chats";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<ChatEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readChatEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Resets unreadCount to 0 for one chat of one owner. It does not touch isRead on that chat's
   * messages; markAllIncomingMessagesReadForOwner is what changes that column.
   */
  @Override
  public Object markChatRead(final String chatId, final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET unreadCount = 0 WHERE ownerPhone = ? AND id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Inserts one chat through the shared insert adapter inside a write transaction.
   */
  @Override
  public Object insertChat(final ChatEntity chat, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfChatEntity.insert(_connection, chat);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Inserts the whole list through the adapter in a single transaction, so a failure part-way
   * rolls back the rows already written by this call.
   */
  @Override
  public Object insertChats(final List<ChatEntity> chats, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfChatEntity.insert(_connection, chats);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Updates the existing row matching the chat's key through the update adapter. An entity with no
   * matching row changes nothing.
   */
  @Override
  public Object updateChat(final ChatEntity chat, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __updateAdapterOfChatEntity.handle(_connection, chat);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Inserts one message in its own write transaction.
   */
  @Override
  public Object insertMessage(final MessageEntity message, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfMessageEntity.insert(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Batch form of insertMessage. All messages go in within one transaction, so either the whole
   * batch is kept or none of it is.
   */
  @Override
  public Object insertMessages(final List<MessageEntity> messages, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfMessageEntity.insert(_connection, messages);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Updates an existing message row through its update adapter. The match is made by the entity's
   * key, so every column is written from the entity.
   */
  @Override
  public Object updateMessage(final MessageEntity message, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __updateAdapterOfMessageEntity.handle(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Looks a message up by its numeric id with no owner or chat filter, and returns null when
   * absent.
   */
  @Override
  public Object getMessageById(final long id, final Continuation<? super MessageEntity> $completion) {
    final String _sql = "SELECT * FROM messages WHERE id = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        return _stmt.step() ? __readMessageEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Deletes a single message by id regardless of owner. An id with no row is a no-op.
   */
  @Override
  public Object deleteMessageById(final long id, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM messages WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Clears the messages table for every owner in one statement.
   */
  @Override
  public Object deleteAllMessages(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM messages";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Deletes every message of one owner across all of that owner's chats.
   */
  @Override
  public Object deleteMessagesForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM messages WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Clears the chats table for every owner. It does not delete messages, which sit in their own
   * table.
   */
  @Override
  public Object deleteAllChats(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM chats";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Deletes all chats of one owner and leaves that owner's messages, call logs and clearances in
   * place.
   */
  @Override
  public Object deleteChatsForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM chats WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Deletes one chat for one owner. The owner comes first in both the signature and the binding
   * here, unlike getChatByIdForOwner.
   */
  @Override
  public Object deleteChatById(final String ownerId, final String chatId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM chats WHERE ownerPhone = ? AND id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Finds a message in one chat by either its server id or its client message id, and returns null
   * when neither matches.
   */
  @Override
  public Object findMessageByIdentity(final String ownerId, final String chatId, final long serverId, final String clientMessageId, final Continuation<? super MessageEntity> $completion) {
    // AND binds tighter than OR, so the filter reads (serverId > 0 AND serverId matches) OR
    // (clientMessageId not empty AND clientMessageId matches). With serverId 0 and "abc" only the
    // client id is compared. With 42 and "" only the server id is compared. With 0 and "" nothing
    // matches.
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND chatId = ? AND (? > 0 AND serverId = ? OR ? != '' AND clientMessageId = ?) LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        // Each value is bound twice because each ? is a separate positional slot. Placeholder 3
        // feeds the > 0 guard and 4 the equality, and likewise 5 and 6 for the text guard.
        _stmt.bindLong(3, serverId);
        _stmt.bindLong(4, serverId);
        _stmt.bindText(5, clientMessageId);
        _stmt.bindText(6, clientMessageId);
        return _stmt.step() ? __readMessageEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Looks for a message in the chat whose clientMessageId equals envelopeId. Without a LIMIT
   * several rows may match, but only the first row stepped to is mapped and returned.
   */
  @Override
  public Object findExistingMessageForEnvelope(final String ownerId, final String chatId, final long timestampMillis, final String senderId, final String envelopeId, final Continuation<? super MessageEntity> $completion) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND chatId = ? AND clientMessageId = ?";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        // The third placeholder receives envelopeId, which is compared against the clientMessageId
        // column.
        _stmt.bindText(3, envelopeId);
        return _stmt.step() ? __readMessageEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns the first message in the chat whose timestamp equals timestampMillis exactly. When
   * several messages share that millisecond, which one comes back is not defined by the SQL.
   */
  @Override
  public Object findMessageByTimestampAndChat(final String ownerId, final String chatId, final long timestampMillis, final Continuation<? super MessageEntity> $completion) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND chatId = ? AND timestampMillis = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        _stmt.bindLong(3, timestampMillis);
        return _stmt.step() ? __readMessageEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts incoming messages that are still unread in one chat. Outgoing messages are excluded by
   * isOutgoing = 0.
   */
  @Override
  public Object countUnreadMessagesForChat(final String ownerId, final String chatId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE ownerPhone = ? AND chatId = ? AND isOutgoing = 0 AND isRead = 0";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        // COUNT(*) yields one row even when nothing matches, so the value is 0 in that case. The
        // fallback 0 covers step() returning false, and the cast narrows SQLite's 64-bit count to
        // int.
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns the newest message of a chat by timestampMillis descending, or null for a chat with no
   * messages.
   */
  @Override
  public Object getLatestMessageForChat(final String ownerId, final String chatId, final Continuation<? super MessageEntity> $completion) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND chatId = ? ORDER BY timestampMillis DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        return _stmt.step() ? __readMessageEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Emits an owner's incoming messages that carry a voiceMediaId but no attachmentUri yet, oldest
   * first. When updateMessageAttachmentUri stores a URI for one of them, the messages table
   * changes and the next emission no longer contains that message.
   */
  @Override
  public Flow<List<MessageEntity>> observePendingAutomaticMedia(final String ownerId) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND isOutgoing = 0 AND voiceMediaId != '' AND attachmentUri = '' ORDER BY timestampMillis ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"messages"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<MessageEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readMessageEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an owner's outgoing messages that have a client id and whose deliveryStatus is neither
   * 'DELIVERED' nor 'READ', oldest first. A row with an empty clientMessageId is never returned
   * here.
   */
  @Override
  public Object getPendingOutgoingMessages(final String ownerId, final Continuation<? super List<MessageEntity>> $completion) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND isOutgoing = 1 AND clientMessageId != '' AND deliveryStatus NOT IN ('DELIVERED', 'READ') ORDER BY timestampMillis ASC";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<MessageEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readMessageEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns outgoing messages of one owner whose pendingOperation text is not empty, in timestamp
   * order.
   */
  @Override
  public Object getMessagesWithPendingOperation(final String ownerId, final Continuation<? super List<MessageEntity>> $completion) {
    final String _sql = "SELECT * FROM messages WHERE ownerPhone = ? AND isOutgoing = 1 AND pendingOperation != '' ORDER BY timestampMillis ASC";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<MessageEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readMessageEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Writes the attachment URI of one message by id. Setting it to a non-empty value removes the
   * message from observePendingAutomaticMedia's result and adds the URI to
   * getLocallyStoredAttachments.
   */
  @Override
  public Object updateMessageAttachmentUri(final long id, final String uri, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE messages SET attachmentUri = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, uri);
        _stmt.bindLong(2, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Replaces the reaction text of one message by id, with no owner check.
   */
  @Override
  public Object updateMessageReaction(final long id, final String reaction, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE messages SET reaction = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, reaction);
        _stmt.bindLong(2, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Writes deliveryStatus together with isRead. The isRead column takes the delivered flag, so
   * passing false clears isRead even if it was set before.
   */
  @Override
  public Object updateMessageDeliveryStatus(final long id, final String deliveryStatus, final boolean delivered, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE messages SET deliveryStatus = ?, isRead = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, deliveryStatus);
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers turn the
        // value back into a boolean with a != 0 test.
        _stmt.bindLong(2, delivered ? 1 : 0);
        _stmt.bindLong(3, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Marks every incoming message of one owner as read, in all of that owner's chats. Outgoing rows
   * are left unchanged.
   */
  @Override
  public Object markAllIncomingMessagesReadForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE messages SET isRead = 1 WHERE ownerPhone = ? AND isOutgoing = 0";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Zeroes unreadCount on every chat of one owner. It is the chat-level companion to
   * markAllIncomingMessagesReadForOwner, and the two run in separate transactions.
   */
  @Override
  public Object markAllChatsReadForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET unreadCount = 0 WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Sets isOnline to 0 only on chats flagged isFriend = 1. Other chats keep whatever presence
   * value they had.
   */
  @Override
  public Object markAllContactsOfflineForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET isOnline = 0 WHERE ownerPhone = ? AND isFriend = 1";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Runs the interface's default clearConversation inside one Room transaction, passing the
   * coroutine continuation through. Every DAO call that default makes therefore commits or rolls
   * back together.
   */
  @Override
  public Object clearConversation(final String ownerId, final String chatId, final long floorMillis, final Continuation<? super List<MessageEntity>> $completion) {
    return DBUtil.performInTransactionSuspending(__db, _cont -> BloomDao.super.clearConversation(ownerId, chatId, floorMillis, _cont), $completion);
  }

  /**
   * Deletes one row from message_acknowledgements, matched on id, owner and chat together. The row
   * survives if any of the three differs.
   */
  @Override
  public Object acknowledgeOperation(final long id, final String ownerId, final String chatId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM message_acknowledgements WHERE id = ? AND ownerPhone = ? AND chatId = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        _stmt.bindText(2, ownerId);
        _stmt.bindText(3, chatId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Blanks all media columns of one message by id: attachment URI, voice media id, its IV,
   * duration and waveform. The row itself stays in place.
   */
  @Override
  public Object finishClearedMediaCleanup(final long id, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE messages SET attachmentUri = '', voiceMediaId = '', voiceMediaIvBase64 = '', voiceDurationSec = 0, voiceWaveformCsv = '' WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Resets keyGeneration to 0 on every chat of one owner. Messages carry their own keyGeneration
   * column, which this statement does not change.
   */
  @Override
  public Object resetChatKeyGenerationsForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET keyGeneration = 0 WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Sets a chat's title to displayName, matching peerId against the chat id. When there is no such
   * chat, nothing is inserted and the call completes silently.
   */
  @Override
  public Object saveContact(final String ownerId, final String peerId, final String displayName, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET title = ? WHERE ownerPhone = ? AND id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, displayName);
        _stmt.bindText(2, ownerId);
        _stmt.bindText(3, peerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts messages whose voiceMediaId equals mediaId across all owners and chats. A result of 0
   * means no message row refers to that media id any more.
   */
  @Override
  public Object mediaReferences(final String mediaId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE voiceMediaId = ?";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, mediaId);
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Collects the non-empty attachment URIs of one owner's messages. Duplicates are kept when
   * several messages share a URI.
   */
  @Override
  public Object getLocallyStoredAttachments(final String ownerId, final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT attachmentUri FROM messages WHERE ownerPhone = ? AND attachmentUri != ''";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<String> _result = new ArrayList<>();
        while (_stmt.step()) {
          // Column 0 is the only column selected, so it is read by position rather than through a
          // name lookup.
          _result.add(_stmt.getText(0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts messages of any owner that point at this attachment path. The comparison is exact text
   * equality.
   */
  @Override
  public Object attachmentReferences(final String path, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE attachmentUri = ?";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, path);
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns the clearedThrough value stored for one owner's chat. The result is null when there is
   * no clearance row or when the stored value is SQL NULL.
   */
  @Override
  public Object clearedThrough(final String ownerId, final String chatId, final Continuation<? super Long> $completion) {
    final String _sql = "SELECT clearedThrough FROM chat_clearances WHERE ownerPhone = ? AND chatId = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        // The step() check runs first, so isNull is only consulted on a real row. A missing row
        // and a NULL column both give null instead of 0.
        return _stmt.step() && !_stmt.isNull(0) ? _stmt.getLong(0) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Updates isOnline and lastSeenMillis together for one chat of one owner, in one statement.
   */
  @Override
  public Object updateChatPresence(final String ownerId, final String peerId, final boolean online, final long lastSeenMillis, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET isOnline = ?, lastSeenMillis = ? WHERE ownerPhone = ? AND id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, online ? 1 : 0);
        _stmt.bindLong(2, lastSeenMillis);
        _stmt.bindText(3, ownerId);
        _stmt.bindText(4, peerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns one row per chat holding the highest epoch recorded for this owner.
   */
  @Override
  public Object getPurgedEpochs(final String ownerId, final Continuation<? super List<PurgedEpochRow>> $completion) {
    // The alias maxEpoch must match the name __readPurgedEpochRow looks up. For rows (c1,3),
    // (c1,5) and (c2,1) the result is (c1,5) and (c2,1).
    final String _sql = "SELECT chatId, MAX(epoch) AS maxEpoch FROM purged_chat_epochs WHERE ownerPhone = ? GROUP BY chatId";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        final List<PurgedEpochRow> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(__readPurgedEpochRow(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Inserts the whole list of epochs in one transaction through the shared adapter.
   */
  @Override
  public Object insertPurgedEpochs(final List<PurgedChatEpoch> epochs, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfPurgedChatEpoch.insert(_connection, epochs);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Delegates to the static insertChatClearance helper inside a write transaction.
   */
  @Override
  public Object saveClearance(final ChatClearance clearance, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      return insertChatClearance(this, clearance, _connection);
    }, $completion);
  }

  /**
   * Deletes every message of one chat for one owner. The chat row and its clearance record are
   * left in place.
   */
  @Override
  public Object deleteChatMessages(final String ownerId, final String chatId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM messages WHERE ownerPhone = ? AND chatId = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.bindText(2, chatId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Deletes chosen messages of one chat. The IN list is sized to the id list when the call is
   * made, so the statement always has exactly 2 + messageIds.size() placeholders.
   */
  @Override
  public Object deletePurgedMessages(final String ownerId, final String chatId, final List<Long> messageIds, final Continuation<? super Unit> $completion) {
    // The SQL is assembled outside the block because its placeholder count depends on the list.
    // Three ids give "id IN (?,?,?)".
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM messages WHERE ownerPhone = ? AND chatId = ? AND id IN (");
    final int _inputSize = messageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binding walks one index upward: owner at 1, chat at 2, then the ids from 3. With three
        // ids the last one lands at position 5.
        int _argIndex = 1;
        _stmt.bindText(_argIndex, ownerId);
        _argIndex++;
        _stmt.bindText(_argIndex, chatId);
        _argIndex++;
        for (Long _item : messageIds) {
          // bindLong takes a primitive long, so each Long is unboxed. A null element in the list
          // throws NullPointerException before the statement runs.
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Removes all clearance records of one owner. Clearances of other owners are left as they are.
   */
  @Override
  public Object deleteClearancesForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM chat_clearances WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Removes all purged-epoch records of one owner, so getPurgedEpochs for that owner then returns
   * an empty list.
   */
  @Override
  public Object deletePurgedEpochsForOwner(final String ownerId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM purged_chat_epochs WHERE ownerPhone = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, ownerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Empties chat_clearances for every owner.
   */
  @Override
  public Object deleteAllClearances(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM chat_clearances";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Empties purged_chat_epochs for every owner.
   */
  @Override
  public Object deleteAllPurgedEpochs(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM purged_chat_epochs";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Sets or clears isFriend on one chat of one owner. This flag decides which chats
   * markAllContactsOfflineForOwner touches.
   */
  @Override
  public Object updateFriendStatus(final String ownerId, final String peerId, final boolean isFriend, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE chats SET isFriend = ? WHERE ownerPhone = ? AND id = ?";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, isFriend ? 1 : 0);
        _stmt.bindText(2, ownerId);
        _stmt.bindText(3, peerId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Builds a ChatEntity from the current row. It is called once per row, so the column lookups are
   * repeated on each row.
   */
  private static ChatEntity __readChatEntity(final SQLiteStatement _stmt) {
    // getColumnIndexOrThrow finds the column by name and throws if the result set lacks it. Any
    // query mapped here must therefore select every one of these columns, which the SELECT *
    // queries do.
    final int _col_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _col_ownerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerPhone");
    final int _col_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
    final int _col_phone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
    final int _col_username = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
    final int _col_email = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
    final int _col_avatarKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatarKey");
    final int _col_avatarUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatarUri");
    final int _col_isFriend = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFriend");
    final int _col_isOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnline");
    final int _col_lastSeenMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeenMillis");
    final int _col_isGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGroup");
    final int _col_unreadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unreadCount");
    final int _col_lastMessagePreview = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMessagePreview");
    final int _col_lastMessageSenderPrefix = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMessageSenderPrefix");
    final int _col_lastMessageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastMessageTime");
    final int _col_sortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
    final int _col_isLastOutgoing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLastOutgoing");
    final int _col_isLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLastRead");
    final int _col_lastDeliveryStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastDeliveryStatus");
    final int _col_isE2EEVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isE2EEVerified");
    final int _col_disappearingSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disappearingSeconds");
    final int _col_keyGeneration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyGeneration");
    final int _col_bio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bio");
    // Arguments follow the ChatEntity constructor order. Integer flags become booleans through !=
    // 0, and counts such as unreadCount are narrowed from long to int.
    return new ChatEntity(
        _stmt.getText(_col_id),
        _stmt.getText(_col_ownerPhone),
        _stmt.getText(_col_title),
        _stmt.getText(_col_phone),
        _stmt.getText(_col_username),
        _stmt.getText(_col_email),
        _stmt.getText(_col_avatarKey),
        _stmt.getText(_col_avatarUri),
        ((int) _stmt.getLong(_col_isFriend)) != 0,
        ((int) _stmt.getLong(_col_isOnline)) != 0,
        _stmt.getLong(_col_lastSeenMillis),
        ((int) _stmt.getLong(_col_isGroup)) != 0,
        (int) _stmt.getLong(_col_unreadCount),
        _stmt.getText(_col_lastMessagePreview),
        _stmt.getText(_col_lastMessageSenderPrefix),
        _stmt.getText(_col_lastMessageTime),
        _stmt.getLong(_col_sortOrder),
        ((int) _stmt.getLong(_col_isLastOutgoing)) != 0,
        ((int) _stmt.getLong(_col_isLastRead)) != 0,
        _stmt.getText(_col_lastDeliveryStatus),
        ((int) _stmt.getLong(_col_isE2EEVerified)) != 0,
        (int) _stmt.getLong(_col_disappearingSeconds),
        (int) _stmt.getLong(_col_keyGeneration),
        _stmt.getText(_col_bio));
  }

  /**
   * Maps the current row to a MessageEntity by column name. Every messages query here that returns
   * entities selects all columns, so each lookup succeeds.
   */
  private static MessageEntity __readMessageEntity(final SQLiteStatement _stmt) {
    final int _col_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _col_chatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
    final int _col_ownerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerPhone");
    final int _col_senderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
    final int _col_cipherTextBase64 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cipherTextBase64");
    final int _col_ivBase64 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ivBase64");
    final int _col_keyFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyFingerprint");
    final int _col_authTagHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authTagHex");
    final int _col_keyGeneration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyGeneration");
    final int _col_timestampText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampText");
    final int _col_timestampMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampMillis");
    final int _col_isOutgoing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOutgoing");
    final int _col_isRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
    final int _col_deliveryStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deliveryStatus");
    final int _col_isEdited = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEdited");
    final int _col_attachmentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachmentType");
    final int _col_attachmentUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachmentUri");
    final int _col_attachmentTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachmentTitle");
    final int _col_voiceDurationSec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceDurationSec");
    final int _col_voiceMediaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceMediaId");
    final int _col_voiceMediaIvBase64 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceMediaIvBase64");
    final int _col_voiceWaveformCsv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceWaveformCsv");
    final int _col_reaction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reaction");
    final int _col_clientMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientMessageId");
    final int _col_serverId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
    final int _col_updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
    final int _col_pendingOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingOperation");
    final int _col_senderPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderPhone");
    // Positional order must match MessageEntity's constructor. id, timestampMillis, serverId and
    // updatedAt stay long, while keyGeneration and voiceDurationSec are narrowed to int.
    return new MessageEntity(
        _stmt.getLong(_col_id),
        _stmt.getText(_col_chatId),
        _stmt.getText(_col_ownerPhone),
        _stmt.getText(_col_senderName),
        _stmt.getText(_col_cipherTextBase64),
        _stmt.getText(_col_ivBase64),
        _stmt.getText(_col_keyFingerprint),
        _stmt.getText(_col_authTagHex),
        (int) _stmt.getLong(_col_keyGeneration),
        _stmt.getText(_col_timestampText),
        _stmt.getLong(_col_timestampMillis),
        ((int) _stmt.getLong(_col_isOutgoing)) != 0,
        ((int) _stmt.getLong(_col_isRead)) != 0,
        _stmt.getText(_col_deliveryStatus),
        ((int) _stmt.getLong(_col_isEdited)) != 0,
        _stmt.getText(_col_attachmentType),
        _stmt.getText(_col_attachmentUri),
        _stmt.getText(_col_attachmentTitle),
        (int) _stmt.getLong(_col_voiceDurationSec),
        _stmt.getText(_col_voiceMediaId),
        _stmt.getText(_col_voiceMediaIvBase64),
        _stmt.getText(_col_voiceWaveformCsv),
        _stmt.getText(_col_reaction),
        _stmt.getText(_col_clientMessageId),
        _stmt.getLong(_col_serverId),
        _stmt.getLong(_col_updatedAt),
        _stmt.getText(_col_pendingOperation),
        _stmt.getText(_col_senderPhone));
  }

  /**
   * Maps one call_logs row to a CallLogEntity. The three flags isVideoCall, isIncoming and
   * isMissed become booleans through != 0, and durationSeconds is narrowed to int.
   */
  private static CallLogEntity __readCallLogEntity(final SQLiteStatement _stmt) {
    final int _col_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _col_chatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
    final int _col_ownerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerPhone");
    final int _col_contactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactName");
    final int _col_avatarKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatarKey");
    final int _col_isVideoCall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVideoCall");
    final int _col_isIncoming = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIncoming");
    final int _col_isMissed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isMissed");
    final int _col_timestampText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampText");
    final int _col_timestampMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampMillis");
    final int _col_durationSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationSeconds");
    final int _col_e2eeEmojis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "e2eeEmojis");
    return new CallLogEntity(
        _stmt.getLong(_col_id),
        _stmt.getText(_col_chatId),
        _stmt.getText(_col_ownerPhone),
        _stmt.getText(_col_contactName),
        _stmt.getText(_col_avatarKey),
        ((int) _stmt.getLong(_col_isVideoCall)) != 0,
        ((int) _stmt.getLong(_col_isIncoming)) != 0,
        ((int) _stmt.getLong(_col_isMissed)) != 0,
        _stmt.getText(_col_timestampText),
        _stmt.getLong(_col_timestampMillis),
        (int) _stmt.getLong(_col_durationSeconds),
        _stmt.getText(_col_e2eeEmojis));
  }

  /**
   * Reads the two columns produced by getPurgedEpochs. maxEpoch is narrowed from SQLite's 64-bit
   * integer to int.
   */
  private static PurgedEpochRow __readPurgedEpochRow(final SQLiteStatement _stmt) {
    final int _col_chatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
    final int _col_maxEpoch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxEpoch");
    return new PurgedEpochRow(
        _stmt.getText(_col_chatId),
        (int) _stmt.getLong(_col_maxEpoch));
  }

  /**
   * Holder whose private constructor leaves the static Companion field as the only instance.
   */
  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns an empty list, meaning none of these queries relies on a Room type converter.
     */
    public final List<KClass<?>> getRequiredConverters() {
      return Collections.emptyList();
    }
  }
}
