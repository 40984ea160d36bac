/*
 * Holds fixed encoding settings for round video notes: a 720 px square H.264 video at 30 fps with
 * mono AAC audio in an mp4 container. It also gives a byte estimate for a given duration.
 */
package com.example.media;

import unnamed.Requirements;

public final class VideoNoteEncodingProfile {

    public static final int $stable = 0;
    public static final int SIDE = 720;
    public static final int FRAME_RATE = 30;
    public static final int VIDEO_BITS_PER_SECOND = 1_200_000;
    public static final int AUDIO_BITS_PER_SECOND = 64_000;
    public static final int AUDIO_SAMPLE_RATE = 44_100;
    public static final int AUDIO_CHANNELS = 1;
    public static final int MAX_DURATION_SECONDS = 60;
    public static final int TARGET_MAX_BYTES = 12 * 1024 * 1024;

    public static final String VIDEO_MIME = "video/avc";

    public static final String AUDIO_MIME = "audio/mp4a-latm";

    public static final String CONTAINER_EXTENSION = "mp4";

    public static final VideoNoteEncodingProfile INSTANCE = new VideoNoteEncodingProfile();

    private VideoNoteEncodingProfile() {
    }

    /**
     * Estimates size from the combined bitrate alone, e.g. 60 s gives 1264000 × 60 / 8 = 9480000
     * bytes, below TARGET_MAX_BYTES (12582912).
     */
    public final long estimatedBytes(int seconds) {
        if (seconds >= 0 && seconds < 61) {
            return ((long) (1_200_000 + AUDIO_BITS_PER_SECOND)) * seconds / 8;
        }
        // Durations outside 0..60, the same bound as MAX_DURATION_SECONDS, are passed to
        // Requirements.fail.
        Requirements.fail("Failed requirement.");
        return 0L;
    }
}
