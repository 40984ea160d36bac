package com.example.ui.components

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf

/**
 * The compose test host: the app's manifest has no ComponentActivity (no manifest merging here), so it is
 * registered with Robolectric's package manager before the compose rule starts it.
 */
class ComposeHost(val compose: ComposeContentTestRule = createComposeRule()) : TestRule by RuleChain
    .outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    })
    .around(compose)
