package androidx.camera.video;

import androidx.camera.core.DynamicRange;

import java.util.List;

/** Stand-in for CameraX's VideoCapabilities: the qualities a camera can record. */
public interface VideoCapabilities {
    List<Quality> getSupportedQualities(DynamicRange dynamicRange);
}
