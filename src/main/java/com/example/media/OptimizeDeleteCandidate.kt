/*
 * Deletes the candidate file and returns true only if the deletion succeeded.
 */
package com.example.media

import java.io.File

internal class OptimizeDeleteCandidate(
    private val candidate: File,
) {
    operator fun invoke(): Boolean = candidate.delete()
}
