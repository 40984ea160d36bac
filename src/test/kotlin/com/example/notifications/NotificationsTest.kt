package com.example.notifications

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.example.network.BloomServerClient
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.start.AppStart
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Notifications and push in the started app (as the start command starts it, on the stand-in server): its channels,
 * the boot receiver's re-scheduled sync job, a call push's notification, a message push's background sync and the
 * push token's registration.
 */
// A sandbox of its own (the extra instrumented package sets it apart), like AppStartTest's.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.example.notifications"])
class NotificationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var start: AppStart
    private val notifications get() = start.app.getSystemService(NotificationManager::class.java)!!

    private val prefs get() = start.app.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        BloomServerClient.preferredWorkingBaseUrl = null
        start = AppStart()
    }

    /** An account made on the stand-in server through the app's own sign-up calls; its session token. */
    private fun signUp(name: String, phone: String, email: String): String = runBlocking {
        val url = start.server.restBaseUrl()
        E2EECryptoEngine.configure(start.app)
        BloomServerClient.requestRegisterOtp(start.app, url, name, phone, email, "secret1", E2EECryptoEngine.getDevicePublicKeyHex())
        BloomServerClient.verifyEmailOtp(start.app, url, email, start.server.latestOtp(email)!!).token
    }

    @After
    fun tearDown() = start.stop()

    @Test
    fun afterStartTheChannelsExistAndBootReschedulesTheSyncJob() {
        start.launch(rule)
        assertTrue(notifications.notificationChannels.isNotEmpty())

        val jobs = start.app.getSystemService(JobScheduler::class.java)!!
        jobs.cancelAll()
        start.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(start.app, BloomBootReceiver::class.java))
        rule.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            jobs.allPendingJobs.any { it.service.className == BloomSyncJobService::class.java.name }
        }
    }

    @Test
    fun callPushForTheSignedInAccountPostsTheCallNotification() {
        // A signed-in account as the app saves it after sign-in, notifications allowed; the app is in the background.
        start.launch(rule)
        shadowOf(start.app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        prefs.edit().putString("user_phone", "+77010000001").putString("auth_token", "token-1").commit()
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

    @Test
    fun aMessagePushWhileTheAppIsClosedRunsTheSyncAndNotifiesWithTheChat() {
        val anna = signUp("Анна", "+77010000001", "anna@example.org")
        val bob = signUp("Боб", "+77010000002", "bob@example.org")
        // Anna's saved session: the app starts on it, hands it to the background sync, then is closed.
        prefs.edit().putString("user_phone", "+77010000001").putString("auth_token", anna)
            .putString("user_handle", "@anna").putString("user_name", "Анна").commit()
        start.launch(rule)
        shadowOf(start.app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val syncPrefs = start.app.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE)
        rule.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            syncPrefs.getBoolean("is_authenticated", false)
        }
        start.controller.pause().stop().destroy()

        // Bob's app relays a message to Anna's chat; the server pushes to her device.
        val chatId = BloomRepository.directChatId("+77010000001", "+77010000002")
        val message = JSONObject().put("chatId", chatId).put("sender", "Боб").put("senderPhone", "+77010000002")
            .put("recipientPhone", "+77010000001").put("clientMessageId", "m-1").put("cipherTextBase64", "AAECAwQFBgc=")
            .put("ivBase64", "AAAAAAAAAAAAAAAA")
        OkHttpClient().newCall(Request.Builder().url(start.server.restBaseUrl() + "/messages").header("Authorization", "Bearer $bob")
            .post(message.toString().toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(it.isSuccessful) }
        Robolectric.buildService(BloomFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("owner", "+77010000001")
            putString("type", "bloom_sync")
            putString("kind", "message")
            putString("chatId", chatId)
            putString("eventId", "e-1")
        }))

        // The push's own notice ("Новое сообщение") gives way to the background sync's, which names the chat and tells
        // what it holds: here a text this device has no key for.
        rule.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            shadowOf(notifications).allNotifications.any { it.extras.getCharSequence("android.conversationTitle") == "Боб" }
        }
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Сообщение недоступно на этом устройстве", posted.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheServerForTheSignedInAccount() {
        start.launch(rule)
        prefs.edit().putString("user_phone", "+77010000001").putString("auth_token", signUp("Анна", "+77010000001", "anna@example.org")).commit()

        Robolectric.buildService(BloomFirebaseMessagingService::class.java).create().get().onNewToken("push-token-1")
        rule.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            start.server.log().any { it.endsWith(" of +77010000001 registered") }
        }
    }
}
