/*
 * Lays upload progress values over a map of transfer states, matching entries by their Long key.
 */
package com.example.ui

import com.example.media.AttachmentTransferState

internal class AttachmentTransfersMerge {

    suspend fun invoke(base: Map<Long, AttachmentTransferState>, progresses: Map<Long, Float>): Map<Long, AttachmentTransferState> {
        // With no progress to apply, the same base map is returned, not a copy.
        if (progresses.isEmpty()) return base
        val result = LinkedHashMap<Long, AttachmentTransferState>()
        result.putAll(base)
        for ((index, progress) in progresses) {
            val current = result[index]
            result[index] =
                if (current == null) {
                    // Example: base {1} with progress {2: 0.5f} gives keys 1 then 2, and entry 2
                    // gets uploadProgress 0.5f with all other fields at their defaults.
                    AttachmentTransferState(uploadProgress = progress)
                } else {
                    current.copy(uploadProgress = progress)
                }
        }
        return result
    }
}
