/*
 * Writes ChatEntity rows into chats by binding all 24 columns in the order of the column list.
 * There is no nullif on id, so the caller always supplies the text id. INSERT OR REPLACE means
 * that writing a chat whose key already exists replaces the whole stored row.
 */
package com.example.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ChatEntityInsertAdapter extends EntityInsertAdapter<ChatEntity> {
    @Override
    public String createQuery() {
        // Placeholder positions follow this column list exactly. Adding a column means changing
        // the query, the bind indexes and the schema migration together, or values land in the
        // wrong columns.
        return "INSERT OR REPLACE INTO `chats` (`id`,`ownerPhone`,`title`,`phone`,`username`,`email`,`avatarKey`,`avatarUri`,`isFriend`,`isOnline`,`lastSeenMillis`,`isGroup`,`unreadCount`,`lastMessagePreview`,`lastMessageSenderPrefix`,`lastMessageTime`,`sortOrder`,`isLastOutgoing`,`isLastRead`,`lastDeliveryStatus`,`isE2EEVerified`,`disappearingSeconds`,`keyGeneration`,`bio`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public void bind(SQLiteStatement statement, ChatEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getOwnerPhone());
        statement.bindText(3, entity.getTitle());
        statement.bindText(4, entity.getPhone());
        statement.bindText(5, entity.getUsername());
        statement.bindText(6, entity.getEmail());
        statement.bindText(7, entity.getAvatarKey());
        statement.bindText(8, entity.getAvatarUri());
        // Each boolean field is bound as 1 or 0 to match the INTEGER columns, such as isFriend,
        // which the 7→8 migration created with default 1.
        statement.bindLong(9, entity.isFriend() ? 1 : 0);
        statement.bindLong(10, entity.isOnline() ? 1 : 0);
        statement.bindLong(11, entity.getLastSeenMillis());
        statement.bindLong(12, entity.isGroup() ? 1 : 0);
        statement.bindLong(13, entity.getUnreadCount());
        statement.bindText(14, entity.getLastMessagePreview());
        statement.bindText(15, entity.getLastMessageSenderPrefix());
        statement.bindText(16, entity.getLastMessageTime());
        statement.bindLong(17, entity.getSortOrder());
        statement.bindLong(18, entity.isLastOutgoing() ? 1 : 0);
        statement.bindLong(19, entity.isLastRead() ? 1 : 0);
        statement.bindText(20, entity.getLastDeliveryStatus());
        statement.bindLong(21, entity.isE2EEVerified() ? 1 : 0);
        statement.bindLong(22, entity.getDisappearingSeconds());
        statement.bindLong(23, entity.getKeyGeneration());
        statement.bindText(24, entity.getBio());
    }
}
