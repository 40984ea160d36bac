package com.example.network

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Downloads into a ".part" file next to destFile, hashing while writing, and moves it into place
 * only after the SHA-256 matches. Errors come back as Result.failure instead of being thrown.
 */
suspend fun downloadOtaApkWithSha256(
    apkUrl: String,
    destFile: File,
    expectedSha256: String,
    onProgress: (Float) -> Unit,
): Result<File> {
    return withContext(Dispatchers.IO) {
        try {
            val safeUrl = apkUrl.trim()
            // The check runs after trimming, so surrounding whitespace does not block an https
            // URL.
            if (!safeUrl.startsWith("https://")) {
                throw IllegalArgumentException("Обновление должно загружаться только по защищённому HTTPS")
            }

            val request = Request.Builder()
                .url(safeUrl)
                .get()
                .build()

            BloomServerClient.attachmentHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return@withContext Result.failure(IllegalStateException("Сервер вернул код ${response.code} при скачивании APK"))
                }

                val body = response.body ?: throw IllegalStateException("Пустой ответ при скачивании APK")
                val total = body.contentLength()
                destFile.parentFile?.mkdirs()
                val tmpFile = File(destFile.parentFile, "${destFile.name}.part")

                val digest = MessageDigest.getInstance("SHA-256")

                body.byteStream().use { input ->
                    FileOutputStream(tmpFile).use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 4)
                        var copied = 0L
                        var read: Int
                        while (input.read(buffer).also { read = it } >= 0) {
                            output.write(buffer, 0, read)
                            digest.update(buffer, 0, read)
                            copied += read.toLong()
                            // contentLength() is -1 when the size is unknown, so progress is
                            // reported only for a positive total. For example, 3 MB copied of 12
                            // MB gives 0.25.
                            if (total > 0L) {
                                onProgress((copied.toFloat() / total.toFloat()).coerceIn(0f, 1f))
                            }
                        }
                        output.flush()
                    }
                }

                // Each byte becomes two lowercase hex digits, which gives 64 characters. The
                // expected value is lowercased too, so an uppercase hash still matches.
                val actualHash = digest.digest().joinToString(separator = "") { "%02x".format(it) }
                val expectedHash = expectedSha256.trim().lowercase(Locale.US)
                // A blank expected hash fails the verification.
                if (expectedHash.isBlank() || actualHash != expectedHash) {
                    // The rejected file is deleted so an unverified APK is not left on disk.
                    tmpFile.delete()
                    return@withContext Result.failure(SecurityException("Контрольная сумма SHA-256 не совпала! Установка отменена в целях безопасности."))
                }

                // renameTo does not replace an existing file on every platform, so the old one is
                // removed first.
                if (destFile.exists()) {
                    destFile.delete()
                }
                if (!tmpFile.renameTo(destFile)) {
                    throw IllegalStateException("Не удалось сохранить проверенный APK")
                }

                // This sends a final 1.0 even when the size was unknown and no progress was
                // reported.
                onProgress(1f)
                Result.success(destFile)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
