/*
 * Immutable state of one incoming share draft.
 */
package com.example.media

/**
 * Defaults describe a fresh draft: preparing, not busy, empty, and without error or destination.
 */
data class IncomingShareDraft(
    val id: String,
    val text: String = "",
    val files: List<SharedFile> = emptyList(),
    val preparing: Boolean = true,
    val busy: Boolean = false,
    val error: String? = null,
    val queuedItems: Int = 0,
    val destinationId: String? = null,
    val stageFailed: Boolean = false,
)
