/*
 * Runs one sync pass per scheduled job on an IO coroutine scope. Whether the pass finishes or
 * throws, it schedules the next job and a wakeup alarm, so the job repeats as a loop. Stopping the
 * job cancels the scope and re-arms the job sooner.
 */
package com.example.notifications

import android.app.job.JobParameters
import android.app.job.JobService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BloomSyncJobService : JobService() {
    private var jobScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStartJob(params: JobParameters): Boolean {
        // A fresh scope is created for each job because onStopJob cancels the previous one, and a
        // cancelled scope cannot run new coroutines.
        jobScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        jobScope.launch {
            try {
                BloomNotificationHelper.ensureChannelsCreated(applicationContext)
                // Perform background synchronization pass using standard polling
                BloomBackgroundSyncRunner.performSingleSyncPass(applicationContext)
            } finally {
                // Reschedule the job after the pass finishes
                BloomNotificationHelper.scheduleBackgroundSyncJob(applicationContext, 10000L) // 10s loop delay
                BloomNotificationHelper.schedulePeriodicWakeupAlarm(applicationContext, 15000L)
                jobFinished(params, false)
            }
        }
        // Returning true keeps the job open while the coroutine runs, until jobFinished is called
        // in the finally block.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        jobScope.cancel()
        // Reschedule with a short delay
        BloomNotificationHelper.scheduleBackgroundSyncJob(applicationContext, 8000L)
        return true
    }
}
