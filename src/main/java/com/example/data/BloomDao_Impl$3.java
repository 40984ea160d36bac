package com.example.data;

import unnamed.aa1;
import unnamed.ay3;

public final class BloomDao_Impl$3 extends aa1<ChatEntity> {
    @Override
    public String createQuery() {
        // On a key conflict REPLACE deletes the old row and inserts this one whole. Every column
        // is taken from the entity, so no old value survives.
        return "INSERT OR REPLACE INTO `chats` (`id`,`ownerPhone`,`title`,`phone`,`username`,`email`,`avatarKey`,`avatarUri`,`isFriend`,`isOnline`,`lastSeenMillis`,`isGroup`,`unreadCount`,`lastMessagePreview`,`lastMessageSenderPrefix`,`lastMessageTime`,`sortOrder`,`isLastOutgoing`,`isLastRead`,`lastDeliveryStatus`,`isE2EEVerified`,`disappearingSeconds`,`keyGeneration`,`bio`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The 24 bind indexes must match the 24 columns in createQuery one for one. Adding a column
     * means changing both.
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
        // Booleans are stored as 1 or 0 integers. The migrations use the same convention, for
        // example isFriend DEFAULT 1.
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
    }
}
