package com.example.media

import kotlinx.coroutines.CoroutineScope
import unnamed.nu4

internal class CancelConverter(
    private val scope: CoroutineScope,
    private val converter: nu4,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Errors while stopping the converter are swallowed, so cancellation never throws
        runCatching { converter.c() }
    }
}
