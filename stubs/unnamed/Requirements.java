package unnamed;

/** Stands for the R8 outline of Kotlin's require() failure: throws IllegalArgumentException. */
public final class Requirements {
    private Requirements() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
