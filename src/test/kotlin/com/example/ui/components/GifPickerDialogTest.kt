/*
 * Opens the GIF picker over a fake catalogue and waits for its first search to fill the grid. It
 * then picks one tile and sends it. The test checks that the picker reported the click, handed
 * exactly that item to onSend and closed itself. The fake records every query and event the dialog
 * sends, so the test waits on those records instead of on time.
 */
package com.example.ui.components

import android.app.Application
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.example.network.GifkaCatalogue
import com.example.network.GifkaItem
import com.example.network.GifkaPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GifPickerDialogTest {
    @get:Rule
    val host = ComposeHost()

    /**
     * Returns the same page of the given items for any query, offset or cursor, so the grid
     * contents don't depend on what the dialog searches for.
     */
    private class Catalogue(private val items: List<GifkaItem>) : GifkaCatalogue {
        val events = mutableListOf<Pair<String, String>>()
        val queries = mutableListOf<String>()
        override suspend fun events(events: List<Pair<String, String>>) { this.events += events }
        override suspend fun search(query: String, offset: Int, cursor: String?): GifkaPage {
            queries += query
            return GifkaPage(items, items.size, false, null)
        }
        override suspend fun markViewed(id: String) { events += id to "view" }
    }

    private fun gif(id: String) = GifkaItem(id, "gif $id", "http://127.0.0.1:9/$id.gif", "http://127.0.0.1:9/$id-full.gif", 200, 200, 1000, true)

    @Test
    fun aCataloguePageFillsTheGridAndAPickedGifIsSentAndClosesThePicker() {
        val catalogue = Catalogue(listOf(gif("aaaaaaaaaaa1"), gif("aaaaaaaaaaa2")))
        val sent = mutableListOf<GifkaItem>()
        var dismissed = 0
        host.compose.setContent {
            GifPickerDialog(catalogue, onDismiss = { dismissed++ }, onSend = { sent += it; true })
        }
        host.compose.waitUntil(15_000) { catalogue.queries.isNotEmpty() }
        host.compose.onNodeWithTag("gif_aaaaaaaaaaa1").assertExists()
        host.compose.onNodeWithTag("gif_aaaaaaaaaaa2").performClick()
        // Selecting a tile is reported to the catalogue as a click event for its id. The report
        // goes through a suspend call, hence the wait.
        host.compose.waitUntil(15_000) { catalogue.events.any { it == ("aaaaaaaaaaa2" to "click") } }
        host.compose.onNodeWithTag("gif_send").performClick()
        host.compose.waitUntil(15_000) { dismissed == 1 }
        assertEquals(listOf("aaaaaaaaaaa2"), sent.map { it.id })
        // Every search the dialog made used the empty query, since nothing was typed into it.
        assertTrue(catalogue.queries.all { it == "" })
    }
}
