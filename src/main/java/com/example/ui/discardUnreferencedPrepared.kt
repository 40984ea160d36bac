/*
 * Discards a prepared attachment only when no stored row still references its media id.
 */
package com.example.ui

import com.example.media.BloomAttachmentManager

internal suspend fun BloomViewModel.discardUnreferencedPrepared(prepared: BloomAttachmentManager.Prepared) {
    if (database.bloomDao().mediaReferences(prepared.mediaId) == 0) {
        BloomAttachmentManager.discardPrepared(getApplication(), prepared)
    }
}
