package androidx.camera.video;

import android.content.Context;

import androidx.camera.core.CameraInfo;

import java.util.Collections;

/** Stand-in for CameraX's Recorder (the video output of VideoCapture); no camera, no qualities. */
public final class Recorder {
    private final QualitySelector qualitySelector;

    Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    public static VideoCapabilities getVideoCapabilities(CameraInfo cameraInfo) {
        // Lists no qualities for any dynamic range or camera, where CameraX reports what that
        // camera supports.
        return dynamicRange -> Collections.emptyList();
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions outputOptions) {
        return new PendingRecording(context, outputOptions);
    }

    public static final class Builder {
        private QualitySelector qualitySelector;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
