/*
 * Events here hold only recording stats; CameraX's events also give output options, and its
 * Finalize adds hasError and output results.
 */
package androidx.camera.video;

/** Stand-in for CameraX's VideoRecordEvent and its Start/Status/Finalize kinds. */
public abstract class VideoRecordEvent {
    private final RecordingStats recordingStats;

    VideoRecordEvent(RecordingStats recordingStats) {
        this.recordingStats = recordingStats;
    }

    public RecordingStats getRecordingStats() {
        return recordingStats;
    }

    public static final class Start extends VideoRecordEvent {
        Start(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Status extends VideoRecordEvent {
        Status(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_FILE_SIZE_LIMIT_REACHED = 2;
        public static final int ERROR_SOURCE_INACTIVE = 4;
        public static final int ERROR_NO_VALID_DATA = 8;
        public static final int ERROR_DURATION_LIMIT_REACHED = 9;

        private final int error;

        Finalize(RecordingStats stats, int error) {
            super(stats);
            this.error = error;
        }

        public int getError() {
            return error;
        }
    }
}
