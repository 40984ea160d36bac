/*
 * Runs a paged GIF search and publishes its progress as one state flow for a picker UI. query
 * starts a debounced new search, next appends the following page from the stored offset and
 * cursor, retry repeats a failed load, and expire invalidates the current results. Every load goes
 * through load, which discards results whose generation token is stale and honours a server
 * cooldown stored as retryAt.
 */
package com.example.network

import android.os.SystemClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GifPickerState(
    private val scope: CoroutineScope,
    private val fetch: suspend (String, Int, String?) -> GifkaPage,
    private val clock: () -> Long = { SystemClock.elapsedRealtime() },
) {
    private val mutable = MutableStateFlow(GifPickerUiState())
    val state: StateFlow<GifPickerUiState> = mutable.asStateFlow()
    private var generation = 0
    private var job: Job? = null

    fun query(query: String, immediate: Boolean = false) {
        val key = query.take(160)
        // The query is cut to 160 characters before comparing, so repeating the same text is
        // ignored unless immediate is set.
        if (!immediate && key == mutable.value.query) return
        // expire and each new query increment generation, so any load holding an older token drops
        // its result.
        val token = ++generation
        job?.cancel()
        // Items, paging and error are reset, but retryAt is kept so a cooldown still applies to
        // the new query.
        mutable.value = GifPickerUiState(query = key, loading = true, retryAt = mutable.value.retryAt)
        job = scope.launch {
            // This is a 400 ms debounce: the cancel above restarts the wait on every new
            // keystroke.
            if (!immediate) delay(400)
            load(token, false)
        }
    }
    fun retry() {
        val current = mutable.value
        if (current.loading || current.loadingMore || clock() < current.retryAt) return
        // An offset of 0 means the first page failed, so full loading is shown rather than
        // loadingMore.
        mutable.value = current.copy(loading = current.offset == 0, loadingMore = current.offset > 0, error = null)
        job = scope.launch { load(generation, current.offset > 0) }
    }

    fun next() {
        val current = mutable.value
        // Paging stops while an error is set, so a failed page is never skipped; only retry clears
        // the error.
        if (current.loading || current.loadingMore || !current.hasMore || current.error != null || clock() < current.retryAt) return
        mutable.value = current.copy(loadingMore = true)
        job = scope.launch { load(generation, true) }
    }

    /** Invalidates the current cursor and generation. */
    fun expire(message: String = "Подборка устарела. Нажмите «Повторить», чтобы обновить GIF") {
        generation++
        job?.cancel()
        mutable.value = GifPickerUiState(
            query = mutable.value.query,
            hasMore = false,
            error = message,
            retryAt = mutable.value.retryAt,
        )
    }

    private suspend fun load(token: Int, append: Boolean) {
        val current = mutable.value
        try {
            if (clock() < current.retryAt) {
                // With retryAt 2,500 ms ahead, the wait is 2500/1000+1 = 3 seconds.
                throw GifkaException(
                    "Лимит GIFKA исчерпан. Повторите позже",
                    ((current.retryAt - clock()) / 1_000L + 1L).toInt(),
                    0,
                )
            }
            val query = current.query.trim()
            val page = fetch(query, if (append) current.offset else 0, if (append) current.cursor else null)
            if (token != generation) return
            // distinctBy keeps the first item for each id, so overlapping pages add no duplicates.
            val items = (if (append) current.items else emptyList()).plus(page.items).distinctBy { it.id }
            // With 20 items already shown and a page of only repeated ids, 20 > 20 is false, so
            // autoLoad turns off.
            mutable.value = current.copy(items = items, loading = false, loadingMore = false, hasMore = page.hasMore, offset = page.nextOffset, cursor = page.nextCursor, error = null, autoLoad = items.size > if (append) current.items.size else 0)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it is never shown as a load error.
            throw error
        } catch (error: Exception) {
            if (token != generation) return
            // retryAfter is in seconds, so 30 gives retryAt = now + 30,000 ms. Zero or missing
            // keeps the old retryAt.
            val cooldown = (error as? GifkaException)?.retryAfter?.takeIf { it > 0 } ?: 0
            mutable.value = current.copy(
                loading = false,
                loadingMore = false,
                error = if (error is GifkaException) error.message
                else "Не удалось загрузить GIF. Проверьте соединение",
                retryAt = if (cooldown > 0) clock() + cooldown * 1_000L else current.retryAt,
            )
        }
    }
}
