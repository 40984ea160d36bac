package com.example.media

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Photos taken in the app's own camera while the media gallery is open. They live in
 * cache/gallery_captures/<sessionId>/ until they are sent, discarded or a day old.
 */
object MediaGalleryStore {
    private const val CAPTURE_DIR = "gallery_captures"
    private const val MAX_CAPTURE_AGE_MS = 24L * 60L * 60L * 1000L

    private fun captureRoot(context: Context): File = File(context.cacheDir, CAPTURE_DIR)

    /** The capture file behind [uri], or null when it is not one of the app's captures. */
    private fun ownedCapture(context: Context, uri: Uri): File? {
        if (uri.scheme != "file") return null
        val path = uri.path ?: return null
        val root = captureRoot(context).canonicalFile
        val file = File(path).canonicalFile
        // Only files inside a session directory directly under the root count as owned.
        return file.takeIf { it.parentFile?.parentFile == root }
    }

    fun deleteCaptureIfOwned(context: Context, uri: Uri) {
        val file = ownedCapture(context, uri) ?: return
        file.delete()
        // An emptied session directory goes too.
        file.parentFile?.takeIf { it.list().isNullOrEmpty() }?.delete()
    }

    /**
     * Ends a gallery session: captures handed on for sending ([transferred], as URI strings) stay
     * until the sender deletes them, every other capture of the session is deleted.
     */
    fun closeSession(context: Context, sessionId: String, transferred: Set<String>) {
        if (!sessionId.matches(Regex("[a-zA-Z0-9_-]+"))) return
        val directory = File(captureRoot(context), sessionId)
        directory.listFiles()
            ?.filter { it.isFile && Uri.fromFile(it).toString() !in transferred }
            ?.forEach { it.delete() }
        if (directory.list().isNullOrEmpty()) directory.delete()
    }

    /** Deletes captures older than a day, left behind by sessions that never closed. */
    fun pruneExpiredCaptures(context: Context) {
        val now = System.currentTimeMillis()
        captureRoot(context).listFiles()?.filter { it.isDirectory }?.forEach { session ->
            session.listFiles()
                ?.filter { it.isFile && now - it.lastModified() > MAX_CAPTURE_AGE_MS }
                ?.forEach { it.delete() }
            if (session.list().isNullOrEmpty()) session.delete()
        }
    }
}
