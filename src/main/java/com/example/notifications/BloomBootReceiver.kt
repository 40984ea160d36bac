package com.example.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// Receiver для загрузки телефона и будильника ACTION_RESTART_SYNC: восстанавливает фоновую синхронизацию
// (каналы, JobScheduler, периодический будильник, служба синхронизации) и сразу делает один проход.

class BloomBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive past onReceive so the coroutine can finish its work.
        // The finally block must call finish on every path, including exceptions.
        val pending = goAsync()
        val appCtx = context.applicationContext
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                BloomNotificationHelper.ensureChannelsCreated(appCtx)
                // JobScheduler
                BloomNotificationHelper.scheduleBackgroundSyncJob(appCtx, initialDelayMs = 10_000L)
                // Планируем периодические Wake-Up тики
                BloomNotificationHelper.schedulePeriodicWakeupAlarm(appCtx, intervalMs = 15_000L)
                // Поднимаем службу синхронизации реального времени
                try {
                    // This call can throw when the app is in the background. Swallowing the error
                    // lets the sync pass below still run.
                    appCtx.startService(Intent(appCtx, BloomRealtimeSyncService::class.java))
                } catch (e: Throwable) {}

                // Сразу выполняем один проход синхронизации
                BloomBackgroundSyncRunner.performSingleSyncPass(appCtx)
            } finally {
                pending.finish()
            }
        }
    }
}
