/*
 * Switches to the decrypted-message flow of each new (user id, chat id) pair and cancels the
 * previous one. While a chat is followed, every non-empty emission also triggers key-related
 * upkeep for that chat.
 */
package com.example.ui

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

/** Follows the decrypted messages of the active chat (user id, chat id); no chat yields an empty list. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun BloomViewModel.activeChatMessagesFor(
    activeChats: Flow<Pair<String, String?>>
): Flow<List<MessageItem>> =
    activeChats.flatMapLatest { pair ->
        val uid = pair.first
        val chatId = pair.second
        // A null chat id means no chat is open, and isBlank also rejects ids made only of
        // whitespace.
        if (uid.isBlank() || chatId == null) {
            return@flatMapLatest flowOf(emptyList())
        }
        // combine re-emits the current messages whenever pendingVideoNotes emits, and emits
        // nothing until both flows have produced a value.
        repository.observeDecryptedMessages(chatId, uid)
            .combine(pendingVideoNotes) { messages, _ -> messages }
            .onEach { messages ->
                if (messages.isNotEmpty()) {
                    // Runs on every non-empty emission, including those caused only by
                    // pendingVideoNotes. The key migration comes before the key-dependent status
                    // pass.
                    BloomRealtimeKeys.migrateFirestoreChatKeys(
                        context = getApplication(),
                        chatId = chatId,
                        currentUid = uid
                    )
                    repository.reapplyKeyDependentMessageStatusesFromWire(chatId, uid)
                    BloomE2EmitHtmlByeDom.maybeEmitByeNonGroup(
                        messages, chatId, uid,
                        BloomE2EmitHtmlByeDom.CryptoDiagContext.ARRIVAL_CHAT_MESSAGES
                    )
                }
            }
    }
