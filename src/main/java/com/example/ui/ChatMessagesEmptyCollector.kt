/*
 * Flow collector that ignores every emitted message list, for flows that only need to be
 * collected.
 */
package com.example.ui

import com.example.data.DecryptedMessageUi
import kotlinx.coroutines.flow.FlowCollector

internal object ChatMessagesEmptyCollector : FlowCollector<List<DecryptedMessageUi>> {
    override suspend fun emit(value: List<DecryptedMessageUi>) {
        // nothing
    }
}
