package com.example.media

import kotlin.jvm.internal.Ref
import unnamed.nu4

internal class CancelTranscode(
    private val transformer: Ref.ObjectRef<nu4?>,
) {
    /**
     * Does nothing before a converter is stored; thrown errors become a failed Result
     */
    operator fun invoke(): Result<Unit?> =
        runCatching {
            transformer.element?.c()
        }
}
