package com.example.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app under Robolectric on the stand-in server, its first screen saved as
 * target/start/first-screen.png and the text that shows printed (and written to target/start/first-screen.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLaunch {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val start = AppStart()
        try {
            println("[start] stand-in server ${start.server.restBaseUrl()} ${start.server.wsUrl()}")
            val activity = start.launch(rule)
            val png = start.screenshot(activity, File("target/start/first-screen.png"))
            val texts = start.texts(rule)
            val report = buildString {
                appendLine("[start] ${activity.javaClass.name} is ${activity.lifecycle.currentState}; first screen: ${png.absolutePath}")
                appendLine("[start] text on the screen:")
                texts.forEach { appendLine("  $it") }
            }
            File("target/start/first-screen.txt").writeText(report)
            print(report)
        } finally {
            start.stop()
        }
    }
}
