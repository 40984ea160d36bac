/*
 * Defines four fixed video quality presets. Each preset holds a display label, a rank, a target
 * width, height and frame rate, a maximum and minimum bitrate in bits per second, and a resolution
 * downscale factor. Rank runs the opposite way to declaration order: HD_720P has ordinal 0 and
 * rank 3, and SAVER has ordinal 3 and rank 0. Compare presets by getRank, not by ordinal.
 */
package com.example.calls;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VideoQualityProfile {
    /**
     * Bitrates are in bits per second, so HD_720P spans 450,000 to 2,000,000 bps, that is 0.45 to
     * 2 Mbps. All four presets use a downscale factor of 1.0.
     */
    HD_720P("HD 720p (1280×720 • 30 FPS • H.264 HW)", 3, 1280, 720, 30, 2000000, 450000, 1.0d),
    HD_P2P("Высокое 540p (960×540 • 30 FPS • H.264 HW)", 2, 960, 540, 30, 1250000, 350000, 1.0d),
    BALANCED("Среднее 360p (640×360 • 24 FPS • H.264)", 1, 640, 360, 24, 700000, 220000, 1.0d),
    SAVER("Эконом 270p (480×270 • 20 FPS • Слабая сеть)", 0, 480, 270, 20, 380000, 140000, 1.0d);

    private final String labelRu;
    private final int maxBitrateBps;
    private final int minBitrateBps;
    private final int rank;
    private final double scaleResolutionDownBy;
    private final int targetFps;
    private final int targetHeight;
    private final int targetWidth;

    VideoQualityProfile(String labelRu, int rank, int targetWidth, int targetHeight, int targetFps, int maxBitrateBps, int minBitrateBps, double scaleResolutionDownBy) {
        this.labelRu = labelRu;
        this.rank = rank;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetFps = targetFps;
        this.maxBitrateBps = maxBitrateBps;
        this.minBitrateBps = minBitrateBps;
        this.scaleResolutionDownBy = scaleResolutionDownBy;
    }

    public final String getLabelRu() {
        return this.labelRu;
    }

    public final int getTargetWidth() {
        return this.targetWidth;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getTargetHeight() {
        return this.targetHeight;
    }

    public final int getTargetFps() {
        return this.targetFps;
    }

    public final int getMaxBitrateBps() {
        return this.maxBitrateBps;
    }

    public final int getMinBitrateBps() {
        return this.minBitrateBps;
    }

    public final double getScaleResolutionDownBy() {
        return this.scaleResolutionDownBy;
    }

    public static EnumEntries<VideoQualityProfile> getEntries() {
        return $ENTRIES;
    }

    /**
     * Enum constants are set up before other static fields, so values() already returns all four
     * presets when this runs.
     */
    private static final EnumEntries<VideoQualityProfile> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
