package com.example.data;

import unnamed.aa1;
import unnamed.ay3;

public final class BloomDao_Impl$5 extends aa1<CallLogEntity> {
    @Override
    public String createQuery() {
        // As with messages, an id of 0 is bound as NULL through nullif, so an unsaved call log
        // does not replace a row keyed 0.
        return "INSERT OR REPLACE INTO `call_logs` (`id`,`chatId`,`ownerPhone`,`contactName`,`avatarKey`,`isVideoCall`,`isIncoming`,`isMissed`,`timestampText`,`timestampMillis`,`durationSeconds`,`e2eeEmojis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The 12 bind indexes must follow the column order in createQuery. Booleans are written as 1
     * or 0.
     */
    public void bind(ay3 statement, CallLogEntity entity) {
        statement.d(1, entity.getId());
        statement.z(2, entity.getChatId());
        statement.z(3, entity.getOwnerPhone());
        statement.z(4, entity.getContactName());
        statement.z(5, entity.getAvatarKey());
        statement.d(6, entity.isVideoCall() ? 1 : 0);
        statement.d(7, entity.isIncoming() ? 1 : 0);
        statement.d(8, entity.isMissed() ? 1 : 0);
        statement.z(9, entity.getTimestampText());
        statement.d(10, entity.getTimestampMillis());
        statement.d(11, entity.getDurationSeconds());
        statement.z(12, entity.getE2eeEmojis());
    }
}
