package com.example.data;

import unnamed.ay3;
import unnamed.z91;

public final class BloomDao_Impl$7 extends z91<MessageEntity> {
    @Override
    public String createQuery() {
        // Messages are matched on id alone. Unlike the insert, id is bound without nullif, so an
        // entity with id 0 only updates a row whose id is 0.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`chatId` = ?,`ownerPhone` = ?,`senderName` = ?,`cipherTextBase64` = ?,`ivBase64` = ?,`keyFingerprint` = ?,`authTagHex` = ?,`keyGeneration` = ?,`timestampText` = ?,`timestampMillis` = ?,`isOutgoing` = ?,`isRead` = ?,`deliveryStatus` = ?,`isEdited` = ?,`attachmentType` = ?,`attachmentUri` = ?,`attachmentTitle` = ?,`voiceDurationSec` = ?,`voiceMediaId` = ?,`voiceMediaIvBase64` = ?,`voiceWaveformCsv` = ?,`reaction` = ?,`clientMessageId` = ?,`serverId` = ?,`updatedAt` = ?,`pendingOperation` = ?,`senderPhone` = ? WHERE `id` = ?";
    }

    /**
     * Indexes 1 to 28 fill SET and index 29 fills WHERE. A column added to SET must be inserted
     * before the final id bind, and that index shifted up.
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
        statement.d(25, entity.getServerId());
        statement.d(26, entity.getUpdatedAt());
        statement.z(27, entity.getPendingOperation());
        statement.z(28, entity.getSenderPhone());
        // The WHERE id is the same value written to id at index 1, so the row keeps its key.
        statement.d(29, entity.getId());
    }
}
