/*
 * Registers this device for push delivery with the messaging server, using the phone, auth token
 * and push token saved in shared preferences, and turns the server call's boolean into the work
 * result.
 */
package com.example.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.example.network.BloomServerClient
import java.util.UUID

class BloomPushRegistrationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val authPrefs = applicationContext.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)
        val e2eePrefs = applicationContext.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE)
        val phone = authPrefs.getString("user_phone", "") ?: ""
        val token = authPrefs.getString("auth_token", "") ?: ""
        val fcm = authPrefs.getString("fcm_token", "") ?: ""
        // A blank credential ends the work as a success rather than a failure, so nothing is
        // reported as broken before sign-in or a push token exists.
        if (phone.isBlank() || token.isBlank() || fcm.isBlank()) return Result.success()

        // The device id is generated only the first time and saved, so later registrations reuse
        // the same id.
        val deviceId = authPrefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            authPrefs.edit().putString("device_id", it).apply()
        }
        val restUrl = e2eePrefs.getString("vds_rest_url", "https://api.messenger.example/v1") ?: ""
        val ok = BloomServerClient.registerPushDevice(restUrl, phone, deviceId, fcm, token)
        return if (ok) Result.success() else Result.failure()
    }
}
