/*
 * Maps a list index to the key that the given function returns for that chat.
 */
package com.example.ui.screens

import com.example.data.ChatEntity

class ChatsTabKeyOf(
    private val key: Function1<ChatEntity, Any>,
    private val items: List<ChatEntity>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
