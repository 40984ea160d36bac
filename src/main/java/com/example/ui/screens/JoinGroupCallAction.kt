/*
 * Passes the call held by the bound timeline item to the join callback. The item must be a
 * CallRow, since any other item makes the cast throw.
 */
package com.example.ui.screens

class JoinGroupCallAction(
    private val onJoinGroupCall: (Any) -> Unit,
    private val timelineItem: ChatTimelineItem
) : () -> Unit {
    override fun invoke() {
        onJoinGroupCall((timelineItem as ChatTimelineItem.CallRow).call)
    }
}
