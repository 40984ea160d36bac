package com.example.media

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * On-disk cache of generated SVG avatars, keyed by the SHA-256 of the avatar
 * URL. Every document is screened by [safeSvg] before it is returned or
 * stored.
 */
internal object GeneratedAvatarStore {
    private const val MAX_BYTES = 256 * 1024

    /**
     * Redirects are not followed, so a 3xx arrives as a non-success response and load returns
     * null.
     */
    private val client = OkHttpClient.Builder()
        .followRedirects(false)
        .followSslRedirects(false)
        .callTimeout(12, TimeUnit.SECONDS)
        .build()

    /** At most three loads run at the same time. */
    private val permits = Semaphore(3)

    /**
     * Fetch and cache the generated SVG for [url].
     *
     * Returns null on ANY failure (no fetch URL, network loss, non-success
     * response, an oversized or malformed response, screener rejection).
     */
    suspend fun load(context: Context, url: String): String? = withContext(Dispatchers.IO) {
        val requestUrl = BloomDefaultAvatar.INSTANCE.fetchUrl(url) ?: return@withContext null
        permits.withPermit {
        // Any exception below, including from require or I/O, becomes null through getOrNull.
        runCatching {
            // Keyed on the original url, not requestUrl; 32 digest bytes become 64 hex characters.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(url.toByteArray(Charsets.UTF_8))
                .joinToString("") { byteToHex(it) }
            val cacheDir = File(context.cacheDir, "generated_avatars").apply { mkdirs() }
            // A missing file has length 0, so the range check skips missing and empty entries.
            val file = File(cacheDir, "$digest.svg")
            // Cached files are screened again on every read.
            if (file.length() in 1..MAX_BYTES) {
                val cached = file.readText()
                // A cached file that fails screening falls through to a fresh fetch that
                // overwrites it.
                if (safeSvg(cached)) return@withContext cached
            }
            val svg = client.newCall(Request.Builder().url(requestUrl).get().build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val body = response.body ?: return@withContext null
                // An unknown length is -1 and passes here; the bounded read enforces the limit
                // instead.
                if (body.contentLength() > MAX_BYTES) return@withContext null
                body.byteStream().use { readBytesBounded(it, MAX_BYTES).toString(Charsets.UTF_8) }
            }
            if (!safeSvg(svg)) return@withContext null
            // Write to a temp file and rename it, so no reader sees a partial file.
            val temp = File.createTempFile("avatar_", ".tmp", cacheDir)
            try {
                temp.writeText(svg)
                if (!temp.renameTo(file)) temp.delete()
            } finally {
                // Removes the temp file when writing or renaming failed; after a rename its path
                // is gone.
                temp.delete()
            }
            // Keep only the 64 most recently modified cached avatars.
            cacheDir.listFiles()
                ?.filter { it.isFile && it.extension == "svg" }
                ?.sortedByDescending { it.lastModified() }
                ?.drop(64)
                ?.forEach { it.delete() }
            svg
        }.getOrNull() }
    }

    /** Two lowercase hex digits for one digest byte. */
    @JvmStatic
    fun byteToHex(value: Byte): String = "%02x".format(value)

    /** Reads the whole stream, failing once more than [limit] bytes arrive. */
    private fun readBytesBounded(stream: InputStream, limit: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            // Throws once total bytes would exceed limit; a body of exactly limit bytes passes.
            require(out.size() + read <= limit)
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }

    /**
     * Screener over the generated document: it must contain an `<svg` tag and
     * none of the DTD, entity, script or foreignObject markers.
     */
    fun safeSvg(svg: String): Boolean {
        // ROOT keeps case folding independent of the device locale, such as Turkish dotted and
        // dotless i.
        val lower = svg.lowercase(Locale.ROOT)
        if (!lower.contains("<svg")) return false
        return listOf("<!doctype", "<!entity", "<script", "<foreignobject")
            .none { lower.contains(it) }
    }
}
