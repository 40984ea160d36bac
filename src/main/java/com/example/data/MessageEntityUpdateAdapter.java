/*
 * Rewrites all 28 columns of a messages row from a MessageEntity and finds the row by id alone.
 * Unlike the chats update, ownerPhone is not part of the match. Placeholder 29 repeats the id for
 * the WHERE clause, and the other bindings mirror the insert adapter index for index.
 */
package com.example.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class MessageEntityUpdateAdapter extends EntityDeleteOrUpdateAdapter<MessageEntity> {
    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation fail only this statement. An id with no matching
        // row updates nothing.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`chatId` = ?,`ownerPhone` = ?,`senderName` = ?,`cipherTextBase64` = ?,`ivBase64` = ?,`keyFingerprint` = ?,`authTagHex` = ?,`keyGeneration` = ?,`timestampText` = ?,`timestampMillis` = ?,`isOutgoing` = ?,`isRead` = ?,`deliveryStatus` = ?,`isEdited` = ?,`attachmentType` = ?,`attachmentUri` = ?,`attachmentTitle` = ?,`voiceDurationSec` = ?,`voiceMediaId` = ?,`voiceMediaIvBase64` = ?,`voiceWaveformCsv` = ?,`reaction` = ?,`clientMessageId` = ?,`serverId` = ?,`updatedAt` = ?,`pendingOperation` = ?,`senderPhone` = ? WHERE `id` = ?";
    }

    public void bind(SQLiteStatement statement, MessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getChatId());
        statement.bindText(3, entity.getOwnerPhone());
        statement.bindText(4, entity.getSenderName());
        statement.bindText(5, entity.getCipherTextBase64());
        statement.bindText(6, entity.getIvBase64());
        statement.bindText(7, entity.getKeyFingerprint());
        statement.bindText(8, entity.getAuthTagHex());
        statement.bindLong(9, entity.getKeyGeneration());
        statement.bindText(10, entity.getTimestampText());
        statement.bindLong(11, entity.getTimestampMillis());
        statement.bindLong(12, entity.isOutgoing() ? 1 : 0);
        statement.bindLong(13, entity.isRead() ? 1 : 0);
        statement.bindText(14, entity.getDeliveryStatus());
        statement.bindLong(15, entity.isEdited() ? 1 : 0);
        statement.bindText(16, entity.getAttachmentType());
        statement.bindText(17, entity.getAttachmentUri());
        statement.bindText(18, entity.getAttachmentTitle());
        statement.bindLong(19, entity.getVoiceDurationSec());
        statement.bindText(20, entity.getVoiceMediaId());
        statement.bindText(21, entity.getVoiceMediaIvBase64());
        statement.bindText(22, entity.getVoiceWaveformCsv());
        statement.bindText(23, entity.getReaction());
        statement.bindText(24, entity.getClientMessageId());
        statement.bindLong(25, entity.getServerId());
        statement.bindLong(26, entity.getUpdatedAt());
        statement.bindText(27, entity.getPendingOperation());
        statement.bindText(28, entity.getSenderPhone());
        // The same id is bound for SET and WHERE, so the key never changes. With id 42 the
        // statement reads SET id = 42 … WHERE id = 42.
        statement.bindLong(29, entity.getId());
    }
}
