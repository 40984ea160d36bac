/*
 * Maps a list index to the key that the given function returns for that search hit.
 */
package com.example.ui.screens

import com.example.data.GlobalMessageSearchHit

class ChatsTabSearchKeyOf(
    private val key: Function1<GlobalMessageSearchHit, Any>,
    private val items: List<GlobalMessageSearchHit>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
