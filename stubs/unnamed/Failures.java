package unnamed;

/** Stands for the R8 outlines of Kotlin's require()/error() failures. */
public final class Failures {
    private Failures() {
    }

    /** require(false) { message } */
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    /** error(message) */
    public static void raise(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }
}
