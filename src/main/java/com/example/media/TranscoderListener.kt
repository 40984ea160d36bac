package com.example.media

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import unnamed.ad1
import unnamed.gu4
import unnamed.mu4
import unnamed.ui0
import unnamed.yc1

class TranscoderListener(
    private val continuation: CancellableContinuation<Unit>,
) : mu4 {
    override fun onCompleted(
        composition: ui0,
        exportResult: ad1,
    ) {
        // The continuation may already be cancelled or resumed, so only an active one is resumed
        // to avoid a double resume
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onError(
        composition: ui0,
        exportResult: ad1,
        exportException: yc1,
    ) {
        if (continuation.isActive) {
            // Keeps the export error as the cause
            continuation.resumeWithException(
                IllegalStateException(
                    "Не удалось оптимизировать видео",
                    exportException,
                ),
            )
        }
    }

    override fun onFallbackApplied(
        composition: ui0,
        originalTransformationRequest: gu4,
        fallbackTransformationRequest: gu4,
    ) = Unit
}
