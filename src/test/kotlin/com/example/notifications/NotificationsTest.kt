package com.example.notifications

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.example.network.BloomServerClient
import com.example.start.AppStart
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Notifications in the started app (as the start command starts it, on the stand-in server): its channels, the boot
 * receiver's re-scheduled sync job, and a call push's notification.
 */
// A sandbox of its own (the extra instrumented package sets it apart), like AppStartTest's.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.example.notifications"])
class NotificationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var start: AppStart
    private val notifications get() = start.app.getSystemService(NotificationManager::class.java)!!

    @Before
    fun setUp() {
        BloomServerClient.preferredWorkingBaseUrl = null
        start = AppStart()
        start.launch(rule)
    }

    @After
    fun tearDown() = start.stop()

    @Test
    fun afterStartTheChannelsExistAndBootReschedulesTheSyncJob() {
        assertTrue(notifications.notificationChannels.isNotEmpty())

        val jobs = start.app.getSystemService(JobScheduler::class.java)!!
        jobs.cancelAll()
        start.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(start.app, BloomBootReceiver::class.java))
        rule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            jobs.allPendingJobs.any { it.service.className == BloomSyncJobService::class.java.name }
        }
    }

    @Test
    fun callPushForTheSignedInAccountPostsTheCallNotification() {
        // A signed-in account as the app saves it after sign-in, notifications allowed; the app is in the background.
        shadowOf(start.app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        start.app.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE).edit()
            .putString("user_phone", "+77010000001").putString("auth_token", "token-1").commit()
        start.controller.pause().stop()
        BloomPushRegistration.INSTANCE.setAppForeground(false)
        val service = Robolectric.buildService(BloomFirebaseMessagingService::class.java).create().get()
        fun push(owner: String) = RemoteMessage(Bundle().apply {
            putString("owner", owner)
            putString("type", "bloom_sync")
            putString("kind", "call")
            putString("callId", "call-7")
            putString("chatId", "+77010000002")
            putString("isVideo", "true")
        })

        // A push for another account is dropped.
        service.onMessageReceived(push("+77019999999"))
        assertEquals(0, shadowOf(notifications).allNotifications.size)

        service.onMessageReceived(push("+77010000001"))
        ShadowLooper.idleMainLooper()
        val posted = shadowOf(notifications).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Входящий видеозвонок (E2EE)", posted.single().extras.getString("android.text"))
    }
}
