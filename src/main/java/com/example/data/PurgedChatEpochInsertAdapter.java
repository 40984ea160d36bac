/*
 * Records a purged epoch for an owner's chat in purged_chat_epochs. INSERT OR IGNORE, together
 * with the three-column key from the 11→12 migration, means recording the same owner, chat and
 * epoch twice keeps one row and raises no error.
 */
package com.example.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class PurgedChatEpochInsertAdapter extends EntityInsertAdapter<PurgedChatEpoch> {
    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `purged_chat_epochs` (`ownerPhone`,`chatId`,`epoch`) VALUES (?,?,?)";
    }

    public void bind(SQLiteStatement statement, PurgedChatEpoch entity) {
        statement.bindText(1, entity.getOwnerPhone());
        statement.bindText(2, entity.getChatId());
        statement.bindLong(3, entity.getEpoch());
    }
}
