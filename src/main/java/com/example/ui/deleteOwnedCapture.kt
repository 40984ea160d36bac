/*
 * Passes one capture Uri and the application context to deleteCaptureIfOwned.
 */
package com.example.ui

import android.net.Uri
import com.example.media.MediaGalleryStore

internal suspend fun BloomViewModel.deleteOwnedCapture(uri: Uri) {
    MediaGalleryStore.deleteCaptureIfOwned(getApplication(), uri)
}
