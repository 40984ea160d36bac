/*
 * Wraps a chat list flow so that each collect call subscribes to the source through a new
 * ChatsSortingCollector.
 */
package com.example.ui

import com.example.data.ChatEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatsSortingFlow(
    private val source: Flow<List<ChatEntity>>,
    private val phone: String,
) : Flow<List<ChatEntity>> {

    override suspend fun collect(collector: FlowCollector<List<ChatEntity>>) {
        // Nothing runs until collect is called, and each call collects the source again.
        source.collect(ChatsSortingCollector(collector, phone))
    }
}
