package com.example.ui.components

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.runtime.mutableStateOf
import com.example.data.MessageDeliveryStatus
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The composer-level status icon (Java) on the real runtime: its description follows the status it is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageDeliveryStatusIconTest {
    @get:Rule
    val host = ComposeHost()
    private val compose get() = host.compose

    @Test
    fun eachStatusIsDescribedAndAChangedStatusRecomposesTheIcon() {
        val status = mutableStateOf(MessageDeliveryStatus.SENDING)
        compose.setContent {
            // As the bubbles call it: no modifier (default bit 4), $changed 0.
            MessageDeliveryStatusIconKt.MessageDeliveryStatusIcon(status.value, true, null, currentComposer, 0, 4)
        }
        for (next in MessageDeliveryStatus.entries) {
            status.value = next
            compose.waitForIdle()
            compose.onNodeWithContentDescription(next.labelRu).assertExists()
        }
    }
}
