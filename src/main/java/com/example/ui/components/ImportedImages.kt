/*
 * Turns each imported uri string into a GalleryImage with fixed labels, taking its MIME type from
 * the content resolver.
 */
package com.example.ui.components

import android.content.Context
import android.net.Uri

import com.example.media.GalleryImage

internal fun importedImages(importedPaths: List<String>, context: Context): List<GalleryImage> {
    return importedPaths.map { uriString ->
        val uri = Uri.parse(uriString)
        GalleryImage(
            uriString,
            "Изображение",
            "imported",
            "Выбранные изображения",
            context.contentResolver.getType(uri).orEmpty(),
            -1L,
        )
    }
}
