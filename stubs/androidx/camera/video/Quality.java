package androidx.camera.video;

/** Stand-in for CameraX's video Quality presets. */
public final class Quality {
    /**
     * Three presets only; CameraX also has UHD, LOWEST and HIGHEST.
     */
    public static final Quality SD = new Quality("SD");
    public static final Quality HD = new Quality("HD");
    public static final Quality FHD = new Quality("FHD");

    private final String name;

    private Quality(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
