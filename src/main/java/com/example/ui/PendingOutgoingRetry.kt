/*
 * Suspending callable that retries the owner's pending outgoing messages through the view model.
 */
package com.example.ui

class PendingOutgoingRetry(private val model: BloomViewModel, private val owner: String) {
    suspend operator fun invoke() {
        model.retryPendingOutgoingMessages(owner)
    }
}
