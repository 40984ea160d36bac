package com.example.calls

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.example.R

/**
 * Keeps a group call alive while the app is in the background: a foreground service of the
 * microphone and camera types with an ongoing notification that opens the app.
 */
class BloomGroupCallService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        postForeground()
        running = true
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        running = false
        instance = null
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    // The service types follow the granted permissions, so a grant given during the call is
    // picked up by the next refresh().
    private fun postForeground() {
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Групповые звонки", NotificationManager.IMPORTANCE_LOW)
        )
        val open = packageManager.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_pack_phone)
            .setContentTitle("Групповой звонок")
            .setContentText("Звонок продолжается")
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(open)
            .build()
        var types = 0
        if (granted(Manifest.permission.RECORD_AUDIO)) types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        if (granted(Manifest.permission.CAMERA)) types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, types)
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        private const val CHANNEL_ID = "bloom_group_call"
        private const val NOTIFICATION_ID = 4107

        @Volatile
        private var instance: BloomGroupCallService? = null

        /** True from the first start until the service is destroyed. */
        @Volatile
        @JvmStatic
        var running: Boolean = false
            private set

        @JvmStatic
        fun isActive(): Boolean = running

        /** Posts the notification again, before the microphone or camera is switched. */
        @JvmStatic
        fun refresh() {
            instance?.postForeground()
        }
    }
}
