package com.example.data;

import unnamed.ay3;
import unnamed.z91;

public final class BloomDao_Impl$6 extends z91<ChatEntity> {
    @Override
    public String createQuery() {
        // Chats are matched on (id, ownerPhone), so the same chat id can exist separately for each
        // owner. OR ABORT stops the statement on a constraint violation, and a row that matches
        // nothing changes nothing.
        return "UPDATE OR ABORT `chats` SET `id` = ?,`ownerPhone` = ?,`title` = ?,`phone` = ?,`username` = ?,`email` = ?,`avatarKey` = ?,`avatarUri` = ?,`isFriend` = ?,`isOnline` = ?,`lastSeenMillis` = ?,`isGroup` = ?,`unreadCount` = ?,`lastMessagePreview` = ?,`lastMessageSenderPrefix` = ?,`lastMessageTime` = ?,`sortOrder` = ?,`isLastOutgoing` = ?,`isLastRead` = ?,`lastDeliveryStatus` = ?,`isE2EEVerified` = ?,`disappearingSeconds` = ?,`keyGeneration` = ?,`bio` = ? WHERE `id` = ? AND `ownerPhone` = ?";
    }

    /**
     * Indexes 1 to 24 fill SET and 25 to 26 fill WHERE. Since SET writes the same id and
     * ownerPhone it matches on, this update never moves a row to a different key.
     */
    public void bind(ay3 statement, ChatEntity entity) {
        statement.z(1, entity.getId());
        statement.z(2, entity.getOwnerPhone());
        statement.z(3, entity.getTitle());
        statement.z(4, entity.getPhone());
        statement.z(5, entity.getUsername());
        statement.z(6, entity.getEmail());
        statement.z(7, entity.getAvatarKey());
        statement.z(8, entity.getAvatarUri());
        statement.d(9, entity.isFriend() ? 1 : 0);
        statement.d(10, entity.isOnline() ? 1 : 0);
        statement.d(11, entity.getLastSeenMillis());
        statement.d(12, entity.isGroup() ? 1 : 0);
        statement.d(13, entity.getUnreadCount());
        statement.z(14, entity.getLastMessagePreview());
        statement.z(15, entity.getLastMessageSenderPrefix());
        statement.z(16, entity.getLastMessageTime());
        statement.d(17, entity.getSortOrder());
        statement.d(18, entity.isLastOutgoing() ? 1 : 0);
        statement.d(19, entity.isLastRead() ? 1 : 0);
        statement.z(20, entity.getLastDeliveryStatus());
        statement.d(21, entity.isE2EEVerified() ? 1 : 0);
        statement.d(22, entity.getDisappearingSeconds());
        statement.d(23, entity.getKeyGeneration());
        statement.z(24, entity.getBio());
        // The WHERE key repeats the entity's own id and ownerPhone. It must stay in the same order
        // as the WHERE clause.
        statement.z(25, entity.getId());
        statement.z(26, entity.getOwnerPhone());
    }
}
