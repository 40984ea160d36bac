package com.example.data;

import unnamed.aa1;
import unnamed.ay3;

/**
 * Records purged epochs per owner and chat through an insert that ignores duplicates.
 */
public final class BloomDao_Impl$1 extends aa1<PurgedChatEpoch> {
    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `purged_chat_epochs` (`ownerPhone`,`chatId`,`epoch`) VALUES (?,?,?)";
    }

    public void bind(ay3 statement, PurgedChatEpoch entity) {
        // Bind indexes 1 to 3 must follow the column order in createQuery.
        statement.z(1, entity.getOwnerPhone());
        statement.z(2, entity.getChatId());
        statement.d(3, entity.getEpoch());
    }
}
