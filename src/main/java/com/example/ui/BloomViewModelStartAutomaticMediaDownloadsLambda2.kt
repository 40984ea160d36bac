package com.example.ui

import com.example.crypto.E2EECryptoEngine
import com.example.data.MessageEntity

/** Keeps the messages whose cipher generation has a chat key available. */
internal suspend fun messagesWithChatKeys(
    messages: List<MessageEntity>,
    uid: Unit,
    identityGeneration: Long,
): List<MessageEntity> =
    messages.filter { message ->
        val wireGen = E2EECryptoEngine.generationFromCipher(message.cipherTextBase64)
        // Dropped when the cipher text yields no generation or no chat key exists for it.
        wireGen != null &&
            E2EECryptoEngine.hasChatKey(
                message.chatId,
                wireGen,
            )
    }
