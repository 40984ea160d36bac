package androidx.camera.video;

/** Stand-in for CameraX's RecordingStats: how long and how much was recorded. */
public final class RecordingStats {
    private final long recordedDurationNanos;
    private final long numBytesRecorded;

    RecordingStats(long recordedDurationNanos, long numBytesRecorded) {
        this.recordedDurationNanos = recordedDurationNanos;
        this.numBytesRecorded = numBytesRecorded;
    }

    public long getRecordedDurationNanos() {
        return recordedDurationNanos;
    }

    public long getNumBytesRecorded() {
        return numBytesRecorded;
    }
}
