/*
 * Shows a tappable preview card for the first web link in a message body, and builds message text
 * whose web links can be tapped. MessageLinkPreview finds the first link with messageWebLinks and
 * loads its preview through LinkPreviewRepository in a coroutine tied to that URL. It shows
 * nothing while the preview is loading or when there is none. linkedMessageText scans the same
 * text with messageWebLinks and marks every link it reports as a clickable range. Both functions
 * open links through the current LocalUriHandler.
 */
package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.network.LinkPreview
import com.example.network.LinkPreviewRepository
import com.example.network.messageWebLinks
import com.example.ui.theme.nordicElevated
import com.example.ui.theme.nordicTextPrimary
import java.util.concurrent.CancellationException

@Composable
fun MessageLinkPreview(
    bodyText: String,
    isOutgoing: Boolean,
    enabled: Boolean = true,
) {
    // The link scan is cached per bodyText, so it runs again only when the text changes. When the
    // text has no link, the function returns before it draws anything or starts a load.
    val url =
        remember(bodyText) {
            messageWebLinks(bodyText).firstOrNull()?.url
        } ?: return

    val uriHandler = LocalUriHandler.current

    // The load coroutine is keyed on url, so Compose cancels it and starts a new one when the URL
    // changes or the card leaves the composition.
    val preview by produceState<LinkPreview?>(initialValue = null, url) {
        try {
            value = LinkPreviewRepository.load(url)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it stops the coroutine instead of being caught
            // below as a failed load.
            throw e
        } catch (e: Exception) {
            value = null
        }
    }

    // Until the load finishes, or when it returns null or throws, the card is not drawn at all.
    val data = preview ?: return

    // Outgoing bubbles get white text on a faint white container, and incoming bubbles use the
    // theme colours.
    val onContainer = if (isOutgoing) Color.White else nordicTextPrimary
    val containerColor = if (isOutgoing) Color.White.copy(alpha = 0.09f) else nordicElevated
    val containerShape = RoundedCornerShape(12.0.dp)

    Surface(
        modifier =
            Modifier.padding(top = 4.0.dp, bottom = 6.0.dp)
                .widthIn(max = 280.0.dp)
                .clickable(enabled = enabled) {
                    // Failures to open the link are ignored.
                    try {
                        uriHandler.openUri(data.url)
                    } catch (e: Throwable) {
                    }
                }
                .testTag("link_preview"),
        shape = containerShape,
        color = containerColor,
    ) {
        Column {
            // The image is shown only when the preview has one. At the 280dp maximum card width, a
            // 2.1 ratio asks for about 133dp of height, just over the 132dp cap.
            data.image?.let { p ->
                AsyncImage(
                    p,
                    null,
                    Modifier
                        .fillMaxWidth(1.0f)
                        .heightIn(max = 132.0.dp)
                        .aspectRatio(2.1f),
                )
            }
            Column(
                modifier = Modifier.padding(10.0.dp),
                verticalArrangement = Arrangement.spacedBy(3.0.dp),
            ) {
                Text(
                    text = data.host,
                    color = onContainer.copy(alpha = 0.75f),
                    fontSize = 11.sp,
                    lineHeight = 14.sp,
                    maxLines = 1,
                )
                Text(
                    text = data.title,
                    color = onContainer,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The host and title are always drawn, but the description only appears when it
                // has non-blank text.
                if (!data.description.isBlank()) {
                    Text(
                        text = data.description,
                        color = onContainer.copy(alpha = 0.8f),
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
        }
    }
}

// Java (CompactMessageTextKt) calls this by the JVM name below.
@JvmName("linkedMessageText_3IgeMak")
@Composable
fun linkedMessageText(
    text: String,
    linkColor: Color,
    linkify: Boolean = true,
): AnnotatedString {
    val uriHandler = LocalUriHandler.current
    // uriHandler is one of the cache keys, so the click handlers stored in the result always use
    // the current handler.
    return remember(text, linkColor, linkify, uriHandler) {
        val builder = AnnotatedString.Builder()
        builder.append(text)
        if (linkify) {
            for (link in messageWebLinks(text)) {
                // Each link is underlined in linkColor, and a tap opens its URL only when the
                // clicked annotation is a Url.
                val annotation =
                    LinkAnnotation.Url(
                        link.url,
                        TextLinkStyles(style = SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
                    ) { clicked ->
                        if (clicked is LinkAnnotation.Url) {
                            // Failures to open the link are ignored.
                            try {
                                uriHandler.openUri(clicked.url)
                            } catch (e: Throwable) {
                            }
                        }
                    }
                // The link covers the start-to-end range that messageWebLinks reported within the
                // full text appended above.
                builder.addLink(annotation, link.start, link.end)
            }
        }
        builder.toAnnotatedString()
    }
}
