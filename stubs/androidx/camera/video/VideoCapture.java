/*
 * The builder ignores dynamic range, mirror mode and target frame rate here; CameraX's
 * VideoCapture builder applies them.
 */
package androidx.camera.video;

import android.util.Range;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.UseCase;

/** Stand-in for CameraX's VideoCapture use case around its output (a Recorder). */
public final class VideoCapture<T> extends UseCase {
    private final T output;

    VideoCapture(T output) {
        this.output = output;
    }

    public T getOutput() {
        return output;
    }

    public static final class Builder<T> {
        private final T output;

        public Builder(T output) {
            this.output = output;
        }

        public Builder<T> setDynamicRange(DynamicRange dynamicRange) {
            return this;
        }

        public Builder<T> setMirrorMode(int mirrorMode) {
            return this;
        }

        public Builder<T> setTargetFrameRate(Range<Integer> targetFrameRate) {
            return this;
        }

        public VideoCapture<T> build() {
            return new VideoCapture<>(output);
        }
    }
}
