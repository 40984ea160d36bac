package com.example.calls

import com.example.data.ChatEntity

/**
 * Defaults give the pre-join state: microphone and speaker on, camera off, front camera selected,
 * no tiles.
 */
data class GroupCallUi(
    val chat: ChatEntity? = null,
    val call: GroupCallSummary? = null,
    val prejoin: Boolean = false,
    val visible: Boolean = false,
    val starting: Boolean = false,
    val foreground: Boolean = true,
    val connecting: Boolean = false,
    val microphone: Boolean = true,
    val camera: Boolean = false,
    val tiles: List<GroupCallTile> = emptyList(),
    val frontCamera: Boolean = true,
    val notice: String? = null,
    val error: String? = null,
    val speaker: Boolean = true,
    /** The last join failed; canStart tells whether a new call may be started instead. */
    val failed: Boolean = false,
    val canStart: Boolean = false,
    /** Many video participants on a cellular link: the UI may suggest saving data. */
    val suggestLowData: Boolean = false,
)
