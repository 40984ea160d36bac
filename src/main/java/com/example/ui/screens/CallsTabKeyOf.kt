/*
 * Maps a list index to the key that the given function returns for that call-log entry.
 */
package com.example.ui.screens

import com.example.data.CallLogEntity

class CallsTabKeyOf(
    private val key: Function1<CallLogEntity, Any>,
    private val items: List<CallLogEntity>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
