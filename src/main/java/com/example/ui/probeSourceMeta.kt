/*
 * Forwards the Uri and fallback name, with application context, to the attachment manager.
 */
package com.example.ui

import android.net.Uri
import com.example.media.BloomAttachmentManager

internal suspend fun BloomViewModel.probeSourceMeta(uri: Uri, fallbackName: String) =
    BloomAttachmentManager.probeSourceMeta(getApplication(), uri, fallbackName)
