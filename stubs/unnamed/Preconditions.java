package unnamed;

/** Stands for the R8 outline of Kotlin's require() failure: throws IllegalArgumentException. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
