package com.example.start

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.network.BloomServerClient
import com.example.ui.BloomViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A dialog over MainActivity as the start command starts it: the profile tab's edit-profile dialog (a default-width
 * dialog) takes a new name by tapping and typing, and saving it renames the signed-in user; offline, the name stays.
 */
// A sandbox of its own, as AppStartTest's: the started app keeps its session and database in statics.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class ProfileDialogTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun theEditProfileDialogSavesANewName() {
        BloomServerClient.preferredWorkingBaseUrl = null
        val start = AppStart()
        try {
            val model = ViewModelProvider(start.launch(rule))[BloomViewModel::class.java]
            start.signUp(rule, model, "ann@example.org", "ann_bloom", "Ann")
            rule.onNodeWithText("Профиль").performClick()
            rule.onNodeWithTag("edit_profile_button").performClick()
            // The dialog's first field is the name.
            rule.onAllNodes(hasSetTextAction())[0].performTextClearance()
            rule.onAllNodes(hasSetTextAction())[0].performTextInput("Ann Lind")
            rule.onNodeWithText("Сохранить").performClick()
            rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); model.userName.value == "Ann Lind" }
            rule.onNodeWithText("Ann Lind").assertExists()
            assertEquals(0, rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)

            // Offline the server can't take a new name, so the app keeps the one it has.
            start.server.stop()
            rule.onNodeWithTag("edit_profile_button").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextClearance()
            rule.onAllNodes(hasSetTextAction())[0].performTextInput("Ann Berg")
            rule.onNodeWithText("Сохранить").performClick()
            rule.waitUntil(60_000) {
                ShadowLooper.idleMainLooper()
                rule.onAllNodesWithText("Не удалось сохранить профиль", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
            assertEquals("Ann Lind", model.userName.value)
        } finally {
            start.stop()
        }
    }
}
