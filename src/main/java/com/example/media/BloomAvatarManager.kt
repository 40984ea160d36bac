/*
 * Turns an image picked through a content URI into a small square avatar encoded as base64.
 * validateAndSaveCustomAvatar checks the format by MIME type and name extension, enforces the 5 MB
 * limit, and copies the bytes into a uniquely named file under filesDir/avatars.
 * prepareGroupAvatar runs that copy step first, then decodes the copy subsampled, applies the EXIF
 * orientation, crops the center square, scales and compresses it, and deletes the copy whatever
 * the outcome. prepareProfileAvatar wraps that result in a WebP data URI, and
 * deleteLocalCustomAvatarIfOwned removes a file only when it lies inside the avatars folder.
 */
package com.example.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.OpenableColumns

import com.example.crypto.E2EECryptoEngine

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BloomAvatarManager {
    val ALLOWED_MIME_TYPES = setOf("image/jpeg", "image/jpg", "image/png", "image/webp")

    val ALLOWED_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")

    /**
     * 5 MiB, i.e. 5,242,880 bytes, checked against the provider's reported size and again against
     * the bytes actually copied.
     */
    const val MAX_AVATAR_BYTES = 5 * 1024 * 1024L

    fun deleteLocalCustomAvatarIfOwned(context: Context, path: String) {
        if (path.isBlank()) return
        try {
            val file = File(path)
            val avatarsDir = File(context.filesDir, "avatars")
            // Canonical paths resolve ".." and symlinks, and the trailing separator stops a
            // sibling folder such as "avatars_old" from matching. Any exception is swallowed, so a
            // failed delete goes unnoticed.
            if (file.exists() && file.canonicalPath.startsWith(avatarsDir.canonicalPath + File.separator)) {
                file.delete()
            }
        } catch (_: Exception) {
        }
    }

    fun isExtensionAllowed(nameOrExt: String): Boolean {
        // With no default, a string without a dot is taken whole, so "PNG" gives "png" and passes,
        // and " photo.JPG " gives "jpg".
        val ext = nameOrExt.trim().substringAfterLast('.').lowercase(Locale.ROOT)
        return ext in ALLOWED_EXTENSIONS
    }

    suspend fun prepareProfileAvatar(context: Context, uri: Uri): String {
        // Profile avatars use a fixed 256 px WebP that must fit in 64 KB, which matches the
        // image/webp prefix added below.
        val b64 = prepareGroupAvatar(
            context = context,
            uri = uri,
            sidePixels = 256,
            maxBytes = 64 * 1024,
            format = Bitmap.CompressFormat.WEBP
        )
        return "data:image/webp;base64,$b64"
    }

    /**
     * Подготавливает квадратный аватар из выбранного изображения и возвращает его в base64.
     * @param sidePixels Размер итогового квадратного аватара. По умолчанию 512px.
     * @param maxBytes Максимальный размер сжатого изображения в байтах. По умолчанию 256 KB.
     */
    suspend fun prepareGroupAvatar(
        context: Context,
        uri: Uri,
        sidePixels: Int = 512,
        maxBytes: Int = 256 * 1024,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): String? = withContext(Dispatchers.Default) {
        // The picked image is copied into app storage first. A failed check becomes an
        // IllegalArgumentException, with a generic message when the result carries none.
        val validation = validateAndSaveCustomAvatar(context, uri)
        if (!validation.ok) {
            throw IllegalArgumentException(validation.errorMessage.ifBlank { "Не удалось открыть фото" })
        }
        val srcFile = File(validation.savedPathOrKey)

        try {
            // 1) Проверяем размер изображения до декодирования пикселей, чтобы не вызвать OOM.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(srcFile.absolutePath, bounds)
            require(bounds.outWidth > 0 && bounds.outHeight > 0) { "Не удалось прочитать изображение" }

            // 2) Декодируем с безопасным inSampleSize, но без лишней потери качества.
            val maxInputPixels = 1024
            var sample = 1
            // Doubles the sample until both sides fit in 1024 px: a 4000x3000 image gives
            // 2000x1500 at 2, then 1000x750 at 4, so sample ends at 4.
            while (bounds.outWidth / sample > maxInputPixels || bounds.outHeight / sample > maxInputPixels) {
                sample *= 2
            }
            val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sample }
            var bitmap = checkNotNull(BitmapFactory.decodeFile(srcFile.absolutePath, decodeOptions))

            // 3) Исправляем ориентацию по EXIF перед созданием квадратного кадра.
            val orientation = runCatching {
                ExifInterface(srcFile.absolutePath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
                // Transpose is a 90 degree turn followed by a horizontal mirror applied after the
                // turn. Transverse does the same with 270 degrees.
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(270f)
                    matrix.postScale(-1f, 1f)
                }
                else -> Unit
            }
            // createBitmap can hand back the source instance, so the old bitmap is recycled only
            // when a new one was made.
            if (!matrix.isIdentity) {
                val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                if (rotated !== bitmap) bitmap.recycle()
                bitmap = rotated
            }

            // 4) Центр-кроп: берём центральный квадрат, чтобы аватар не растягивался.
            val side = min(bitmap.width, bitmap.height)
            val x = (bitmap.width - side) / 2
            val y = (bitmap.height - side) / 2
            val cropped = Bitmap.createBitmap(bitmap, x, y, side, side)
            // The crop is scaled to sidePixels in both directions, so a crop smaller than the
            // target is enlarged.
            val finalBitmap = Bitmap.createScaledBitmap(cropped, sidePixels, sidePixels, true)

            // 5) Сжимаем с качеством 85 и проверяем, что результат влезает в лимит.
            val out = ByteArrayOutputStream()
            // Quality is fixed at 85 with no retry at a lower setting, so output over maxBytes
            // fails the require below with an IllegalArgumentException.
            check(finalBitmap.compress(format, 85, out))
            val bytes = out.toByteArray()
            // The identity checks avoid recycling the same bitmap twice when createBitmap or
            // createScaledBitmap returned their input.
            if (finalBitmap !== cropped) finalBitmap.recycle()
            if (cropped !== bitmap) cropped.recycle()
            bitmap.recycle()
            require(bytes.size in 1..maxBytes) { "Фото слишком большое" }
            E2EECryptoEngine.encodeBase64(bytes)
        } finally {
            // The copied file is only a temporary source, so it is removed on success and on any
            // exception.
            srcFile.delete()
        }
    }

    fun validateAndSaveCustomAvatar(context: Context, uri: Uri): AvatarUploadResult {
        val resolver = context.contentResolver
        // A missing type becomes an empty string, which is never in the allowed set.
        val mimeType = resolver.getType(uri)?.lowercase(Locale.ROOT).orEmpty()

        var displayName = ""
        // -1 means the provider gave no size, so the size check below is skipped and the limit is
        // enforced only while copying.
        var fileSize = -1L

        // A failing query leaves a null cursor, and cursor?.use closes it when one is returned.
        val cursor = try {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
        } catch (_: Exception) {
            null
        }

        try {
            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)

                    if (nameIndex >= 0) displayName = it.getString(nameIndex).orEmpty()
                    if (sizeIndex >= 0 && !it.isNull(sizeIndex)) {
                        fileSize = it.getLong(sizeIndex)
                    }
                }
            }
        } catch (_: Exception) {
        }

        val fallbackName = uri.lastPathSegment.orEmpty()
        val nameForExt = displayName.ifBlank { fallbackName }
        // The empty default gives a blank extension for names without a dot, unlike
        // isExtensionAllowed.
        val ext = nameForExt.substringAfterLast('.', "").lowercase(Locale.ROOT)

        val mimeAllowed = mimeType in ALLOWED_MIME_TYPES
        val extensionAllowed = ext in ALLOWED_EXTENSIONS

        // Together with the next check: a blank extension needs an allowed MIME type, and a
        // non-blank extension must itself be allowed. "1234" with image/png passes, while
        // "photo.gif" with image/jpeg is rejected.
        if (!mimeAllowed && !extensionAllowed) {
            return AvatarUploadResult(
                ok = false,
                errorMessage = "Неподдерживаемый формат файла. Разрешены только изображения JPG, JPEG, PNG и WEBP."
            )
        }

        if (ext.isNotBlank() && ext !in ALLOWED_EXTENSIONS) {
            return AvatarUploadResult(
                ok = false,
                errorMessage = "Расширение .$ext не поддерживается. Выберите файл .jpg, .jpeg, .png или .webp."
            )
        }

        if (fileSize > MAX_AVATAR_BYTES) {
            // 6,291,456 bytes gives 6.00 MB in the message. Locale.US keeps the decimal point a
            // dot.
            val sizeMb = fileSize.toDouble() / (1024.0 * 1024.0)
            return AvatarUploadResult(
                ok = false,
                fileSizeBytes = fileSize,
                errorMessage = "Размер файла (${String.format(Locale.US, "%.2f", sizeMb)} МБ) превышает максимальный лимит 5 МБ."
            )
        }

        // A blank extension is replaced using the MIME type; image/jpeg and image/jpg both end up
        // as "jpg".
        val safeExt = when {
            ext in ALLOWED_EXTENSIONS -> ext
            mimeType == "image/png" -> "png"
            mimeType == "image/webp" -> "webp"
            else -> "jpg"
        }

        return try {
            val avatarsDir = File(context.filesDir, "avatars")
            if (!avatarsDir.exists()) {
                avatarsDir.mkdirs()
            }

            // A random UUID gives each copy its own name, so earlier copies are not overwritten.
            val outputFile = File(avatarsDir, "avatar_${UUID.randomUUID()}.$safeExt")

            val input = resolver.openInputStream(uri)
                ?: return AvatarUploadResult(ok = false, errorMessage = "Не удалось открыть выбранное изображение.")

            // The return inside the loop leaves the whole function, and both use blocks still
            // close their streams. The output is closed first so the file is closed before it is
            // deleted.
            val copied = input.use {
                FileOutputStream(outputFile).use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var copied = 0L

                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break

                        copied += read
                        if (copied > MAX_AVATAR_BYTES) {
                            output.close()
                            outputFile.delete()
                            return AvatarUploadResult(
                                ok = false,
                                fileSizeBytes = copied,
                                errorMessage = "Файл превышает максимальный размер 5 МБ. Выберите изображение меньшего размера."
                            )
                        }

                        output.write(buffer, 0, read)
                    }

                    copied
                }
            }

            // A stream that yields no bytes leaves an empty file, which is removed before
            // rejecting.
            if (copied <= 0L) {
                outputFile.delete()
                return AvatarUploadResult(ok = false, errorMessage = "Выбранный файл пуст или повреждён.")
            }

            AvatarUploadResult(ok = true, savedUriString = outputFile.absolutePath, fileSizeBytes = copied)
        } catch (e: Exception) {
            AvatarUploadResult(
                ok = false,
                errorMessage = "Ошибка сохранения аватара: ${e.localizedMessage ?: "попробуйте другое фото"}"
            )
        }
    }
}
