package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for CameraX's PreviewView (CameraX is not served here). With no camera the view stays
 * empty: the stream stays IDLE and there is no frame to copy.
 */
public class PreviewView extends FrameLayout {
    private final MutableLiveData<StreamState> previewStreamState = new MutableLiveData<>(StreamState.IDLE);
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };
    private ImplementationMode implementationMode = ImplementationMode.PERFORMANCE;
    private ScaleType scaleType = ScaleType.FILL_CENTER;

    public PreviewView(Context context) {
        super(context);
    }

    public LiveData<StreamState> getPreviewStreamState() {
        return previewStreamState;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** The last preview frame, or null when none was shown. */
    public Bitmap getBitmap() {
        return null;
    }

    public ImplementationMode getImplementationMode() {
        return implementationMode;
    }

    public void setImplementationMode(ImplementationMode implementationMode) {
        this.implementationMode = implementationMode;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public enum StreamState {
        IDLE,
        STREAMING
    }

    public enum ImplementationMode {
        PERFORMANCE,
        COMPATIBLE
    }

    public enum ScaleType {
        FILL_START,
        FILL_CENTER,
        FILL_END,
        FIT_START,
        FIT_CENTER,
        FIT_END
    }
}
