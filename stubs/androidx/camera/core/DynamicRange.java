package androidx.camera.core;

/** Stand-in for CameraX's DynamicRange: only standard dynamic range. */
public final class DynamicRange {
    public static final DynamicRange SDR = new DynamicRange();

    private DynamicRange() {
    }
}
