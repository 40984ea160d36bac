/*
 * Turns Android share intents into a checked payload of trimmed text and distinct content URIs,
 * then copies each URI into its own cache directory named by a UUID string. parse runs first and
 * its SharedPayload feeds stage. stage checks every URI with validateUri, applies per-file and
 * running total byte limits while copying, and removes the directory if any step fails. discard
 * and prune work on the same cacheDir/incoming_shares root and only act on names that are
 * canonical UUID strings.
 */
package com.example.media

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.Process
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.example.media.AttachmentPresentationKt.attachmentKind
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

object IncomingShareStore {
    /**
     * Counted in UTF-16 chars of the trimmed text.
     */
    const val MAX_TEXT = 32_000
    /**
     * Applied after duplicate URIs are removed.
     */
    const val MAX_FILES = 10

    /**
     * A null intent yields a null action, which is not in the list, so the result is false.
     */
    fun isShare(intent: Intent?): Boolean =
        intent?.action in listOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE)

    fun parse(intent: Intent): SharedPayload {
        // Throws IllegalArgumentException, so callers should check isShare first or catch it.
        require(isShare(intent)) { "Неподдерживаемое действие" }

        // Текст: EXTRA_TEXT, затем первый элемент ClipData, затем EXTRA_SUBJECT.
        val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()
            ?: intent.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
            ?: intent.getStringExtra(Intent.EXTRA_SUBJECT)
            ?: ""
        // The empty string is used when no source gives text, and whitespace around the text does
        // not count toward MAX_TEXT.
        val body = text.trim()
        require(body.length <= MAX_TEXT) { "Слишком длинный текст. Можно передать до 32 000 символов" }

        val hasClip = (intent.clipData?.itemCount ?: 0) > 0
        val uris: List<Uri> = when {
            // A missing or wrongly typed stream list becomes an empty list rather than an error.
            intent.action == Intent.ACTION_SEND_MULTIPLE ->
                (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                    }
                    ) ?: emptyList()

            else -> {
                // On older APIs the extra is read as Parcelable and cast with as?, so a non-Uri
                // value gives null instead of throwing.
                val single: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                }
                if (single != null) listOf(single) else emptyList()
            }
        }.let { primary ->
            // ClipData используется, только если EXTRA_STREAM не дал ни одного URI.
            if (primary.isNotEmpty() || !hasClip) {
                primary
            } else {
                // Only ClipData items that carry a URI are kept; text-only items are skipped.
                buildList(
                    intent.clipData?.itemCount ?: 0,
                ) {
                    for (position in 0 until (intent.clipData?.itemCount ?: 0)) {
                        intent.clipData?.getItemAt(position)?.uri?.let(::add)
                    }
                }
            }
        }
        // With the same URI listed twice among 11 entries, 10 remain and the MAX_FILES check
        // passes.
        val distinctUris = uris.distinct()

        require(distinctUris.size <= MAX_FILES) { "Можно передать до 10 файлов за один раз" }
        // Passes if there is non-blank text, at least one URI, or both.
        require(!(body.isBlank() && distinctUris.isEmpty())) {
            "Приложение не передало ссылку, текст или файл"
        }
        // A missing intent type becomes an empty string; stage falls back to it when the provider
        // reports no type.
        return SharedPayload(body, distinctUris, intent.type ?: "")
    }

    suspend fun stage(context: Context, id: String, payload: SharedPayload): List<SharedFile> =
        withContext(Dispatchers.IO) {
        // UUID.fromString throws on malformed input, and the equality rejects non-canonical forms
        // such as upper case, so the id cannot point outside the root.
        require(id == UUID.fromString(id).toString())
        val root = File(context.cacheDir, "incoming_shares")
        val directory = File(root, id)
        // Clears any earlier attempt under the same id, so stale item files do not mix with the
        // new ones.
        discard(context, id)
        // mkdirs returns false for an existing directory, so isDirectory accepts that case.
        check(directory.mkdirs() || directory.isDirectory)
        var totalWritten = 0L
        // Counts only bytes of non-video files across the whole share; totalWritten counts all
        // files.
        var otherWritten = 0L
        try {
        payload.uris.mapIndexed { index, uri ->
            coroutineContext.ensureActive()
            validateUri(context, uri)
            val resolver = context.contentResolver
            val mime = resolver.getType(uri).orEmpty().ifBlank { payload.mime }
            val source = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use {
                    if (it.moveToFirst()) it.getString(0) else null
                }.orEmpty()
            // Removes path parts and control characters from the provider's display name and keeps
            // at most 255 chars.
            val safeBase = source
                .substringAfterLast('/')
                .substringAfterLast('\\')
                .filter { !it.isISOControl() }
                .take(255)
                .ifBlank { "Файл" }
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
            // Adds an extension only when the name has none, e.g. "photo" with image/jpeg becomes
            // "photo.jpg".
            val name = if (safeBase.substringAfterLast('.', "").isBlank() && !extension.isNullOrBlank()) {
                "$safeBase.$extension"
            } else {
                safeBase
            }
            // Лимиты берутся из текущих настроек. Видео допускается до 1 ГиБ
            // (или до общего лимита, если он больше), фото ограничены лимитом исходных фото.
            val generalLimit = BloomAttachmentManager.dynamicMaxFileBytes
            val imageLimit = BloomAttachmentManager.dynamicMaxPhotoSourceBytes
            // Never below 1 GiB, which is 1,073,741,824 bytes.
            val videoLimit = maxOf(generalLimit, 1024L * 1024L * 1024L)
            // Used only in messages; a limit under 1 MiB is shown as 1 MB.
            val generalLimitMegabytes = (generalLimit / (1024L * 1024L)).coerceAtLeast(1L)
            val imageLimitMegabytes = (imageLimit / (1024L * 1024L)).coerceAtLeast(1L)
            // Видео определяется по MIME или по расширению имени.
            val isVideo = mime.startsWith("video/", true) ||
                attachmentKind(name) == AttachmentKind.VIDEO
            val isPhoto = mime.startsWith("image/")
            // Photo is tested first, so an image MIME type with a video extension uses imageLimit.
            val limit = when {
                isPhoto -> imageLimit
                isVideo -> videoLimit
                else -> generalLimit
            }
            // Only letters and digits, at most 10 of them, reach the disk name: "clip.mp4" gives
            // "mp4", while "notes" or "a." gives "bin".
            val safeExtension = name.substringAfterLast('.', "bin")
                .filter(Char::isLetterOrDigit)
                .take(10)
                .ifBlank { "bin" }
            // Files on disk are named by index, and the display name is kept only in SharedFile.
            val target = File(directory, "item_$index.$safeExtension")
            val input = resolver.openInputStream(uri)
                ?: throw IllegalStateException("Не удалось открыть переданный файл")
            input.use {
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(32 * 1024)
                    var written = 0L
                    while (true) {
                        // Cancellation is checked once for each 32 KiB chunk.
                        coroutineContext.ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        written += read
                        totalWritten += read
                        if (!isVideo) otherWritten += read
                        // Checked before the write, so the chunk that crosses the limit is never
                        // stored.
                        if (written > limit) {
                            throw IllegalArgumentException(
                                "Файл слишком большой: фото до " +
                                    "${imageLimitMegabytes} МБ, остальные файлы до " +
                                    "${generalLimitMegabytes} МБ",
                            )
                        }
                        // All files together are checked against the larger video total; bytes of
                        // non-video files are also checked against the general total.
                        if (totalWritten > videoLimit || otherWritten > generalLimit) {
                            throw IllegalArgumentException(
                                "Общий размер переданных файлов превышает ${generalLimitMegabytes} МБ",
                            )
                        }
                        output.write(buffer, 0, read)
                    }
                }
            }
            // An empty file throws inside the try block, so the whole share directory is removed.
            if (target.length() <= 0L) throw IllegalArgumentException("Переданный файл пуст")
            SharedFile(target, name, mime, target.length())
        }
        } catch (error: Throwable) {
            // Any failure, including cancellation, removes the partly written directory before
            // rethrowing.
            discard(context, id)
            throw error
        }
    }

    fun discard(context: Context, id: String) {
        // Ids that are not canonical UUID strings are ignored without error.
        if (runCatching { UUID.fromString(id).toString() == id }.getOrDefault(false).not()) return
        val root = File(context.cacheDir, "incoming_shares").canonicalFile
        val directory = File(root, id).canonicalFile
        // Canonical paths make sure only a direct child of the root is touched.
        if (directory.parentFile == root) {
            // Удаляются только файлы, лежащие непосредственно в каталоге.
            directory.listFiles()
                ?.filter { it.isFile && it.canonicalFile.parentFile == directory }
                ?.forEach { it.delete() }
            // The result is ignored; the directory remains if it still holds entries such as
            // subdirectories.
            directory.delete()
        }
    }

    /** Удаляет каталоги входящих файлов старше суток. */
    fun prune(context: Context) {
        File(context.cacheDir, "incoming_shares").listFiles()
            ?.filter {
                // Age comes from the directory's lastModified; 24 hours is 86,400,000 ms.
                it.isDirectory && System.currentTimeMillis() - it.lastModified() > 24L * 60L * 60L * 1000L
            }
            ?.forEach { discard(context, it.name) }
    }

    /** Детерминированный UUID по цели, тексту и количеству файлов. */
    fun messageIdentity(targetKey: String, body: String, fileCount: Int): String {
        val material = "share:$targetKey:$body:$fileCount"
        // The same target, text and count always give the same name-based UUID.
        return UUID.nameUUIDFromBytes(material.toByteArray()).toString()
    }

    fun validateUri(context: Context, uri: Uri) {
        val authority = uri.authority
        // Accepts only content URIs with an authority that does not start with this app's package
        // name.
        require(
            uri.scheme == ContentResolver.SCHEME_CONTENT &&
                !authority.isNullOrBlank() &&
                !authority.startsWith(context.packageName),
        ) { "Этот источник файла не поддерживается" }
        // Fails when this process holds no read grant for the URI, for example once the grant has
        // been revoked.
        require(
            context.checkUriPermission(
                uri,
                Process.myPid(),
                Process.myUid(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            ) == PackageManager.PERMISSION_GRANTED,
        ) { "Нет доступа к файлу. Поделитесь им ещё раз из исходного приложения" }
    }
}
