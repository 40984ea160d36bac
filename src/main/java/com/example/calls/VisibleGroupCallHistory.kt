package com.example.calls

/** The Java static GroupCallApiKt.visibleGroupCallHistory under the top-level name Kotlin imports. */
fun visibleGroupCallHistory(history: List<GroupCallSummary>, nowMillis: Long): List<GroupCallSummary> =
    GroupCallApiKt.visibleGroupCallHistory(history, nowMillis)
