package com.example.start

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.example.ui.BloomViewModel
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The operator's announcement and update, from the stand-in server's config file (bloom.standin.config): the
 * update is offered at start and postponed, the announcement shows on the main tabs and is hidden, a newer release
 * is downloaded from the server (without the session's token), checked against its SHA-256 and handed to the package
 * installer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class AppConfigTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun await(text: String) = rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); shows(text) }

    @Test
    fun announcementAndUpdateFromTheConfigFile() {
        val dir = Files.createTempDirectory("bloom-config").toFile()
        val apk = ByteArray(300_000) { (it * 31).toByte() }
        File(dir, "bloom-1.2.apk").writeBytes(apk)
        val config = File(dir, "config.json")
        fun publish(versionCode: Int, versionName: String) = config.writeText(
            """{"config": {"announcementEnabled": true, "announcementText": "Ночью сервер обновится",
                "announcementType": "warning", "updatedAt": 1000},
               "update": {"enabled": true, "versionCode": $versionCode, "versionName": "$versionName",
                "changelog": "Исправления", "file": "bloom-1.2.apk"}}""",
        )
        publish(29, "1.1")
        System.setProperty("bloom.standin.config", config.path)
        val start = AppStart()
        try {
            // The offer shows at start; "later" postpones this version.
            val model = ViewModelProvider(start.launch(rule))[BloomViewModel::class.java]
            await("Доступно обновление Bloom 1.1")
            rule.onNodeWithText("Позже").performClick()
            rule.waitForIdle()
            assertEquals(false, shows("Доступно обновление"))

            // The announcement shows on the main tabs until it is hidden.
            start.signUp(rule, model, "ann@example.org", "ann_bloom")
            await("Ночью сервер обновится")
            rule.onNodeWithText("Скрыть").performClick()
            rule.waitForIdle()
            assertEquals(false, shows("Ночью сервер обновится") || shows("Доступно обновление Bloom 1.1"))

            // The operator publishes 1.2; the next start offers it and "update now" installs it.
            publish(30, "1.2")
            start.controller.pause().stop().destroy()
            start.launch(rule)
            await("Доступно обновление Bloom 1.2")
            assertEquals(false, shows("Ночью сервер обновится"))
            rule.onNodeWithText("Обновить сейчас").performClick()
            var install: Intent? = null
            rule.waitUntil(60_000) {
                ShadowLooper.idleMainLooper()
                install = generateSequence { shadowOf(start.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
                install != null
            }
            assertEquals("application/vnd.android.package-archive", install!!.type)
            assertArrayEquals(apk, File(start.app.cacheDir, "ota_updates/Bloom-1.2.apk").readBytes())
            // The update host is named by the remote config: the signed-in session's token is not sent there.
            assertEquals(listOf("[bloom-server] update bloom-1.2.apk sent"), start.server.log().filter { "update bloom" in it })
        } finally {
            start.stop()
        }
    }
}
