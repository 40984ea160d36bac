/*
 * Builds link cards by fetching the linked page directly. The page is read up to a size cap, and
 * title, description and image URL are taken from meta tags with regular expressions. The image,
 * if any, is then fetched with the same client. Results, including null for failures, go into a
 * 64-entry least-recently-used map shared by all callers. load is the only entry point. It checks
 * the cache, otherwise runs fetch on the IO dispatcher and stores whatever came back.
 */
package com.example.network

import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Link cards for messages: fetches the linked page itself, reads its title, description and
 * preview image (Open Graph first, then the plain HTML tags) and keeps the last results in memory.
 */
object LinkPreviewRepository {
    /**
     * Caps: 512 KiB of HTML (524,288 bytes) and 1 MiB of image data. Only that prefix of a page is
     * searched for tags.
     */
    private const val MAX_HTML_BYTES = 512 * 1024
    private const val MAX_IMAGE_BYTES = 1024 * 1024
    private const val CACHE_SIZE = 64

    // Its own client: linked pages are other sites, so the session token never goes with them.
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .callTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Access order (the true flag) plus removeEldestEntry makes this a least-recently-used cache.
     * The 65th entry evicts whichever entry was used longest ago. The map is synchronized because
     * loads from several coroutines write to it.
     */
    private val cache: MutableMap<String, LinkPreview?> = Collections.synchronizedMap(
        object : LinkedHashMap<String, LinkPreview?>(CACHE_SIZE, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LinkPreview?>?): Boolean =
                size > CACHE_SIZE
        },
    )

    /** Null when the page can't be read or names neither a title nor a description. */
    suspend fun load(url: String): LinkPreview? {
        // containsKey, not a null check, so a page that gave no preview is remembered as null and
        // is not fetched again while it stays cached.
        if (cache.containsKey(url)) return cache[url]
        val preview = withContext(Dispatchers.IO) { fetch(url) }
        cache[url] = preview
        return preview
    }

    private fun fetch(url: String): LinkPreview? {
        // An unparsable URL gives null, and load caches that null too.
        val pageUrl = url.toHttpUrlOrNull() ?: return null
        val html = try {
            client
            .newCall(configureRequest(Request.Builder().url(pageUrl)).build())
            .execute()
            .use { response ->
                val body = response.body ?: return null
                val type = body.contentType()
                // A response with no content type is still read. One with a type is accepted only
                // when its subtype is html.
                if (!response.isSuccessful || (type != null && type.subtype != "html")) return null
                val bytes = body.byteStream().use { readUpTo(it, MAX_HTML_BYTES) }
                // The charset comes from the Content-Type header, with UTF-8 as the fallback.
                String(bytes, type?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
            }
        } catch (e: java.io.IOException) {
            // Only I/O errors become null here. Other exceptions propagate out of load.
            return null
        }
        // The title comes from og:title first, then the <title> element. Matching is
        // case-insensitive and may span lines.
        val title = metaContent(html, "og:title")
            ?: Regex("(?is)<title[^>]*>(.*?)</title>").find(html)?.groupValues?.get(1)?.let(::decodeEntities)
        val description = metaContent(html, "og:description") ?: metaContent(html, "description")
        // A page with neither a title nor a description gives no card, even if it has an image.
        if (title.isNullOrBlank() && description.isNullOrBlank()) return null
        val image = metaContent(html, "og:image")
            ?.let { pageUrl.resolve(it) }
            ?.takeIf { it.scheme == "https" || it.scheme == "http" }
            ?.let { imageUrl ->
                runCatching {
                    client.newCall(configureRequest(Request.Builder().url(imageUrl)).build())
                        .execute().use { response ->
                            val body = response.body
                            if (!response.isSuccessful || body == null || body.contentType()?.type != "image") null
                            else body.byteStream().use { readUpTo(it, MAX_IMAGE_BYTES) }
                        }
                }.getOrNull()
            }
        return LinkPreview(
            url = url,
            host = pageUrl.host.removePrefix("www."),
            title = title.orEmpty().trim().take(200),
            description = description.orEmpty().trim().take(400),
            image = image,
        )
    }

    /**
     * Returns at most limit bytes, because each read asks for no more than what is left. It stops
     * early at end of stream.
     */
    private fun readUpTo(input: java.io.InputStream, limit: Int): ByteArray {
        val output = java.io.ByteArrayOutputStream()
        val buffer = ByteArray(8 * 1024)
        while (output.size() < limit) {
            val read = input.read(buffer, 0, minOf(buffer.size, limit - output.size()))
            if (read < 0) break
            output.write(buffer, 0, read)
        }
        return output.toByteArray()
    }

    /**
     * The first meta tag whose property, or else name, matches decides the result. If that tag's
     * content is missing or blank, the answer is null and later tags are not tried.
     */
    private fun metaContent(html: String, name: String): String? {
        val tags = Regex("(?is)<meta\\s[^>]*>").findAll(html)
        for (tag in tags) {
            // Attribute names are lowercased. Values may use double or single quotes. A repeated
            // attribute keeps its last value.
            val attributes = Regex("(?is)([a-z:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')").findAll(tag.value)
                .associate { it.groupValues[1].lowercase(Locale.ROOT) to (it.groupValues[3].ifEmpty { it.groupValues[4] }) }
            val key = attributes["property"] ?: attributes["name"]
            if (key.equals(name, ignoreCase = true)) {
                return attributes["content"]?.let(::decodeEntities)?.takeIf { it.isNotBlank() }
            }
        }
        return null
    }

    /**
     * Only these six entities are replaced, in this order, and the result is trimmed.
     */
    private fun decodeEntities(text: String): String =
        text.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&#39;", "'").replace("&nbsp;", " ").trim()
}

/** Every link-preview request identifies itself as a browser-like preview fetch and asks for HTML. */
fun configureRequest(builder: Request.Builder): Request.Builder =
    builder
        .header("User-Agent", "Mozilla/5.0 (Linux; Android) BloomLinkPreview/1.0")
        .header("Accept", "text/html,application/xhtml+xml,image/*;q=0.8,*/*;q=0.5")
