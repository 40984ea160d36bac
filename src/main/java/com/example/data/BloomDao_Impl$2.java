package com.example.data;

import unnamed.aa1;
import unnamed.ay3;

/**
 * Keeps one clearance row per (ownerPhone, chatId), the table's primary key.
 */
public final class BloomDao_Impl$2 extends aa1<ChatClearance> {
    @Override
    public String createQuery() {
        // REPLACE overwrites the earlier clearedThrough, so a lower value written later wins over
        // a higher one.
        return "INSERT OR REPLACE INTO `chat_clearances` (`ownerPhone`,`chatId`,`clearedThrough`) VALUES (?,?,?)";
    }

    public void bind(ay3 statement, ChatClearance entity) {
        statement.z(1, entity.getOwnerPhone());
        statement.z(2, entity.getChatId());
        statement.d(3, entity.getClearedThrough());
    }
}
