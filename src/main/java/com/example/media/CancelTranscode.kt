/*
 * Cancels any Transformer held in the shared reference, and returns cancel failures as a failed
 * Result.
 */
package com.example.media

import kotlin.jvm.internal.Ref
import androidx.media3.transformer.Transformer

internal class CancelTranscode(
    private val transformer: Ref.ObjectRef<Transformer?>,
) {
    operator fun invoke(): Result<Unit?> =
        runCatching {
            transformer.element?.cancel()
        }
}
