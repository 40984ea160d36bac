/*
 * Drives AutomaticMediaQueue with a fake downloader that records each id and fails for ids in a
 * mutable set, to show which items a repeated process call fetches again.
 */
package com.example.media

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AutomaticMediaQueueTest {
    @Test
    fun downloadsPendingItemsOnceAndRetriesFailures() = runBlocking {
        val calls = mutableListOf<Long>()
        val failing = mutableSetOf(2L)
        val queue = AutomaticMediaQueue { id -> calls += id; id !in failing }
        val photo = AutomaticMediaItem(1L, 100L, "CUSTOM_PHOTO")
        val voice = AutomaticMediaItem(2L, 200L, "VOICE_NOTE")

        queue.process(listOf(photo, voice))
        queue.process(listOf(photo, voice))
        failing.clear()
        queue.process(listOf(photo, voice))
        // The same id with another timestamp is a new item.
        queue.process(listOf(photo.copy(timestampMillis = 101L)))

        // Trace: the first pass calls 1 and 2, the second skips 1 and retries 2, the third retries
        // 2 and succeeds, and the new timestamp fetches 1.
        assertEquals(listOf(1L, 2L, 2L, 2L, 1L), calls)
    }
}
