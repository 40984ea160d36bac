package androidx.camera.core;

/** Stand-in for CameraX's CameraInfo (CameraX is not served here; this machine has no camera). */
public interface CameraInfo {
    int getLensFacing();
}
