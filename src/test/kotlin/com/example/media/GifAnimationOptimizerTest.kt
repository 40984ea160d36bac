/*
 * Feeds GifAnimationOptimizer hand-built GIFs to check that optimize turns an animated GIF into a
 * smaller animated WebP with the same frames and plays. It also checks that optimize returns null,
 * leaving only the sources, when a GIF runs too long or is cut short. applyLoopExtension and
 * inspect are tested directly: they read the play count from an application extension and frame
 * delays from graphic control blocks.
 */
package com.example.media

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.IntBox

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class GifAnimationOptimizerTest {

    /**
     * A GIF whose LZW stream stores every pixel as its own 8-bit code (a clear code every 100
     * pixels keeps the code size fixed), so it is about one byte a pixel; frames are gray ramps.
     */
    private fun rampGif(side: Int, frames: Int, loopCount: Int?, delayCs: Int = 10): ByteArray {
        val out = ByteArrayOutputStream()
        fun word(value: Int) { out.write(value and 255); out.write(value shr 8 and 255) }
        out.write("GIF89a".toByteArray())
        word(side); word(side)
        out.write(0xF6); out.write(0); out.write(0) // global table of 128 colours
        for (i in 0 until 128) repeat(3) { out.write(i * 2) }
        // With a count, a NETSCAPE2.0 application extension is written: sub-block id 1, then the
        // little-endian loop count, then a terminator.
        if (loopCount != null) {
            out.write(byteArrayOf(0x21, 0xFF.toByte(), 11)); out.write("NETSCAPE2.0".toByteArray())
            out.write(3); out.write(1); word(loopCount); out.write(0)
        }
        repeat(frames) { frame ->
            out.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0)); word(delayCs); out.write(0); out.write(0)
            out.write(0x2C); word(0); word(0); word(side); word(side); out.write(0)
            // Minimum code size 7 makes 128 the clear code and 129 the end code, and codes start 8
            // bits wide.
            out.write(7)
            val codes = ArrayList<Int>()
            for (p in 0 until side * side) {
                // After a clear the next table entry is 130, and 99 more pixels reach 229, short
                // of the 256 at which codes would widen to 9 bits.
                if (p % 100 == 0) codes += 128
                // Each pixel value is half of x + y plus a per-frame shift of 8, wrapped to the
                // 128-colour palette.
                codes += ((p % side) + (p / side) + frame * 8) / 2 % 128
            }
            codes += 129
            val data = ByteArrayOutputStream()
            codes.forEach { data.write(it) } // every code is 8 bits wide
            val bytes = data.toByteArray()
            // Image data goes out in sub-blocks of at most 255 bytes, each prefixed by its length,
            // and a zero-length block ends the frame.
            bytes.toList().chunked(255).forEach { block -> out.write(block.size); out.write(block.toByteArray()) }
            out.write(0)
        }
        out.write(0x3B)
        return out.toByteArray()
    }

    @Test
    fun optimizeTurnsAnimatedGifIntoSmallerAnimatedWebp() {
        val dir = Files.createTempDirectory("gif").toFile()
        val source = File(dir, "clip.gif").apply { writeBytes(rampGif(side = 96, frames = 3, loopCount = 2)) }

        val result = GifAnimationOptimizer.optimize(source, "clip.gif", dir) {}

        assertNotNull(result)
        assertEquals("clip.webp", result!!.name)
        val webp = result.file.readBytes()
        assertEquals("RIFF", String(webp, 0, 4))
        // The RIFF size field counts every byte after the first 8.
        assertEquals(webp.size - 8, (webp[4].toInt() and 255) or (webp[5].toInt() and 255 shl 8) or (webp[6].toInt() and 255 shl 16))
        assertEquals("WEBPVP8X", String(webp, 8, 8))
        // The stored loop count 2 means three plays.
        val anim = String(webp, Charsets.ISO_8859_1).indexOf("ANIM")
        assertEquals(3, webp[anim + 12].toInt())
        assertEquals(3, Regex("ANMF").findAll(String(webp, Charsets.ISO_8859_1)).count())
        assert(result.file.length() < source.length() * 0.95)
    }

    @Test
    fun loopExtensionRules() {
        val loops = IntBox().apply { value = 1 }
        // Other application extensions and other sub-block ids leave the count alone.
        GifAnimationOptimizer.applyLoopExtension("XMP DataXMP", loops, byteArrayOf(1, 5, 0))
        GifAnimationOptimizer.applyLoopExtension("NETSCAPE2.0", loops, byteArrayOf(2, 5, 0))
        assertEquals(1, loops.value)
        // ANIMEXTS1.0 is read like NETSCAPE2.0, and a stored 0 stays 0.
        GifAnimationOptimizer.applyLoopExtension("ANIMEXTS1.0", loops, byteArrayOf(1, 0, 0))
        assertEquals(0, loops.value)
        GifAnimationOptimizer.applyLoopExtension("NETSCAPE2.0", loops, byteArrayOf(1, 0x34, 0x12))
        // The stored count is little-endian and one is added for the first play: 0x1234 + 1 =
        // 4661.
        assertEquals(0x1234 + 1, loops.value)
        assertThrows(GifAnimationOptimizer.BudgetExceeded::class.java) {
            // 0xFFFF + 1 = 65,536 plays raises BudgetExceeded instead of setting the count.
            GifAnimationOptimizer.applyLoopExtension("NETSCAPE2.0", loops, byteArrayOf(1, -1, -1))
        }
        // inspect reads the same block out of a whole file; no extension means one play.
        assertEquals(5, GifAnimationOptimizer.inspect(rampGif(8, 2, loopCount = 4)).loops)
        assertEquals(1, GifAnimationOptimizer.inspect(rampGif(8, 2, loopCount = null)).loops)
        // Delays of 5 hundredths of a second come out as 50 ms per frame.
        assertEquals(listOf(50, 50), GifAnimationOptimizer.inspect(rampGif(8, 2, null, delayCs = 5)).durations)
    }

    @Test
    fun optimizeKeepsGifsOverBudgetOrBroken() {
        val dir = Files.createTempDirectory("gif").toFile()
        // 61 frames of 1 s each pass 60 s of animation.
        val long = File(dir, "long.gif").apply { writeBytes(rampGif(8, 61, null, delayCs = 100)) }
        assertNull(GifAnimationOptimizer.optimize(long, "long.gif", dir) {})
        // Keeping 400 bytes leaves the 13-byte header and the 384-byte palette plus 3 bytes, so
        // the file ends inside the first frame's control block.
        val truncated = File(dir, "cut.gif").apply { writeBytes(rampGif(32, 2, null).copyOf(400)) }
        assertNull(GifAnimationOptimizer.optimize(truncated, "cut.gif", dir) {})
        // Nothing is left behind in the cache directory.
        assertArrayEquals(arrayOf("cut.gif", "long.gif"), dir.list()!!.sortedArray())
    }
}
