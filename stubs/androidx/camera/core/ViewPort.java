/*
 * Builder collects the aspect ratio and rotation, defaults the scale type to FILL_CENTER and the
 * layout direction to 0, and build() copies all four into a ViewPort whose fields are final.
 */
package androidx.camera.core;

import android.util.Rational;

/** Stand-in for CameraX's ViewPort: the crop that the use cases of one group share. */
public final class ViewPort {
    public static final int FILL_START = 0;
    public static final int FILL_CENTER = 1;
    public static final int FILL_END = 2;
    public static final int FIT = 3;

    private final Rational aspectRatio;
    private final int rotation;
    private final int scaleType;
    private final int layoutDirection;

    ViewPort(Rational aspectRatio, int rotation, int scaleType, int layoutDirection) {
        this.aspectRatio = aspectRatio;
        this.rotation = rotation;
        this.scaleType = scaleType;
        this.layoutDirection = layoutDirection;
    }

    public Rational getAspectRatio() {
        return aspectRatio;
    }

    public int getRotation() {
        return rotation;
    }

    public int getScaleType() {
        return scaleType;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public static final class Builder {
        private final Rational aspectRatio;
        private final int rotation;
        private int scaleType = FILL_CENTER;
        private int layoutDirection = 0;

        public Builder(Rational aspectRatio, int rotation) {
            this.aspectRatio = aspectRatio;
            this.rotation = rotation;
        }

        public Builder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setLayoutDirection(int layoutDirection) {
            this.layoutDirection = layoutDirection;
            return this;
        }

        public ViewPort build() {
            return new ViewPort(aspectRatio, rotation, scaleType, layoutDirection);
        }
    }
}
