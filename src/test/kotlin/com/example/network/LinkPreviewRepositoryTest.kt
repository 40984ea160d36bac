package com.example.network

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A link card is read from the linked page itself (here a page served on loopback). */
class LinkPreviewRepositoryTest {
    /**
     * Port 0 lets the system pick a free port; every URL passed to load is built from the server.
     */
    private val site = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = site.shutdown()

    @Test
    fun thePageGivesTitleDescriptionAndImageAndOtherContentGivesNone() = runBlocking {
        val image = byteArrayOf(1, 2, 3, 4)
        // Responses are served in queue order: the page first, then the image fetched for
        // og:image.
        site.enqueue(
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                """<html><head><title>Plain title</title>
                   <meta property="og:title" content="Card &amp; title">
                   <meta name='description' content='About the page'>
                   <meta property="og:image" content="/img.png"></head><body>x</body></html>""",
            ),
        )
        site.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(image)))
        val url = site.url("/article").toString()
        val preview = LinkPreviewRepository.load(url)!!
        // og:title is preferred over the plain title, and its &amp; entity is decoded.
        assertEquals("Card & title", preview.title)
        assertEquals("About the page", preview.description)
        assertEquals(site.hostName, preview.host)
        assertArrayEquals(image, preview.image)
        site.takeRequest()
        // The relative og:image path is resolved against the page and fetched as the second
        // request.
        assertEquals("/img.png", site.takeRequest().path)
        // A second look comes from memory.
        assertEquals(preview, LinkPreviewRepository.load(url))
        // The request count is still two after the repeat load.
        assertEquals(2, site.requestCount)

        site.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("{}"))
        assertNull(LinkPreviewRepository.load(site.url("/data.json").toString()))
        site.enqueue(MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>no head</body></html>"))
        assertNull(LinkPreviewRepository.load(site.url("/bare").toString()))
    }
}
