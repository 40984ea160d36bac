/*
 * Parses each string to a Uri and passes it to deleteCaptureIfOwned in list order.
 */
package com.example.ui

import android.net.Uri
import com.example.media.MediaGalleryStore

internal suspend fun BloomViewModel.deleteCapturedPhotos(uriStrings: List<String>) {
    uriStrings.forEach { raw ->
        MediaGalleryStore.deleteCaptureIfOwned(getApplication(), Uri.parse(raw))
    }
}
