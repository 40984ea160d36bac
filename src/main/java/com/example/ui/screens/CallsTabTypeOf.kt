/*
 * Maps a list index to the content type that the given function returns for that call-log entry.
 */
package com.example.ui.screens

import com.example.data.CallLogEntity

class CallsTabTypeOf(
    private val contentType: Function1<CallLogEntity, Any?>,
    private val items: List<CallLogEntity>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
