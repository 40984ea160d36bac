package com.example.data;

import unnamed.aa1;
import unnamed.ay3;

public final class BloomDao_Impl$4 extends aa1<MessageEntity> {
    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A new message with id 0 therefore never
        // conflicts on id 0, and SQLite can assign the key if id is an integer primary key.
        return "INSERT OR REPLACE INTO `messages` (`id`,`chatId`,`ownerPhone`,`senderName`,`cipherTextBase64`,`ivBase64`,`keyFingerprint`,`authTagHex`,`keyGeneration`,`timestampText`,`timestampMillis`,`isOutgoing`,`isRead`,`deliveryStatus`,`isEdited`,`attachmentType`,`attachmentUri`,`attachmentTitle`,`voiceDurationSec`,`voiceMediaId`,`voiceMediaIvBase64`,`voiceWaveformCsv`,`reaction`,`clientMessageId`,`serverId`,`updatedAt`,`pendingOperation`,`senderPhone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The 28 bind indexes must match the 28 columns in order. The id at index 1 goes through
     * nullif, so 0 means "no id yet".
     */
    public void bind(ay3 statement, MessageEntity entity) {
        statement.d(1, entity.getId());
        statement.z(2, entity.getChatId());
        statement.z(3, entity.getOwnerPhone());
        statement.z(4, entity.getSenderName());
        statement.z(5, entity.getCipherTextBase64());
        statement.z(6, entity.getIvBase64());
        statement.z(7, entity.getKeyFingerprint());
        statement.z(8, entity.getAuthTagHex());
        statement.d(9, entity.getKeyGeneration());
        statement.z(10, entity.getTimestampText());
        statement.d(11, entity.getTimestampMillis());
        statement.d(12, entity.isOutgoing() ? 1 : 0);
        statement.d(13, entity.isRead() ? 1 : 0);
        statement.z(14, entity.getDeliveryStatus());
        statement.d(15, entity.isEdited() ? 1 : 0);
        statement.z(16, entity.getAttachmentType());
        statement.z(17, entity.getAttachmentUri());
        statement.z(18, entity.getAttachmentTitle());
        statement.d(19, entity.getVoiceDurationSec());
        statement.z(20, entity.getVoiceMediaId());
        statement.z(21, entity.getVoiceMediaIvBase64());
        statement.z(22, entity.getVoiceWaveformCsv());
        statement.z(23, entity.getReaction());
        statement.z(24, entity.getClientMessageId());
        // serverId and updatedAt were added with DEFAULT 0, so 0 marks rows that have not been
        // synced.
        statement.d(25, entity.getServerId());
        statement.d(26, entity.getUpdatedAt());
        statement.z(27, entity.getPendingOperation());
        statement.z(28, entity.getSenderPhone());
    }
}
