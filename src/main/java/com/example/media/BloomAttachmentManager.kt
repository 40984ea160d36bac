/*
 * Brings user-picked files into app-private storage as encrypted attachments, and turns downloaded
 * ciphertext back into local files. `prepare` copies the source through a size-capped loop,
 * optionally re-encodes photos or video, encrypts the result into an upload file and can start
 * chunk uploads while encryption is still running. The size limits live in volatile fields that
 * `updateRemoteLimits` rewrites; each preparation reads them once at its start. Chunk uploads are
 * tracked per media id in `activePreUploadJobs`, so `discardPrepared` can cancel them. Every local
 * file name comes from `localFile`, which both preparation and download paths use.
 */
package com.example.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.media.AttachmentPresentationKt.attachmentExtension
import com.example.crypto.E2EECryptoEngine
import com.example.network.BloomServerClient
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

object BloomAttachmentManager {
    /**
     * Default cap on a plain file, 512 MiB; download paths never accept less than this even if the
     * remote limit is lower.
     */
    const val MAX_BYTES = 512 * 1024 * 1024

    /** Максимум по видео — до 1 ГБ. */
    const val MAX_VIDEO_SOURCE_BYTES = 1024L * 1024L * 1024L

    @Volatile
    var dynamicMaxFileBytes: Long = MAX_BYTES.toLong()
        private set

    /**
     * Caps the raw photo copied before optimization, not the optimized result; starts at the 64
     * MiB default.
     */
    @Volatile
    var dynamicMaxPhotoSourceBytes: Long = MAX_PHOTO_SOURCE_BYTES.toLong()
        private set

    /**
     * Result of a preparation: `file` is the local plaintext copy under `attachments`, `mediaId`
     * is its `a_`-prefixed id, `iv` comes from the encryption step, and `durationSec` stays 0
     * except for optimized video.
     */
    data class Prepared(
        val file: java.io.File,
        val name: String,
        val mediaId: String,
        val iv: String,
        val durationSec: Int = 0,
    )

    private const val MAX_PHOTO_SOURCE_BYTES = 64 * 1024 * 1024

    /**
     * Serializes only the photo/video paths, so at most one re-encode runs at a time; plain file
     * preparations skip it.
     */
    private val photoPreparationMutex = Mutex()
    private val preUploadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Maps media id to the job that parents its chunk uploads, so a later discard can cancel
     * uploads still in flight.
     */
    private val activePreUploadJobs = ConcurrentHashMap<String, Job>()

    /**
     * Enables upload during encryption; `onProgress` is passed through unchanged as the per-chunk
     * completion callback.
     */
    data class UploadPipelineConfig(
        val restBaseUrl: String,
        val senderPhone: String,
        val recipientPhone: String,
        val chatId: String,
        val onProgress: (Int, Int) -> Unit = { _, _ -> },
    )

    suspend fun prepare(
        context: Context,
        uri: Uri,
        chatId: String,
        fallbackName: String,
        scopePrefix: String = "attachment",
        optimizePhoto: Boolean = false,
        optimizeVideo: Boolean = false,
        uploadPipeline: UploadPipelineConfig? = null,
    ): Prepared {
        // Set only when `prepareLocal` succeeds, so the cancellation handler cleans up just a
        // finished result.
        var prepared: Prepared? = null
        try {
            // `withContext` can still throw cancellation after its block has returned when the
            // caller was cancelled meanwhile; in that case `prepared` is already set and its files
            // would otherwise stay behind.
            return withContext(Dispatchers.IO) {
                if (optimizePhoto || optimizeVideo) {
                    photoPreparationMutex.withLock {
                        prepareLocal(context, uri, chatId, fallbackName, scopePrefix, optimizePhoto, optimizeVideo, uploadPipeline)
                    }.also { prepared = it }
                } else {
                    prepareLocal(context, uri, chatId, fallbackName, scopePrefix, false, false, uploadPipeline).also { prepared = it }
                }
            }
        } catch (e: CancellationException) {
            // Вложение уже подготовлено, но вызов отменён — удаляем его файлы.
            prepared?.let { discardPrepared(context, it) }
            // Rethrown so cancellation still propagates after cleanup.
            throw e
        }
    }

    /**
     * Produces the `Prepared` value in fixed steps: name resolution, bounded copy, optional
     * re-encode, encryption with overlapping chunk uploads. On failure before hand-off it removes
     * every file it created.
     */
    private suspend fun prepareLocal(
        context: Context,
        uri: Uri,
        chatId: String,
        fallbackName: String,
        scopePrefix: String,
        optimizePhoto: Boolean,
        optimizeVideo: Boolean = false,
        uploadPipeline: UploadPipelineConfig? = null,
    ): Prepared {
        // Captured once so the copy loop, the optimizer callbacks and the encryption callback all
        // check the caller's cancellation.
        val prepareContext = currentCoroutineContext()
        val resolver = context.contentResolver

        // Limits are snapshotted so a concurrent `updateRemoteLimits` cannot change them partway
        // through one preparation.
        val maxFileBytes = dynamicMaxFileBytes
        val maxPhotoSourceBytes = dynamicMaxPhotoSourceBytes
        // Video sources may be larger than the general file limit, never below 1 GiB.
        val maxVideoBytes = maxOf(maxFileBytes, MAX_VIDEO_SOURCE_BYTES)
        // Megabyte values feed only the error messages; for example 512 MiB gives 512, and
        // anything under 1 MiB is shown as 1.
        val maxFileMb = (maxFileBytes / (1024 * 1024)).coerceAtLeast(1).toLong()
        val maxPhotoMb = (maxPhotoSourceBytes / (1024 * 1024)).coerceAtLeast(1).toLong()
        val maxVideoMb = (maxVideoBytes / (1024 * 1024)).coerceAtLeast(1).toLong()
        // A `file:` URI carries no display name to query, so a non-blank fallback wins there;
        // otherwise query failures or blank names fall back to `fallbackName` and then to
        // "Документ".
        val name = if (uri.scheme == "file" && fallbackName.isNotBlank()) {
            fallbackName
        } else {
            runCatching {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                    if (c.moveToFirst()) c.getString(0) else null
                }
            }.getOrNull()?.takeIf { it.isNotBlank() }
                ?: fallbackName.ifBlank { "Документ" }
        }
        // An extension is appended from the resolver's MIME type only when the name lacks one; the
        // name is kept as is if no extension is known for the type.
        var nameWithExt = if (attachmentExtension(name).isBlank()) {
            val ext = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(resolver.getType(uri).orEmpty())
            if (ext.isNullOrBlank()) name else "$name.$ext"
        } else {
            name
        }

        // The `a_` prefix plus UUID always satisfies the id pattern that `localFile` and
        // `discardPrepared` require.
        val id = "a_${UUID.randomUUID()}"
        val uploadDir = java.io.File(context.filesDir, "attachments").apply { mkdirs() }
        val encryptedUpload = java.io.File(uploadDir, "$id.upload")
        var output: java.io.File? = null
        var rawInput: java.io.File? = null
        var encodedOutput: java.io.File? = null
        var durationSec = 0
        // После этого флага файлы уже принадлежат результату и при ошибке не удаляются.
        var handedOff = false
        return try {
            // Исходник фото/видео пишется во временный файл и только потом перекодируется.
            val copySource: java.io.File = when {
                // Temporary sources go to the cache directory; only the final attachment is
                // written to `filesDir/attachments`.
                optimizePhoto -> java.io.File.createTempFile(
                    "photo_",
                    ".source",
                    java.io.File(context.cacheDir, "outgoing_media").apply { mkdirs() },
                ).also { rawInput = it }
                optimizeVideo -> java.io.File.createTempFile(
                    "video_",
                    ".source",
                    java.io.File(context.cacheDir, "outgoing_media").apply { mkdirs() },
                ).also { rawInput = it }
                else -> localFile(context, id, nameWithExt).also { output = it }
            }
            val copyLimit = when {
                optimizePhoto -> maxPhotoSourceBytes
                optimizeVideo -> maxVideoBytes
                else -> maxFileBytes
            }
            // Cancellation is checked once per 256 KiB read, and the limit is checked before
            // writing, so the copy never holds more than `copyLimit` bytes. With a 64 MiB photo
            // limit, the read that pushes the total past 67,108,864 throws before being written.
            resolver.openInputStream(uri)?.use { input ->
                copySource.outputStream().buffered(256 * 1024).use { out ->
                    val buf = ByteArray(256 * 1024)
                    var total = 0L
                    while (true) {
                        prepareContext.ensureActive()
                        val read = input.read(buf); if (read < 0) break
                        total += read; if (total > copyLimit) {
                            val message = when {
                                optimizePhoto -> "Можно выбрать фото размером до $maxPhotoMb МБ"
                                optimizeVideo -> "Можно выбрать исходное видео размером до $maxVideoMb МБ"
                                else -> "Можно отправить файл размером до $maxFileMb МБ"
                            }
                            throw IllegalArgumentException(message)
                        }
                        out.write(buf, 0, read)
                    }
                }
            } ?: throw IllegalStateException("Не удалось открыть файл")
            // A source that opened but yielded no bytes is refused here, before any optimizer or
            // encryption work.
            if (copySource.length() <= 0L) throw IllegalArgumentException("Выбранный файл пуст")
            if (optimizePhoto) {
                val source = copySource
                // Only `OutOfMemoryError` is turned into a readable `IllegalStateException`; any
                // other failure, cancellation included, is rethrown unchanged.
                val optimizedPhoto = runCatching {
                    PhotoOptimizer.optimize(source, nameWithExt, source.parentFile!!) { prepareContext.ensureActive() }
                        ?: throw IllegalArgumentException("Не удалось прочитать изображение. Попробуйте отправить его как файл.")
                }.getOrElse { error ->
                    if (error !is OutOfMemoryError) throw error
                    throw IllegalStateException("Не хватает памяти для обработки фото. Попробуйте отправить его как файл.", error)
                }
                // Recorded only when the optimizer returned a different file, so cleanup does not
                // delete the same file twice through `rawInput` and `encodedOutput`.
                encodedOutput = optimizedPhoto.file.takeIf { it != source }
                prepareContext.ensureActive()
                // The optimized photo must fit the general file limit even though its source was
                // checked against the photo limit.
                if (optimizedPhoto.file.length() > maxFileBytes) {
                    throw IllegalArgumentException("Изображение слишком большое. Отправьте файл размером до $maxFileMb МБ.")
                }
                val optimized = localFile(context, id, optimizedPhoto.name)
                output = optimized
                optimizedPhoto.file.copyTo(optimized)
                // After a successful copy each temporary is deleted and its variable cleared, so
                // the `finally` block has nothing left to remove.
                copySource.delete()
                rawInput = null
                optimizedPhoto.file.delete()
                encodedOutput = null
                // The optimizer may change the extension, and later steps plus `Prepared.name` use
                // the new name.
                nameWithExt = optimizedPhoto.name
            } else if (optimizeVideo) {
                val source = copySource
                val optimizedVideo = runCatching {
                    VideoOptimizer.optimize(context, source, nameWithExt, source.parentFile!!) { prepareContext.ensureActive() }
                }.getOrElse { error ->
                    if (error !is OutOfMemoryError) throw error
                    throw IllegalStateException("Не хватает памяти для оптимизации видео.", error)
                }
                // When the optimizer returned the source itself, `rawInput` stays set until the
                // file has been moved into place.
                if (optimizedVideo.file != source) {
                    encodedOutput = optimizedVideo.file
                    copySource.delete()
                    rawInput = null
                }
                durationSec = optimizedVideo.durationSec
                prepareContext.ensureActive()
                if (optimizedVideo.file.length() > maxFileBytes) {
                    throw IllegalArgumentException("Видео слишком большое. Отправьте файл размером до $maxFileMb МБ.")
                }
                val optimized = localFile(context, id, optimizedVideo.name)
                output = optimized
                // `renameTo` fails when source and target lie on different file systems, so the
                // copy is a fallback.
                if (!optimizedVideo.file.renameTo(optimized)) {
                    optimizedVideo.file.copyTo(optimized)
                }
                copySource.delete()
                rawInput = null
                optimizedVideo.file.delete()
                encodedOutput = null
                nameWithExt = optimizedVideo.name
            }

            prepareContext.ensureActive()
            // Every branch above assigns `output`, so this only guards the smart cast.
            val src = output ?: throw IllegalStateException("Required value was null.")
            // Shared across repeated encryption callbacks; `add` returns false for a chunk already
            // launched, so each chunk is uploaded once.
            val uploaded = Collections.synchronizedSet(mutableSetOf<Int>())
            // A supervisor job keeps one failed chunk from cancelling its siblings.
            val preUploadJob = SupervisorJob()
            // At most three chunk uploads run at the same time.
            val chunkSemaphore = Semaphore(3)
            activePreUploadJobs[id] = preUploadJob
            // The two-argument `remove` drops the entry only if it still points to this job.
            preUploadJob.invokeOnCompletion { activePreUploadJobs.remove(id, preUploadJob) }
            // The cipher scope ties the key to the prefix and chat; `saveDownloaded` uses the
            // matching scope `attachment:<chatId>`.
            val cipherScope = "$scopePrefix:$chatId"
            val iv = try {
                E2EECryptoEngine.encryptFileToUpload(
                    src,
                    encryptedUpload,
                    cipherScope,
                    onUploadStart = { ivValue, writtenBytes, payloadSize ->
                        if (
                            uploadPipeline != null &&
                            payloadSize > 0L &&
                            !uploadPipeline.restBaseUrl.endsWith(".local")
                        ) {
                            // Chunks are 768 KiB. For a payload of 2,000,000 bytes, (2,000,000 +
                            // 786,431) / 786,432 = 3 chunks, ending at 786,432, 1,572,864 and
                            // 2,000,000.
                            val alignedChunkSize = 768L * 1024L
                            val totalChunks = ((payloadSize + alignedChunkSize - 1) / alignedChunkSize).toInt()
                            // The payload starts after the IV's UTF-8 bytes plus one byte, so a
                            // 24-byte IV gives an offset of 25.
                            val uploadTokenBytes = ivValue.toByteArray(Charsets.UTF_8).size + 1
                            repeat(totalChunks) { chunkIndex ->
                                val end = minOf(payloadSize, (chunkIndex + 1L) * alignedChunkSize)
                                // Чанк отправляется, как только он целиком зашифрован.
                                if (writtenBytes >= end && uploaded.add(chunkIndex)) {
                                    // Each launch is a child of `preUploadJob`, so cancelling that
                                    // job stops every chunk still running.
                                    CoroutineScope(Dispatchers.IO + preUploadJob).launch {
                                        chunkSemaphore.withPermit {
                                            BloomServerClient.uploadVoiceMediaChunkFromDisk(
                                                restBaseUrl = uploadPipeline.restBaseUrl,
                                                mediaId = id,
                                                senderPhone = uploadPipeline.senderPhone,
                                                recipientPhone = uploadPipeline.recipientPhone,
                                                uploadFile = encryptedUpload,
                                                ivBase64 = ivValue,
                                                payloadStart = uploadTokenBytes.toLong(),
                                                totalPayloadBytes = payloadSize,
                                                chunkIndex = chunkIndex,
                                                onChunkCompleted = uploadPipeline.onProgress,
                                                chatId = uploadPipeline.chatId,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    },
                    shouldContinue = { prepareContext.ensureActive() },
                )
            } catch (error: OutOfMemoryError) {
                // Same mapping as for the optimizers: memory exhaustion becomes a readable
                // `IllegalStateException`.
                throw IllegalStateException("Недостаточно памяти устройства для шифрования файла.", error)
            }
            // All chunk uploads have been launched; the job finishes once they do.
            preUploadJob.complete()
            prepareContext.ensureActive()
            // From here the files belong to the returned `Prepared`; only `discardPrepared`
            // removes them.
            handedOff = true
            // The name is cut to 255 characters, the same bound `probeSourceMeta` applies.
            Prepared(src, nameWithExt.take(255), id, iv, durationSec)
        } catch (error: Throwable) {
            rawInput?.delete()
            encodedOutput?.delete()
            // Before hand-off, uploads are cancelled and the local and encrypted files are
            // removed, so a failure leaves nothing under `attachments`.
            if (!handedOff) {
                activePreUploadJobs.remove(id)?.cancel()
                output?.delete()
                encryptedUpload.delete()
            }
            throw error
        } finally {
            rawInput?.delete()
            encodedOutput?.delete()
        }
    }

    /**
     * Runs as `NonCancellable` because it is called from the cancellation path and must finish its
     * deletes. `require` throws, deleting nothing, unless the file sits directly in `attachments`
     * and is named after the media id.
     */
    internal suspend fun discardPrepared(context: Context, value: Prepared) {
        withContext(NonCancellable + Dispatchers.IO) {
            activePreUploadJobs.remove(value.mediaId)?.cancel()
            val baseDir = java.io.File(context.filesDir, "attachments").canonicalFile
            val file = value.file.canonicalFile
            require(value.mediaId.matches(Regex("[a-zA-Z0-9_-]+")) && file.parentFile == baseDir && file.name.startsWith("${value.mediaId}."))
            file.delete()
            java.io.File(baseDir, "${value.mediaId}.upload").delete()
        }
    }

    /**
     * Builds the path `<mediaId>.<ext>`, taking the extension from the text after the last dot,
     * keeping letters and digits only, up to 10 characters. "archive.tar.gz" gives "gz", a name
     * without a dot gives "bin", and "x.???" filters to blank and also gives "bin". The same id
     * and extension always map to the same file.
     */
    fun localFile(context: Context, mediaId: String, name: String): java.io.File {
        require(mediaId.matches(Regex("[a-zA-Z0-9_-]+")))
        val ext = name.substringAfterLast('.', "bin").filter { it.isLetterOrDigit() }.take(10).ifBlank { "bin" }
        return java.io.File(java.io.File(context.filesDir, "attachments").apply { mkdirs() }, "$mediaId.$ext")
    }

    fun open(context: Context, path: String) {
        runCatching {
            // Only regular files whose canonical path lies inside `attachments` are opened;
            // anything else fails `require` and ends in the toast.
            val file = File(path); require(file.isFile && file.canonicalPath.startsWith(java.io.File(context.filesDir, "attachments").canonicalPath + java.io.File.separator))
            val uri = FileProvider.getUriForFile(context, context.packageName + ".attachments", file)
            // An unknown extension falls back to `application/octet-stream`, leaving the choice to
            // the system chooser.
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        }.onFailure { Toast.makeText(context, "Файл загружается или нет приложения для его открытия", Toast.LENGTH_SHORT).show() }
    }

    /**
     * Returns the display name with an extension and the size in bytes, without copying the
     * content. The size stays -1 when unknown or, for `file:` URIs, when the file is empty.
     */
    fun probeSourceMeta(context: Context, uri: Uri, fallbackDisplayName: String): Pair<String, Long> {
        val resolver = context.contentResolver
        var nameFromOpenable: String? = null
        var size = -1L
        if (uri.scheme == "file") {
            val file = uri.path?.let(::File)
            if (file != null && file.isFile) {
                nameFromOpenable = fallbackDisplayName.ifBlank { file.name }
                val len = file.length()
                if (len > 0) size = len
            }
        } else {
            // Query failures are swallowed, so a bad URI still yields the fallback name and size
            // -1.
            runCatching {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        val nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIdx = c.getColumnIndex(OpenableColumns.SIZE)
                        nameFromOpenable = if (nameIdx >= 0 && !c.isNull(nameIdx)) c.getString(nameIdx) else null
                        if (sizeIdx >= 0 && !c.isNull(sizeIdx)) {
                            size = c.getLong(sizeIdx)
                        }
                    }
                }
            }
        }
        val display = nameFromOpenable?.takeIf { it.isNotBlank() }
            ?: fallbackDisplayName.ifBlank { "Документ" }
        var nameWithExt = display
        if (attachmentExtension(nameWithExt).isBlank()) {
            val ext = runCatching {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri).orEmpty())
            }.getOrNull()
            if (!ext.isNullOrBlank()) {
                nameWithExt = "$nameWithExt.$ext"
            }
        }
        return Pair(nameWithExt.take(255), size)
    }

    /**
     * Decrypts a ciphertext held in memory and stores it atomically: it writes `<mediaId>.part`
     * and then renames it over the target. Returns null when the cipher string is longer than
     * twice the limit or when the plaintext is empty or too large.
     */
    suspend fun saveDownloaded(context: Context, chatId: String, mediaId: String, name: String, cipher: String, iv: String): java.io.File? = withContext(Dispatchers.IO) {
        val maxBytes = maxOf(MAX_BYTES.toLong(), dynamicMaxFileBytes)
        if (cipher.length > maxBytes * 2) return@withContext null
        val bytes = E2EECryptoEngine.decryptBytes(cipher, iv, "attachment:$chatId")
        if (bytes.isEmpty() || bytes.size > maxBytes) return@withContext null
        val output = localFile(context, mediaId, name)
        val temporary = java.io.File(output.parentFile, "$mediaId.part")
        // `finally` removes the partial file after a failed write or rename; after a successful
        // rename nothing is left at that path.
        try { temporary.writeBytes(bytes); if (output.exists()) output.delete(); check(temporary.renameTo(output)) { "Не удалось сохранить файл" } } finally { temporary.delete() }
        output
    }

    /**
     * Voice notes arrive whole, as the Base64 cipher and its nonce; they are decrypted into the
     * local voice-note store under [mediaId].
     */
    fun saveDownloadedBytes(context: Context, chatId: String, mediaId: String, cipher: String, iv: String): java.io.File? =
        BloomVoiceNoteManager.decryptAndSaveRemoteVoiceFile(context, chatId, mediaId, iv, cipher)

    /**
     * Streaming counterpart of `saveDownloaded`: decrypts from offset 0 of the cipher file
     * straight into the `.part` file, passing the byte limit to the decryptor and checking
     * cancellation through the callback.
     */
    suspend fun saveDownloadedFromFile(
        context: Context,
        chatId: String,
        mediaId: String,
        name: String,
        cipherFile: java.io.File,
        iv: String,
    ): java.io.File? = withContext(Dispatchers.IO) {
        val maxBytes = maxOf(MAX_BYTES.toLong(), dynamicMaxFileBytes)
        if (!cipherFile.isFile || cipherFile.length() <= 0L || cipherFile.length() > maxBytes * 2) return@withContext null
        val output = localFile(context, mediaId, name)
        val temporary = java.io.File(output.parentFile, "$mediaId.part")
        try {
            val decrypted = E2EECryptoEngine.decryptUploadToFile(
                cipherFile,
                0L,
                iv,
                "attachment:$chatId",
                temporary,
                maxBytes,
            ) { ensureActive() }
            // The result is checked again after decryption, so a reported success with an empty or
            // oversized output still returns null.
            if (!decrypted || !temporary.isFile || temporary.length() <= 0L || temporary.length() > maxBytes) return@withContext null
            if (output.exists()) output.delete()
            check(temporary.renameTo(output)) { "Не удалось сохранить файл" }
        } finally {
            temporary.delete()
        }
        output
    }

    /**
     * Clamps server values before storing them: the file limit to 1 to 2048 MiB, the photo-source
     * limit to 1 to 512 MiB. A file value of 5000 stores 2,147,483,648 bytes, and 0 stores
     * 1,048,576.
     */
    fun updateRemoteLimits(maxFileMb: Int, maxPhotoMb: Int) {
        val file = maxFileMb.coerceIn(1, 2048).toLong()
        val photoMb = maxPhotoMb.coerceIn(1, 512).toLong()
        dynamicMaxFileBytes = file * 1024L * 1024L
        dynamicMaxPhotoSourceBytes = photoMb * 1024L * 1024L
    }
}
