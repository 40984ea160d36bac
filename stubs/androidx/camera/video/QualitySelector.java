package androidx.camera.video;

/** Stand-in for CameraX's QualitySelector: records the one quality asked for. */
public final class QualitySelector {
    private final Quality quality;

    private QualitySelector(Quality quality) {
        this.quality = quality;
    }

    public static QualitySelector from(Quality quality) {
        return new QualitySelector(quality);
    }

    public Quality getQuality() {
        return quality;
    }
}
