/*
 * Immutable list of items with an offset, a more-flag and a cursor that defaults to null.
 */
package com.example.network

data class GifkaPage(
    val items: List<GifkaItem>,
    val nextOffset: Int,
    val hasMore: Boolean,
    val nextCursor: String? = null
)
