package androidx.camera.core;

/** Stand-in for CameraX's UseCase: the target rotation a bound use case works with. */
public abstract class UseCase {
    private int targetRotation;

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
