package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's ImageCapture use case (CameraX is not served here). A photo comes from the camera the use
 * case is bound to; this machine has none, so nothing is ever bound and every request ends in the error that
 * CameraX reports for an unbound use case.
 */
public final class ImageCapture extends UseCase {
    public static final int ERROR_INVALID_CAMERA = 4;

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> callback.onError(
            new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null)));
    }

    /** Where a photo is saved. */
    public static final class OutputFileOptions {
        private OutputFileOptions() {
        }

        /** The file is where a bound camera would write; with none bound nothing is written. */
        public static final class Builder {
            public Builder(File file) {
            }

            public OutputFileOptions build() {
                return new OutputFileOptions();
            }
        }
    }

    /** What a saved photo reports. */
    public static final class OutputFileResults {
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
