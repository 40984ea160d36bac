package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's Recording. No camera feeds it, so closing it finalizes an empty
 * recording (ERROR_NO_VALID_DATA) on the listener's executor.
 */
public final class Recording implements AutoCloseable {
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean closed;

    Recording(Executor executor, Consumer<VideoRecordEvent> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        VideoRecordEvent finalize = new VideoRecordEvent.Finalize(new RecordingStats(0L, 0L), VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA);
        executor.execute(() -> listener.accept(finalize));
    }
}
