package com.example.ui.screens

import unnamed.mn1
import unnamed.t92

class PinnedContentTypeLambda(private val contentType: mn1, private val items: List<*>) : t92(1), mn1 {

    /**
     * Maps a position to contentType's result for that element; an out-of-range index throws.
     */
    fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }
}
