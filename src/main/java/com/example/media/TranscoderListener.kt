/*
 * Bridges Transformer export callbacks to a suspended coroutine. Completion resumes it normally.
 * An export error resumes it with an IllegalStateException whose cause is the ExportException.
 */
package com.example.media

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.TransformationRequest
import androidx.media3.transformer.Transformer

class TranscoderListener(
    private val continuation: CancellableContinuation<Unit>,
) : Transformer.Listener {
    override fun onCompleted(
        composition: Composition,
        exportResult: ExportResult,
    ) {
        // The isActive check skips a continuation that is already resumed or cancelled, so a late
        // callback has no effect.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException,
    ) {
        // Wrapping keeps the ExportException as the cause while giving the caller a fixed message.
        if (continuation.isActive) {
            continuation.resumeWithException(
                IllegalStateException(
                    "Не удалось оптимизировать видео",
                    exportException,
                ),
            )
        }
    }

    /**
     * Fallbacks are accepted silently and the export continues.
     */
    override fun onFallbackApplied(
        composition: Composition,
        originalTransformationRequest: TransformationRequest,
        fallbackTransformationRequest: TransformationRequest,
    ) = Unit
}
