package com.example.calls

import livekit.org.webrtc.VideoCodecInfo
import java.util.Comparator

// Sorts H264 codecs ahead of all others.
private class CompositeH264EncoderCodecComparator : Comparator<VideoCodecInfo> {
    override fun compare(left: VideoCodecInfo, right: VideoCodecInfo): Int {
        // false sorts before true, so H264 names come first; non-H264 ties return 0.
        return compareValues(left.name != "H264", right.name != "H264")
    }
}
