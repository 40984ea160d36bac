/*
 * Converts an animated GIF file into an animated WebP in a cache directory. A result comes back
 * only when the conversion stays within the frame, duration, pixel and time budgets and also
 * shrinks the file. optimize reads the whole file and runs inspect, a hand-written block walker
 * that validates the structure and collects each frame's delay and the loop count. It then checks
 * the frame count against Glide's GifHeaderParser, decodes the frames one by one, scales each one,
 * compresses it to WebP and passes it to WebpAnimationWriter. A single cancel-and-time check runs
 * through parsing and the frame loop, and any budget, parse or I/O failure returns null and
 * deletes the partial output.
 */
package com.example.media

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.roundToInt
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import unnamed.IntBox

internal object GifAnimationOptimizer {
    /**
     * inspect enforces the frame count, total delay and source pixel limits; optimize enforces the
     * output side, work pixels (target width × height × frames) and wall-clock nanoseconds.
     */
    private const val MAX_FRAMES = 360
    private const val MAX_DURATION_MS = 60_000L
    private const val MAX_SOURCE_PIXELS = 16_777_216L
    private const val MAX_WORK_PIXELS = 150_000_000L
    private const val MAX_SIDE = 640
    private const val MAX_NANOS = 8_000_000_000L

    /**
     * optimize catches this and returns null, so exceeding a budget is treated as "not worth
     * converting" rather than as an error.
     */
    class BudgetExceeded : RuntimeException()

    /**
     * durations holds one delay in milliseconds per image, in stream order; loops defaults to 1
     * unless applyLoopExtension changes it.
     */
    data class Info(
        val width: Int,
        val height: Int,
        val durations: List<Int>,
        val loops: Int,
    )

    /**
     * Walks the GIF block stream with a cursor into bytes, where a failed require throws
     * IllegalArgumentException for malformed input. cancelCheck runs for every top-level block and
     * every sub-block, so it can stop a long scan by throwing.
     */
    internal fun inspect(
        bytes: ByteArray,
        cancelCheck: () -> Unit = {},
    ): Info {
        var pos = 0

        fun readByte(): Int {
            require(pos < bytes.size)
            return bytes[pos++].toInt() and 0xFF
        }

        // GIF words are little-endian, so bytes 0x34 0x12 read as 0x1234.
        fun readWord(): Int {
            val low = readByte()
            return (readByte() shl 8) or low
        }

        fun skip(count: Int) {
            // The Long sum keeps pos + count from overflowing Int before it is compared with the
            // size.
            require(count >= 0 && pos.toLong() + count <= bytes.size)
            pos += count
        }

        // Reads data sub-blocks until the zero-length terminator.
        fun readBlocks(onBlock: (ByteArray) -> Unit = {}) {
            while (true) {
                cancelCheck()
                val size = readByte()
                if (size == 0) return
                val end = pos
                require(end + size <= bytes.size)
                onBlock(bytes.copyOfRange(end, end + size))
                skip(size)
            }
        }

        // The 13 bytes cover the six-byte signature and the seven-byte logical screen descriptor
        // read below.
        require(bytes.size >= 13 && String(bytes.copyOfRange(0, 6)) in listOf("GIF87a", "GIF89a"))
        skip(6)
        val width = readWord()
        val height = readWord()
        require(width > 0 && height > 0)
        // The product is computed in Long, so a 65535 × 65535 header cannot overflow, and it is
        // reported as a budget failure rather than a format error.
        if (width.toLong() * height.toLong() > MAX_SOURCE_PIXELS) {
            throw BudgetExceeded()
        }
        val packed = readByte()
        // Skips the background color index and the pixel aspect ratio byte.
        skip(2)
        // A color table holds 2^(n+1) RGB entries, so a size field of 7 skips 3 shl 8 = 768 bytes.
        if ((packed and 0x80) != 0) skip(3 shl ((packed and 0x07) + 1))
        // Boxed, so the application-extension handler can update it from each data sub-block.
        val loops = IntBox().apply { value = 1 }
        val durations = mutableListOf<Int>()
        var totalDuration = 0L
        // A frame with no preceding graphic control extension gets 100 ms, because the delay
        // resets after each image.
        var delay = 100
        while (pos < bytes.size) {
            cancelCheck()
            when (readByte()) {
                0x21 -> {
                    when (readByte()) {
                        0xF9 -> {
                            require(readByte() == 4)
                            // packed fields
                            readByte()
                            val delayCs = readWord()
                            // Delays are stored in hundredths of a second, so 5 becomes 50 ms and
                            // 0 becomes 100 ms.
                            delay = delayCs.times(10).takeIf { it > 0 } ?: 100
                            // transparent color index
                            readByte()
                            require(readByte() == 0)
                        }
                        0xFF -> {
                            // The application identifier block's bytes become the id string
                            // matched by applyLoopExtension.
                            val len = readByte()
                            val start = pos
                            val end = start + len
                            require(end <= bytes.size)
                            val id = String(bytes.copyOfRange(start, end))
                            skip(len)
                            readBlocks { block -> applyLoopExtension(id, loops, block) }
                        }
                        else -> readBlocks()
                    }
                }
                0x2C -> {
                    val left = readWord()
                    val top = readWord()
                    val frameWidth = readWord()
                    val frameHeight = readWord()
                    val fields = readByte()
                    // The frame rectangle must lie inside the logical screen.
                    require(frameWidth > 0 && frameHeight > 0 && left + frameWidth <= width && top + frameHeight <= height)
                    if ((fields and 0x80) != 0) skip(3 shl ((fields and 0x07) + 1))
                    val minCode = readByte()
                    require(minCode in 2..8)
                    readBlocks()
                    // The limits are checked after the delay is appended, so the 361st frame, or a
                    // frame that takes the total past 60000 ms, throws.
                    durations += delay
                    totalDuration += delay
                    delay = 100
                    if (durations.size > MAX_FRAMES ||
                        totalDuration > MAX_DURATION_MS
                    ) {
                        throw BudgetExceeded()
                    }
                }
                // Reaching the trailer needs at least one image.
                0x3B -> {
                    require(durations.isNotEmpty())
                    return Info(width, height, durations, loops.value)
                }
                else -> throw IllegalArgumentException("Invalid GIF block")
            }
        }
        // Reached when the bytes end before a trailer.
        throw IllegalArgumentException("Truncated GIF")
    }

    /**
     * Reads the loop count from one data sub-block of an application extension; only the
     * NETSCAPE2.0 and ANIMEXTS1.0 loop blocks (sub-block id 1) change [loops].
     */
    @JvmStatic
    fun applyLoopExtension(id: String, loops: IntBox, block: ByteArray) {
        if (id in listOf("NETSCAPE2.0", "ANIMEXTS1.0") &&
            block.size >= 3 &&
            block[0].toInt() == 1
        ) {
            // The count is little-endian: 0x05 0x00 gives 5 and is stored as 6, while 0x00 0x00 is
            // stored as 0.
            val count = (block[1].toInt() and 255) or
                ((block[2].toInt() and 255) shl 8)
            // A count of zero means looping forever.
            loops.value = if (count == 0) 0 else count + 1
            // A raw count of 65535 becomes 65536 and trips the budget.
            if (loops.value > 65_535) throw BudgetExceeded()
        }
    }

    fun optimize(
        source: File,
        originalName: String,
        cache: File,
        cancelCheck: () -> Unit,
    ): PhotoOptimizer.Result? {
        // Sources above this size are rejected before they are read into memory.
        if (source.length() > 536_870_912L) return null
        val out = File(cache, "animated_${UUID.randomUUID()}.webp")
        val started = System.nanoTime()
        // Combines the caller's cancellation with a wall-clock budget of MAX_NANOS measured from
        // started.
        val check: () -> Unit = {
            cancelCheck()
            if (System.nanoTime() - started > MAX_NANOS) throw BudgetExceeded()
        }
        // The finally block deletes the output unless a result was built.
        var success = false
        var decoder: StandardGifDecoder? = null
        try {
            check()
            val bytes = source.readBytes()
            val info = inspect(bytes, check)
            // Scaling never enlarges: a 1280×720 GIF gives 0.5 and a 640×360 target, while a
            // 320×240 GIF keeps a scale of 1.
            val scale = minOf(1.0, MAX_SIDE.toDouble() / max(info.width, info.height))
            val targetWidth = (info.width * scale).roundToInt().coerceAtLeast(1)
            val targetHeight = (info.height * scale).roundToInt()
                .coerceAtLeast(1)
            // For example, 640×360 × 300 frames = 69,120,000 is under the work budget, but 640×640
            // × 360 frames is over it.
            if (targetWidth.toLong() * targetHeight * info.durations.size >
                MAX_WORK_PIXELS
            ) {
                return null
            }
            val parser = GifHeaderParser()
            val header = try {
                val data = ByteBuffer.wrap(bytes)
                // setData resets the parser and reads a little-endian view of data from position 0.
                parser.setData(data)
                parser.parseHeader()
            } finally {
                parser.clear()
            }
            // Glide must parse the header cleanly and count the same frames as inspect; otherwise
            // the two parsers disagree and conversion is skipped.
            if (header.status != 0 ||
                header.numFrames != info.durations.size
            ) {
                return null
            }
            // Power-of-two decode sampling: a longest side of 2000 gives 2000/640 = 3, and
            // highestOneBit turns that into 2.
            var sampleSize = Integer
                .highestOneBit(
                    (max(info.width, info.height) / MAX_SIDE)
                        .coerceAtLeast(1),
                )
            // Keep the smaller side at least one pixel after sampling.
            while (minOf(info.width, info.height) / sampleSize == 0) {
                sampleSize /= 2
            }
            // The decoder is stored so that the finally block clears it even if writing fails.
            val gif = StandardGifDecoder(
                BitmapProvider(),
                header,
                ByteBuffer.wrap(bytes),
                sampleSize,
            ).also { decoder = it }
            // use closes the writer on every exit, including the early returns inside the loop.
            WebpAnimationWriter(
                out,
                targetWidth,
                targetHeight,
                info.loops,
            ).use { writer ->
                info.durations.forEach { duration ->
                    check()
                    // Advance to the next frame.
                    gif.advance()
                    // A null frame raises IOException, which the outer catch turns into null.
                    val frameBitmap = gif.nextFrame ?: throw IOException("Invalid GIF frame")
                    var scaled: Bitmap? = null
                    try {
                        if (gif.status != 0) {
                            throw IOException("Incomplete GIF frame")
                        }
                        // The decoded bitmap is reused when it is already at the target size,
                        // which is why the finally block recycles scaled only when it is a
                        // different object.
                        scaled = if (frameBitmap.width == targetWidth &&
                            frameBitmap.height == targetHeight
                        ) {
                            frameBitmap
                        } else {
                            Bitmap.createScaledBitmap(
                                frameBitmap,
                                targetWidth,
                                targetHeight,
                                true,
                            )
                        }
                        val output = ByteArrayOutputStream()
                        // WEBP_LOSSY exists from API 30; older releases fall back to the
                        // deprecated WEBP format, both at quality 85.
                        val format = if (Build.VERSION.SDK_INT >= 30) {
                            Bitmap.CompressFormat.WEBP_LOSSY
                        } else {
                            @Suppress("DEPRECATION")
                            Bitmap.CompressFormat.WEBP
                        }
                        kotlin.check(
                            scaled.compress(format, 85, output),
                        )
                        check()
                        val encoded = output.toByteArray()
                        writer.frame(encoded, duration)
                        // Gives up as soon as the partial output is no smaller than the source,
                        // with the source size capped at the same limit used for the input.
                        if (out.length() >=
                            minOf(
                                source.length(),
                                536_870_912L,
                            )
                        ) {
                            return null
                        }
                    } finally {
                        if (scaled !== frameBitmap) scaled?.recycle()
                        frameBitmap.recycle()
                    }
                }
                // finish runs only after every frame has been written.
                writer.finish()
            }
            check()
            // Requires at least a 5% saving: a 1,000,000-byte source needs output under 950,000
            // bytes.
            if (out.length() >= source.length() * 0.95) return null
            // "clip.gif" becomes "clip", a name without a dot is kept whole, and a blank result
            // becomes "animation"; the base is cut to 230 characters before ".webp" is added.
            val safeBase = originalName.substringBeforeLast('.', originalName)
                .ifBlank { "animation" }
                .take(230)
            success = true
            return PhotoOptimizer.Result(out, "$safeBase.webp")
        } catch (e: CancellationException) {
            throw e
        } catch (e: BudgetExceeded) {
            return null
        } catch (e: IOException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        } catch (e: IllegalStateException) {
            return null
        } catch (e: OutOfMemoryError) {
            return null
        } finally {
            decoder?.clear()
            if (!success) out.delete()
        }
    }

    /**
     * Allocates a fresh bitmap or array on every request; released bitmaps are recycled, and
     * released arrays are left to the garbage collector.
     */
    class BitmapProvider : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap =
            Bitmap.createBitmap(width, height, config)

        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)

        override fun obtainIntArray(size: Int): IntArray = IntArray(size)

        override fun release(bitmap: Bitmap) {
            bitmap.recycle()
        }

        override fun release(bytes: ByteArray) = Unit
        override fun release(bytes: IntArray) = Unit
    }
}
