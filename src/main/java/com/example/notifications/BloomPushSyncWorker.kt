/*
 * Runs one background sync pass from WorkManager, skipping it while BloomPushRegistration.INSTANCE
 * reports the app as foreground, and maps the pass's boolean result to success or failure.
 */
package com.example.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

class BloomPushSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        if (BloomPushRegistration.INSTANCE.isAppForeground()) return Result.success()
        val ok = BloomBackgroundSyncRunner.performSingleSyncPass(applicationContext, true)
        return if (ok) Result.success() else Result.failure()
    }
}
