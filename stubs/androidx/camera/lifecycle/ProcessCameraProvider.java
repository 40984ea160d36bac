package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for CameraX's ProcessCameraProvider (CameraX is not served here). The camera is a
 * device this machine lacks: the provider lists no cameras and refuses to bind.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /** No camera here. */
    public List<CameraInfo> getAvailableCameraInfos() {
        // Always empty, where CameraX lists the device's cameras. So hasCamera is false for every
        // selector, and bindToLifecycle always throws its no-camera error.
        return Collections.emptyList();
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        return !cameraSelector.filter(getAvailableCameraInfos()).isEmpty();
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCaseGroup useCaseGroup) {
        if (!hasCamera(cameraSelector)) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        bound.addAll(useCaseGroup.getUseCases());
    }

    public void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }
}
