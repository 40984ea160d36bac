/*
 * Writes CallLogEntity rows into call_logs. createQuery supplies the statement, and bind fills its
 * twelve placeholders in the same order as the column list. Because of INSERT OR REPLACE, a row
 * whose key clashes with an existing one replaces it.
 */
package com.example.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class CallLogEntityInsertAdapter extends EntityInsertAdapter<CallLogEntity> {
    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `call_logs` (`id`,`chatId`,`ownerPhone`,`contactName`,`avatarKey`,`isVideoCall`,`isIncoming`,`isMissed`,`timestampText`,`timestampMillis`,`durationSeconds`,`e2eeEmojis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    public void bind(SQLiteStatement statement, CallLogEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getChatId());
        statement.bindText(3, entity.getOwnerPhone());
        statement.bindText(4, entity.getContactName());
        statement.bindText(5, entity.getAvatarKey());
        // Booleans are stored as 1 or 0 in INTEGER columns.
        statement.bindLong(6, entity.isVideoCall() ? 1 : 0);
        statement.bindLong(7, entity.isIncoming() ? 1 : 0);
        statement.bindLong(8, entity.isMissed() ? 1 : 0);
        statement.bindText(9, entity.getTimestampText());
        statement.bindLong(10, entity.getTimestampMillis());
        statement.bindLong(11, entity.getDurationSeconds());
        statement.bindText(12, entity.getE2eeEmojis());
    }
}
