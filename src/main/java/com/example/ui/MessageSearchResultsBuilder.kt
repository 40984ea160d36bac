/*
 * Suspending invoke returns the query, sender phone and chat-title map, unchanged, packed into a
 * Triple.
 */
package com.example.ui

class MessageSearchResultsBuilder {
    suspend operator fun invoke(
        query: String,
        fromPhone: String,
        chatTitles: Map<Long, String>,
    ): Triple<String, String, Map<Long, String>> {
        return Triple(query, fromPhone, chatTitles)
    }
}
