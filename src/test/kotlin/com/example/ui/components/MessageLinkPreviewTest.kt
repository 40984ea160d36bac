package com.example.ui.components

import android.app.Application
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A message with a web link gets a card read from the linked page (served here on loopback). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageLinkPreviewTest {
    @get:Rule
    val host = ComposeHost()

    private val site = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = site.shutdown()

    @Test
    fun theFirstLinkOfTheMessageShowsItsPagesHostAndTitle() {
        site.enqueue(
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("""<html><head><meta property="og:title" content="Spring release notes"></head><body>x</body></html>"""),
        )
        // A link needs a dotted host, so the page is addressed by its IP.
        val url = "http://127.0.0.1:${site.port}/notes"
        host.compose.setContent { MessageLinkPreview(bodyText = "read $url, please", isOutgoing = false) }
        host.compose.waitUntil(10_000) {
            host.compose.onAllNodes(androidx.compose.ui.test.hasTestTag("link_preview")).fetchSemanticsNodes().isNotEmpty()
        }
        host.compose.onNodeWithText("Spring release notes").assertExists()
        host.compose.onNodeWithText("127.0.0.1").assertExists()
        host.compose.onNodeWithTag("link_preview").assertExists()
    }
}
