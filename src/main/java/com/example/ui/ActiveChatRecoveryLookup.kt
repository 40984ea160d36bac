/*
 * Returns the recovery state stored under the given chat id, or null when there is none.
 */
package com.example.ui

import com.example.crypto.ChatRecoveryState

internal class ActiveChatRecoveryLookup {

    suspend fun invoke(s: String, map: Map<String, ChatRecoveryState>):
            ChatRecoveryState? {
        val chatId = s
        return map[chatId]
    }
}
