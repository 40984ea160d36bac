/*
 * Collects activeChatMessages only when enabled, discarding each list; the call suspends for as
 * long as the collection runs.
 */
package com.example.ui

internal suspend fun BloomViewModel.collectActiveChatMessages(enabled: Boolean) {
    if (!enabled) return
    activeChatMessages.collect(ChatMessagesEmptyCollector)
}

/** Собирает два значения в пару. */
internal val activeChatMessagesKey: suspend (String, String) -> Pair<String, String> =
    { first, second -> first to second }
