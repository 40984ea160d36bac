/*
 * Shows an item's preview image through Coil, cropped to fill its container, using the loader
 * passed in by the caller.
 */
package com.example.ui.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.example.network.GifkaItem

@Composable
internal fun ItemPreview(context: Context, item: GifkaItem, loader: ImageLoader) {
    // Decoding at 420 by 420 caps the bitmap size whatever the source dimensions are.
    val request = ImageRequest.Builder(context).data(item.previewUrl)
        .size(Size(420, 420)).build()
    AsyncImage(request, item.title, loader, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
}
