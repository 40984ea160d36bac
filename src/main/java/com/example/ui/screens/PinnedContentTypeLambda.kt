/*
 * Maps a list index to the contentType result for items[index].
 */
package com.example.ui.screens


class PinnedContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
