// Stands for kotlin.collections' internal checkWindowSizeStep (chunked/windowed): size and step must be positive.
package unnamed;

public final class WindowChecks {
    private WindowChecks() {}

    public static void checkSizeAndStep(int size, int step) {
        if (size <= 0 || step <= 0) {
            throw new IllegalArgumentException(size != step
                    ? "Both size " + size + " and step " + step + " must be greater than zero."
                    : "size " + size + " must be greater than zero.");
        }
    }
}
