/*
 * Holds one message-search hit and passes it to the result-click callback when invoked.
 */
package com.example.ui.screens

import com.example.data.GlobalMessageSearchHit

internal class MessageSearchResultClickAction(
    private val onMessageSearchResultClick: (GlobalMessageSearchHit) -> Unit,
    private val hit: GlobalMessageSearchHit,
) : () -> Unit {
    override fun invoke() = onMessageSearchResultClick(hit)
}
