/*
 * Waits for the job, rethrowing its failure; null skips waiting.
 */
package com.example.ui

import kotlinx.coroutines.Deferred

internal suspend fun queueSharedPartJob(job: Deferred<Unit>?) {
    job?.await()
}
