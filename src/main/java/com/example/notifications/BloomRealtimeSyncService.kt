/*
 * Keeps a started service polling for new data every 4.5 seconds on an IO coroutine scope, and
 * arms the job-scheduler sync job and a wakeup alarm as backups. Every start command re-arms both
 * backups. Task removal or destruction schedules them again after a few seconds, so syncing can
 * resume after the service is gone. Cancelling the scope's supervisor job in onDestroy ends the
 * loop.
 */
package com.example.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BloomRealtimeSyncService : Service() {
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        BloomNotificationHelper.ensureChannelsCreated(this)
        BloomNotificationHelper.scheduleBackgroundSyncJob(this)
        BloomNotificationHelper.schedulePeriodicWakeupAlarm(this)

        startBackgroundPollingLoop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BloomNotificationHelper.ensureChannelsCreated(this)
        BloomNotificationHelper.scheduleBackgroundSyncJob(this)
        BloomNotificationHelper.schedulePeriodicWakeupAlarm(this)
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the polling loop.
        return START_STICKY
    }
    
    private fun startBackgroundPollingLoop() {
        serviceScope.launch {
            while (isActive) {
                // Perform a background synchronization pass using standard polling
                BloomBackgroundSyncRunner.performSingleSyncPass(applicationContext)
                delay(4500L) // Poll interval of 4.5 seconds
            }
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        BloomNotificationHelper.scheduleBackgroundSyncJob(applicationContext, 4000L)
        BloomNotificationHelper.schedulePeriodicWakeupAlarm(applicationContext, 6000L)
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        // The scope is cancelled before the backups are re-armed, so the polling loop cannot
        // outlive the service.
        serviceScope.cancel()
        BloomNotificationHelper.scheduleBackgroundSyncJob(applicationContext, 5000L)
        BloomNotificationHelper.schedulePeriodicWakeupAlarm(applicationContext, 8000L)
        super.onDestroy()
    }
}
