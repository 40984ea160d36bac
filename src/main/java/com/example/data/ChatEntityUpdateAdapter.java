/*
 * Rewrites an existing chats row from a ChatEntity. The statement sets all 24 columns, then finds
 * the row by both id and ownerPhone, so chats with the same id under different owners stay apart.
 * It takes the same 24 values, in the same order, as the insert adapter, plus two more for the
 * WHERE clause.
 */
package com.example.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ChatEntityUpdateAdapter extends EntityDeleteOrUpdateAdapter<ChatEntity> {
    @Override
    public String createQuery() {
        // The SET clause also writes id and ownerPhone, but with the same values used in the WHERE
        // clause, so the row keeps its key. If no row matches, nothing changes. OR ABORT makes a
        // constraint violation fail only this statement.
        return "UPDATE OR ABORT `chats` SET `id` = ?,`ownerPhone` = ?,`title` = ?,`phone` = ?,`username` = ?,`email` = ?,`avatarKey` = ?,`avatarUri` = ?,`isFriend` = ?,`isOnline` = ?,`lastSeenMillis` = ?,`isGroup` = ?,`unreadCount` = ?,`lastMessagePreview` = ?,`lastMessageSenderPrefix` = ?,`lastMessageTime` = ?,`sortOrder` = ?,`isLastOutgoing` = ?,`isLastRead` = ?,`lastDeliveryStatus` = ?,`isE2EEVerified` = ?,`disappearingSeconds` = ?,`keyGeneration` = ?,`bio` = ? WHERE `id` = ? AND `ownerPhone` = ?";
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
        // Placeholders 25 and 26 repeat id and ownerPhone for the WHERE clause. For example, id
        // "c1" with owner "+100" updates only that owner's copy of chat c1.
        statement.bindText(25, entity.getId());
        statement.bindText(26, entity.getOwnerPhone());
    }
}
