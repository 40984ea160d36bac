/*
 * Writes MessageEntity rows into messages by binding 28 values in the order of the column list. An
 * id of 0 is turned into NULL so that a new message gets a generated id, while a non-zero id
 * replaces the existing row through INSERT OR REPLACE. The column list includes every column added
 * by the 5→6, 8→9 and 9→10 migrations, so new rows and migrated rows share one shape.
 */
package com.example.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class MessageEntityInsertAdapter extends EntityInsertAdapter<MessageEntity> {
    @Override
    public String createQuery() {
        // nullif(?, 0) applies only to the first placeholder. An entity with id 0 is inserted as a
        // new row, while one with id 42 overwrites row 42.
        return "INSERT OR REPLACE INTO `messages` (`id`,`chatId`,`ownerPhone`,`senderName`,`cipherTextBase64`,`ivBase64`,`keyFingerprint`,`authTagHex`,`keyGeneration`,`timestampText`,`timestampMillis`,`isOutgoing`,`isRead`,`deliveryStatus`,`isEdited`,`attachmentType`,`attachmentUri`,`attachmentTitle`,`voiceDurationSec`,`voiceMediaId`,`voiceMediaIvBase64`,`voiceWaveformCsv`,`reaction`,`clientMessageId`,`serverId`,`updatedAt`,`pendingOperation`,`senderPhone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // isOutgoing is stored as 1 or 0. The 9→10 migration relies on these values to choose how
        // it backfills senderPhone.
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
        // serverId and updatedAt are bound as plain numbers, so 0 here matches the default the 8→9
        // migration gave to older rows.
        statement.bindLong(25, entity.getServerId());
        statement.bindLong(26, entity.getUpdatedAt());
        statement.bindText(27, entity.getPendingOperation());
        // senderPhone is bound last, to placeholder 28, matching its place at the end of the
        // column list.
        statement.bindText(28, entity.getSenderPhone());
    }
}
