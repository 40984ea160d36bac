/*
 * Cancellation handler that stops the given Transformer, and swallows any exception the cancel
 * call throws.
 */
package com.example.media

import kotlinx.coroutines.CoroutineScope
import androidx.media3.transformer.Transformer

internal class CancelConverter(
    private val scope: CoroutineScope,
    private val converter: Transformer,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        runCatching { converter.cancel() }
    }
}
