package com.example.media

/**
 * Runs automatic media downloads one at a time, in the order given. An item whose download
 * reported success is not started again while it stays in the pending list; failed items are
 * retried on the next [process] call.
 */
class AutomaticMediaQueue(
    private val download: suspend (Long) -> Boolean,
) {
    private val completed = mutableSetOf<AutomaticMediaItem>()

    suspend fun process(items: List<AutomaticMediaItem>) {
        // Items that left the pending list are forgotten, so the set stays small.
        completed.retainAll(items.toSet())
        for (item in items) {
            if (item in completed) continue
            if (download(item.id)) completed += item
        }
    }
}
