package com.example.calls

import io.livekit.android.room.track.VideoTrack

/** Плитка участника. */
data class GroupCallTile(
    val identity: String,
    val name: String,
    val avatar: String,
    val local: Boolean,
    val muted: Boolean,
    val speaking: Boolean,
    val video: VideoTrack?,
)
