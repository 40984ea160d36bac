package androidx.camera.core;

/** Stand-in for CameraX's ImageCaptureException: why a photo was not taken. */
public class ImageCaptureException extends Exception {
    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
    }
}
