package com.example.ui.components

import org.junit.Assert.assertEquals
import org.junit.Test

/** The hold-to-record button: a mostly-leftward drag past the threshold cancels, a mostly-upward one locks. */
class RecordingGestureTest {
    @Test
    fun dragDirectionAndDistanceDecide() {
        assertEquals(RecordingDrag.CANCEL, recordingDrag(-80f, -60f, 72f))
        assertEquals(RecordingDrag.NONE, recordingDrag(-80f, -70f, 72f))
        assertEquals(RecordingDrag.LOCK, recordingDrag(10f, -90f, 72f))
        assertEquals(RecordingDrag.NONE, recordingDrag(-60f, 0f, 72f))
    }
}
