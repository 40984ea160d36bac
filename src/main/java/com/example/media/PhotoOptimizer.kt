/*
 * Prepares a photo for sending: it either passes the original through with a corrected name or
 * writes a downscaled, re-encoded copy into dir. optimize checks the header first. GIFs go to
 * GifAnimationOptimizer, and anything isAnimatedOrGif flags is returned unchanged. Other images
 * are measured with a bounds-only decode, sized by PhotoCompressionPolicy, decoded through
 * decodeModern and written by encode, sometimes twice at falling quality. Temporary outputs get
 * random names in dir and are deleted in a finally block unless one becomes the result.
 */
package com.example.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.graphics.Matrix
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import kotlin.math.max
import androidx.exifinterface.media.ExifInterface
import com.example.media.AttachmentPresentationKt.attachmentExtension
import unnamed.Failures

internal object PhotoOptimizer {
    data class Result(val file: File, val name: String)

    /**
     * Returns null only when the bounds decode yields no size; exceptions from decoding or
     * encoding propagate after cleanup. ld runs once on entry and again after the decode and after
     * each encode.
     */
    fun optimize(file: File, origin: String, dir: File, policy: PhotoCompressionPolicy = PhotoCompressionPolicy(), ld: () -> Unit = {}): Result? {
        ld.invoke()
        val header = ByteArray(6)
        java.io.FileInputStream(file).use { it.read(header) }
        val headerText = String(header, Charsets.UTF_8)
        if (headerText == "GIF87a" || headerText == "GIF89a") {
            // A null result here falls through to the general checks below.
            val native = GifAnimationOptimizer.optimize(file, origin, dir, ld)
            if (native != null) return native
        }
        // The file is returned as is; only the name is adjusted. The MIME type is guessed from the
        // first four bytes, so "RIFF" yields a .webp name and anything unmatched is treated as
        // image/png.
        if (isAnimatedOrGif(file)) {
            val signature = ByteArray(12)
            java.io.FileInputStream(file).use { it.read(signature) }
            val mime = when (String(signature, 0, 4, Charsets.UTF_8)) {
                "RIFF" -> "image/webp"
                "GIF8" -> "image/gif"
                else -> "image/png"
            }
            return Result(file, nameForMime(origin, mime))
        }
        // inJustDecodeBounds fills outWidth, outHeight and outMimeType without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        java.io.FileInputStream(file).use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Failures.reject("Не удалось прочитать изображение. Попробуйте отправить его как файл.")
            return null
        }
        val mime = bounds.outMimeType.orEmpty()
        val name = nameForMime(origin, mime)
        val preserveAlpha = mime == "image/png"
        val animated = mime in setOf("image/jpeg", "image/png", "image/webp")
        val target = policy.dimensions(bounds.outWidth, bounds.outHeight, preserveAlpha)
        // If the policy would not resize the image and it is already within smallImageBytes,
        // re-encoding is skipped.
        if (animated && target.first == bounds.outWidth && target.second == bounds.outHeight && file.length() <= policy.smallImageBytes) {
            return Result(file, name)
        }
        var bitmap: Bitmap? = null
        var output: File? = null
        var fallback: File? = null
        // The file handed out in the result; it must survive the cleanup below.
        var keep: File? = null
        return try {
            bitmap = decodeModern(file, policy, preserveAlpha)
            ld.invoke()
            // A PNG keeps the alpha path even if its decoded bitmap reports no alpha.
            val alpha = preserveAlpha || bitmap.hasAlpha()
            // On SDK 29 an image with alpha becomes a lossless .png, and on SDK 30 or later it
            // becomes lossless WEBP; opaque images always get a .webp name.
            val extension = if (alpha && android.os.Build.VERSION.SDK_INT < 30) "png" else "webp"
            val format = when {
                alpha && android.os.Build.VERSION.SDK_INT >= 30 -> Bitmap.CompressFormat.WEBP_LOSSLESS
                alpha -> Bitmap.CompressFormat.PNG
                android.os.Build.VERSION.SDK_INT >= 30 -> Bitmap.CompressFormat.WEBP_LOSSY
                else -> Bitmap.CompressFormat.WEBP
            }
            output = File(dir, "optimized_${UUID.randomUUID()}.$extension")
            // Alpha output is written at quality 100; only opaque images use policy.quality.
            encode(bitmap, output, format, if (alpha) 100 else policy.quality)
            ld.invoke()
            // A second encode is tried only for lossy output that exceeds softTargetBytes, and
            // only when there is a lower quality to fall back to.
            if (!alpha && output.length() > policy.softTargetBytes && policy.minimumQuality < policy.quality) {
                fallback = File(dir, "optimized_${UUID.randomUUID()}.$extension")
                encode(bitmap, fallback, format, policy.minimumQuality)
                ld.invoke()
                // The fallback must save at least 10%: against a 1,000,000-byte output, it is kept
                // only if it is below 900,000 bytes.
                if (fallback.length() < output.length() * 0.9) {
                    output.delete()
                    output = fallback
                    fallback = null
                }
            }
            // Keep the original when re-encoding did not make it smaller.
            if (animated && file.length() <= 512L * 1024L * 1024L && output.length() >= file.length()) {
                Result(file, name)
            } else {
                keep = output
                // Same stem rule as nameForMime: "IMG_1.jpg" becomes "IMG_1.webp" on the lossy
                // path, and a blank stem becomes "photo".
                val lossyName = origin.substringBeforeLast('.', origin).let { value -> (if (value.isBlank()) "photo" else value).take(230) + "." + extension }
                Result(output, lossyName)
            }
        } finally {
            bitmap?.recycle()
            // keep stays null when the original is returned, so the encoded output is deleted in
            // that case.
            if (output != keep) output?.delete()
            fallback?.delete()
        }
    }

    /**
     * The header callback sizes the decode from the real dimensions, forcing a software allocation
     * and an sRGB target.
     */
    private fun decodeModern(file: File, policy: PhotoCompressionPolicy, preserveAlpha: Boolean): Bitmap {
        return ImageDecoder.decodeBitmap(ImageDecoder.createSource(file)) { decoder, informed, _ ->
            val target = policy.dimensions(informed.size.width, informed.size.height, preserveAlpha)
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
            decoder.setTargetSize(target.first, target.second)
        }
    }

    private fun decodeLegacy(file: File, bounds: BitmapFactory.Options, policy: PhotoCompressionPolicy, preserveAlpha: Boolean): Bitmap? {
        val limit = if (preserveAlpha) policy.maxGraphicSide else policy.maxPhotoSide
        var sample = 1
        while (kotlin.math.ceil(max(bounds.outWidth, bounds.outHeight).toDouble() / sample) > limit) sample *= 2
        val bitmap = java.io.FileInputStream(file).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply {
                inSampleSize = sample
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB)
            })
        } ?: run {
            Failures.raise("Не удалось прочитать изображение. Попробуйте отправить его как файл.")
            return null
        }
        try {
            val rotation = runCatching { ExifInterface(file.path).getAttributeInt("Orientation", 1) }.getOrDefault(1)
            val matrix = Matrix()
            when (rotation) {
                2 -> matrix.setScale(-1f, 1f)
                3 -> matrix.setRotate(180f)
                4 -> matrix.setScale(1f, -1f)
                5 -> matrix.setRotate(90f).also { matrix.postScale(-1f, 1f) }
                6 -> matrix.setRotate(90f)
                7 -> matrix.setRotate(-90f).also { matrix.postScale(-1f, 1f) }
                8 -> matrix.setRotate(-90f)
            }
            if (matrix.isIdentity) return bitmap
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also {
                if (it !== bitmap) bitmap.recycle()
            }
        } catch (e: Throwable) {
            bitmap.recycle()
            throw e
        }
    }

    /**
     * If compress returns false, error() throws IllegalStateException; an empty file after a
     * successful compress goes to Failures.raise.
     */
    private fun encode(bitmap: Bitmap, output: File, format: Bitmap.CompressFormat, quality: Int) {
        java.io.BufferedOutputStream(java.io.FileOutputStream(output), 8 * 1024).use {
            if (!bitmap.compress(format, quality, it)) error("Не удалось сжать изображение")
        }
        if (output.length() <= 0L) Failures.raise("Не удалось сохранить изображение")
    }

    /**
     * An unknown MIME type keeps origin unchanged. For JPEG, "scan.png" becomes "scan.jpeg"
     * because extensions.last() is used, while "scan.jpg" is kept as is.
     */
    private fun nameForMime(origin: String, mime: String): String {
        val extensions = when (mime) {
            "image/webp" -> listOf("webp")
            "image/png" -> listOf("png")
            "image/jpeg" -> listOf("jpg", "jpeg")
            "image/gif" -> listOf("gif")
            else -> return origin
        }
        if (attachmentExtension(origin) in extensions && origin.length <= 255) return origin
        val stem = origin.substringBeforeLast('.', origin)
        val base = (if (stem.isBlank()) "photo" else stem).take(230)
        return "$base.${extensions.last()}"
    }

    /**
     * Files shorter than 12 bytes are reported as not animated, and both GIF signatures always
     * count as animated.
     */
    internal fun isAnimatedOrGif(file: File): Boolean = RandomAccessFile(file, "r").use { input ->
        if (input.length() < 12L) return@use false
        val header = ByteArray(12)
        input.readFully(header)
        when {
            String(header, 0, 6, Charsets.UTF_8) in setOf("GIF87a", "GIF89a") -> true
            String(header, 0, 4, Charsets.UTF_8) == "RIFF" && String(header, 8, 4, Charsets.UTF_8) == "WEBP" -> {
                // For WEBP, the chunk tag is read at offset 12. Its flag byte sits at offset 20,
                // after 12 bytes of RIFF header, a 4-byte tag and a 4-byte size, and only bit 0x02
                // of it is tested.
                if (input.length() < 30L) return@use false
                val chunk = ByteArray(4)
                input.readFully(chunk)
                if (String(chunk, Charsets.UTF_8) != "VP8X") return@use false
                input.seek(20L)
                input.readUnsignedByte() and 0x02 != 0
            }
            header.copyOfRange(0, 8).contentEquals(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) -> {
                input.seek(8L)
                // Walks chunks from offset 8. Each chunk has a 4-byte length, a 4-byte type, its
                // data and 4 more bytes. The walk stops at IDAT or IEND, or when the next chunk
                // would pass the end of the file.
                while (input.filePointer + 12L <= input.length()) {
                    // readInt is signed, so the mask keeps lengths above 2^31 positive.
                    val length = input.readInt().toLong() and 0xFFFFFFFFL
                    val type = ByteArray(4)
                    input.readFully(type)
                    val chunkType = String(type, Charsets.UTF_8)
                    if (chunkType == "acTL") return@use true
                    if (chunkType == "IDAT" || chunkType == "IEND") break
                    val next = input.filePointer + length + 4L
                    if (next > input.length()) break
                    input.seek(next)
                }
                false
            }
            else -> false
        }
    }
}
