/*
 * Writes ChatClearance rows into chat_clearances, binding the three placeholders in column order.
 * With INSERT OR REPLACE and the (ownerPhone, chatId) key created by the 10→11 migration, a second
 * write for the same chat replaces clearedThrough rather than adding a row.
 */
package com.example.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ChatClearanceInsertAdapter extends EntityInsertAdapter<ChatClearance> {
    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_clearances` (`ownerPhone`,`chatId`,`clearedThrough`) VALUES (?,?,?)";
    }

    public void bind(SQLiteStatement statement, ChatClearance entity) {
        statement.bindText(1, entity.getOwnerPhone());
        statement.bindText(2, entity.getChatId());
        statement.bindLong(3, entity.getClearedThrough());
    }
}
