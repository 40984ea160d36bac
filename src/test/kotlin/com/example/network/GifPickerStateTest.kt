package com.example.network

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The GIF picker's paging, debounce and remote cooldown rules over a scripted catalogue. */
@OptIn(ExperimentalCoroutinesApi::class)
class GifPickerStateTest {
    private fun item(id: String) = GifkaItem(id, "GIF", "https://gifka.me/$id.webp", "https://gifka.me/$id.webp", 1, 1, 10L, true)

    @Test
    fun pagesAppendDistinctItemsAndACooldownHoldsRetries() = runTest {
        var now = 1_000L
        val calls = mutableListOf<Triple<String, Int, String?>>()
        val replies = ArrayDeque<() -> GifkaPage>()
        val picker = GifPickerState(this, { query, offset, cursor ->
            calls += Triple(query, offset, cursor)
            replies.removeFirst()()
        }, { now })

        // Typing waits 400 ms; only the last query is fetched.
        replies += { GifkaPage(listOf(item("a"), item("b")), 2, true, "c1") }
        picker.query("ca")
        picker.query("cats ")
        advanceTimeBy(399)
        runCurrent()
        assertTrue(calls.isEmpty())
        advanceTimeBy(2)
        runCurrent()
        assertEquals(listOf(Triple("cats", 0, null)), calls)
        assertEquals(listOf("a", "b"), picker.state.value.items.map { it.id })

        // The next page continues from the offset and cursor; a repeated id keeps its place.
        replies += { GifkaPage(listOf(item("b"), item("c")), 4, true, "c2") }
        picker.next()
        runCurrent()
        assertEquals(Triple("cats", 2, "c1"), calls.last())
        assertEquals(listOf("a", "b", "c"), picker.state.value.items.map { it.id })
        assertTrue(picker.state.value.autoLoad)

        // A rate limit starts a cooldown: nothing is fetched until it ends.
        replies += { throw GifkaException("Лимит", 30, 429) }
        picker.next()
        runCurrent()
        assertEquals("Лимит", picker.state.value.error)
        assertEquals(now + 30_000, picker.state.value.retryAt)
        val fetched = calls.size
        picker.retry()
        picker.next()
        runCurrent()
        assertEquals(fetched, calls.size)

        now += 30_000
        replies += { GifkaPage(listOf(item("c")), 6, false) }
        picker.retry()
        runCurrent()
        assertEquals(Triple("cats", 4, "c2"), calls.last())
        assertNull(picker.state.value.error)
        assertFalse(picker.state.value.hasMore)
        // A page that added nothing new stops automatic loading.
        assertFalse(picker.state.value.autoLoad)

        picker.expire()
        assertFalse(picker.state.value.hasMore)
        assertTrue(picker.state.value.items.isEmpty())
        picker.next()
        runCurrent()
        assertEquals(Triple("cats", 4, "c2"), calls.last())
    }
}
