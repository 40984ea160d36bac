/*
 * Maps a list index to its item, then to that item's content type.
 */
package com.example.ui.screens

class OverlayItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
