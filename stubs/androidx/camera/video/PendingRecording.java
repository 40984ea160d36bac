package androidx.camera.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's PendingRecording: the settings of a recording not yet started. */
public final class PendingRecording {
    private final Context context;
    private final FileOutputOptions outputOptions;
    private boolean audioEnabled;
    private boolean persistent;

    PendingRecording(Context context, FileOutputOptions outputOptions) {
        this.context = context;
        this.outputOptions = outputOptions;
    }

    public PendingRecording withAudioEnabled() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
        }
        audioEnabled = true;
        return this;
    }

    public PendingRecording asPersistentRecording() {
        persistent = true;
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(listenerExecutor, listener);
        // Only posts a Start event. The output file, audio and persistence settings go unused,
        // whereas CameraX, once bound to a camera, records into the file.
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start(new RecordingStats(0L, 0L))));
        return recording;
    }
}
