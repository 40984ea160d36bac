/*
 * Builds, recognises and lazily creates the saved-messages chat of an account. The phone is
 * normalised and must be +7 with ten digits. The chat id is derived from it. ensureSavedMessages
 * looks that id up for the owner before inserting a new ChatEntity with the fixed title, bio and
 * avatar key.
 */
package com.example.data

import com.example.crypto.E2EECryptoEngine
import com.example.network.BloomServerClient
import java.util.regex.Pattern

object BloomSavedMessagesManager {
    const val SAVED_MESSAGES_TITLE: String = "Избранное"
    const val SAVED_MESSAGES_BIO: String = "Личные заметки и сохранённые сообщения"
    const val SAVED_MESSAGES_AVATAR_KEY: String = "saved_messages"

    fun savedMessagesChatId(phone: String): String {
        val normalized = BloomServerClient.normalizeKzRuPhone(phone)
        // Throws IllegalStateException unless the normalised phone is exactly +7 followed by ten
        // digits.
        if (!Pattern.compile("""\+7[0-9]{10}""").matcher(normalized).matches()) {
            error("Не удалось определить аккаунт")
        }
        // For example, +77011234567 becomes saved_77011234567, the only shape
        // isSavedMessagesChatId accepts.
        return "saved_${normalized.removePrefix("+")}"
    }

    suspend fun ensureSavedMessages(
        dao: BloomDao,
        myPhone: String,
        myPublicKey: String = "",
        myBio: String = ""
    ): ChatEntity {
        val normalizedPhone = BloomServerClient.normalizeKzRuPhone(myPhone)
        val chatId = savedMessagesChatId(normalizedPhone)
        // A chat already stored for this owner is returned as is, so nothing is inserted.
        dao.getChatByIdForOwner(chatId, normalizedPhone)?.let { return it }

        val now = System.currentTimeMillis()
        return ChatEntity(
            id = chatId,
            ownerPhone = normalizedPhone,
            title = SAVED_MESSAGES_TITLE,
            phone = normalizedPhone,
            bio = myBio.trim().ifBlank { SAVED_MESSAGES_BIO },
            avatarKey = SAVED_MESSAGES_AVATAR_KEY,
            lastMessagePreview = SAVED_MESSAGES_BIO,
            isGroup = false,
            lastMessageTime = "",
            sortOrder = now,
            isOnline = true,
            lastDeliveryStatus = "READ",
            keyGeneration = E2EECryptoEngine.getKeyGeneration(chatId)
        ).also { dao.insertChat(it) }
    }

    fun isSavedMessagesChatId(id: String): Boolean =
        Pattern.compile("""saved_7[0-9]{10}""").matcher(id).matches()

    fun isSavedMessagesChat(chat: ChatEntity): Boolean = isSavedMessagesChatId(chat.id)
}
