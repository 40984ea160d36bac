/*
 * Checks PhotoOptimizer and PhotoCompressionPolicy on real encoded images under Robolectric's
 * native graphics mode, where Bitmap.compress and BitmapFactory work on actual bytes. Sources are
 * written into a temporary directory, and results are examined by decoding only their bounds and
 * MIME type.
 */
package com.example.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class PhotoOptimizerTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh directory; the listing
     * at the end of the last test sees only that test's files.
     */
    private val dir: File = Files.createTempDirectory("photo").toFile()

    private fun image(name: String, width: Int, height: Int, format: Bitmap.CompressFormat, alpha: Boolean = false): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Only every seventh pixel in each direction is set, which gives varied content without
        // touching every pixel.
        for (y in 0 until height step 7) for (x in 0 until width step 7) {
            bitmap.setPixel(x, y, Color.argb(if (alpha) 128 else 255, x % 256, y % 256, (x * y) % 256))
        }
        // Encoding at quality 100 makes the source large, so any smaller output comes from the
        // optimizer and not from this helper.
        return File(dir, name).apply { outputStream().use { bitmap.compress(format, 100, it) } }
    }

    private fun bounds(file: File) = BitmapFactory.Options().apply {
        // A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        inJustDecodeBounds = true
        file.inputStream().use { BitmapFactory.decodeStream(it, null, this) }
    }

    @Test
    fun largePhotoIsScaledToPolicyAndReencodedAsWebp() {
        val source = image("IMG_1.jpg", 3000, 2000, Bitmap.CompressFormat.JPEG)

        val result = PhotoOptimizer.optimize(source, "IMG_1.jpg", dir)!!

        assertEquals("IMG_1.webp", result.name)
        assertNotEquals(source, result.file)
        val size = bounds(result.file)
        assertEquals("image/webp", size.outMimeType)
        // The 3000 long side is capped at 2560, and 2000 × 2560 / 3000 = 1706.67 comes out as
        // 1707.
        assertEquals(2560 to 1707, size.outWidth to size.outHeight)
    }

    @Test
    fun compressionPolicyRules() {
        val policy = PhotoCompressionPolicy()
        // Only downscales; images with alpha get the larger graphics limit.
        assertEquals(800 to 600, policy.dimensions(800, 600, false))
        // 4000 is cut to 2560, a factor of 0.64, and 3000 × 0.64 = 1920.
        assertEquals(1920 to 2560, policy.dimensions(3000, 4000, false))
        assertEquals(4000 to 3000, policy.dimensions(4000, 3000, true))
        // 2 × 0.256 = 0.512, yet the short side stays at 1 pixel.
        assertEquals(2560 to 1, policy.dimensions(10000, 2, false))
        assertThrows(IllegalArgumentException::class.java) { policy.dimensions(0, 10, false) }
        // A quality below minimumQuality is refused at construction.
        assertThrows(IllegalArgumentException::class.java) { PhotoCompressionPolicy(quality = 60, minimumQuality = 70) }
    }

    @Test
    fun smallPhotoAndUnreadableFilesFollowTheirRules() {
        // A small JPEG that needs no scaling is sent as it is.
        val small = image("small.jpg", 120, 80, Bitmap.CompressFormat.JPEG)
        val kept = PhotoOptimizer.optimize(small, "small.jpeg", dir)!!
        // The very same File object comes back, so no copy is made.
        assertSame(small, kept.file)
        assertEquals("small.jpeg", kept.name)
        // A name whose extension does not match the content gets the content's one.
        assertEquals("scan.jpeg", PhotoOptimizer.optimize(small, "scan.heic", dir)!!.name)
        // 64 bytes of the value 7 decode as no image, which raises IllegalArgumentException
        // instead of returning null.
        val broken = File(dir, "broken.jpg").apply { writeBytes(ByteArray(64) { 7 }) }
        assertThrows(IllegalArgumentException::class.java) { PhotoOptimizer.optimize(broken, "broken.jpg", dir) }
        // Temporary encodes never stay behind.
        assertEquals(listOf("IMG_1.jpg", "broken.jpg", "small.jpg").filter { File(dir, it).exists() }, dir.list()!!.sorted())
    }
}
