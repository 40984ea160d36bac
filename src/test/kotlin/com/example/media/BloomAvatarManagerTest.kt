/*
 * Checks BloomAvatarManager's two avatar paths. prepareProfileAvatar turns a picked image into a
 * small square WebP data URI and leaves no working copy. validateAndSaveCustomAvatar accepts or
 * refuses a picked file by type, size and emptiness, and saves accepted ones for
 * deleteLocalCustomAvatarIfOwned to remove. Native graphics mode lets the real bitmap encoder and
 * decoder run.
 */
package com.example.media

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class BloomAvatarManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pickedPhotoBecomesASquareWebpDataUri() = runBlocking<Unit> {
        // A 600×400 solid-colour image, so a 256×256 result shows it is squared as well as scaled.
        val bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 60, 30)) }
        val picked = File(context.cacheDir, "me.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

        val avatar = BloomAvatarManager.prepareProfileAvatar(context, Uri.fromFile(picked))

        assertTrue(avatar.startsWith("data:image/webp;base64,"))
        val bytes = Base64.decode(avatar.substringAfter(','), Base64.NO_WRAP)
        assertTrue(bytes.size <= 64 * 1024)
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(256 to 256, decoded.width to decoded.height)
        // The copy made for decoding is gone, and the data URI is what the default-avatar code reads back.
        assertEquals(0, File(context.filesDir, "avatars").list()!!.size)
        // imageModel returns the raw image bytes from the data URI, matching the Base64-decoded
        // payload.
        assertTrue((BloomDefaultAvatar.INSTANCE.imageModel(avatar) as ByteArray).contentEquals(bytes))
    }

    @Test
    fun validationRules() {
        val gif = File(context.cacheDir, "anim.gif").apply { writeBytes(ByteArray(10)) }
        val refused = BloomAvatarManager.validateAndSaveCustomAvatar(context, Uri.fromFile(gif))
        assertFalse(refused.ok)
        assertEquals("Неподдерживаемый формат файла. Разрешены только изображения JPG, JPEG, PNG и WEBP.", refused.errorMessage)
        val big = File(context.cacheDir, "big.jpg").apply { writeBytes(ByteArray(5 * 1024 * 1024 + 1)) }
        val tooBig = BloomAvatarManager.validateAndSaveCustomAvatar(context, Uri.fromFile(big))
        assertFalse(tooBig.ok)
        // The refusal still reports the measured size, one byte over 5 MiB.
        assertEquals(5L * 1024 * 1024 + 1, tooBig.fileSizeBytes)
        val empty = File(context.cacheDir, "empty.webp").apply { writeBytes(ByteArray(0)) }
        assertEquals("Выбранный файл пуст или повреждён.", BloomAvatarManager.validateAndSaveCustomAvatar(context, Uri.fromFile(empty)).errorMessage)
        // A hundred zero bytes named .JPG are accepted, so the check here goes by name and size
        // rather than by decoding; the saved copy's extension is lowercased.
        val ok = BloomAvatarManager.validateAndSaveCustomAvatar(context, Uri.fromFile(File(context.cacheDir, "p.JPG").apply { writeBytes(ByteArray(100)) }))
        assertTrue(ok.isValid)
        assertTrue(File(ok.savedPathOrKey).name.endsWith(".jpg"))
        // Deleting by the returned path removes the saved copy.
        BloomAvatarManager.deleteLocalCustomAvatarIfOwned(context, ok.savedPathOrKey)
        assertFalse(File(ok.savedPathOrKey).exists())
    }
}
