package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's CameraSelector: picks cameras by lens facing (this machine has none). */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The cameras of [cameraInfos] that face this selector's way. */
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> matching = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (info.getLensFacing() == lensFacing) {
                matching.add(info);
            }
        }
        return matching;
    }
}
