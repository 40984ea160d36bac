/*
 * Suspends until the job completes, rethrowing its failure; null returns immediately.
 */
package com.example.ui

import kotlinx.coroutines.Deferred

internal suspend fun awaitPhotoJob(job: Deferred<Unit>?) {
    job?.await()
}
