package androidx.camera.video;

import java.io.File;

/** Stand-in for CameraX's FileOutputOptions: the file a recording goes to and its limits. */
public final class FileOutputOptions {
    private final File file;
    private final long durationLimitMillis;
    private final long fileSizeLimit;

    FileOutputOptions(File file, long durationLimitMillis, long fileSizeLimit) {
        this.file = file;
        this.durationLimitMillis = durationLimitMillis;
        this.fileSizeLimit = fileSizeLimit;
    }

    public File getFile() {
        return file;
    }

    public long getDurationLimitMillis() {
        return durationLimitMillis;
    }

    public long getFileSizeLimit() {
        return fileSizeLimit;
    }

    public static final class Builder {
        private final File file;
        private long durationLimitMillis;
        private long fileSizeLimit;

        public Builder(File file) {
            if (file == null) throw new NullPointerException("File can't be null.");
            this.file = file;
        }

        /**
         * Accepts a negative limit, unlike CameraX, which rejects one with
         * IllegalArgumentException; the same holds for setFileSizeLimit.
         */
        public Builder setDurationLimitMillis(long durationLimitMillis) {
            this.durationLimitMillis = durationLimitMillis;
            return this;
        }

        public Builder setFileSizeLimit(long fileSizeLimit) {
            this.fileSizeLimit = fileSizeLimit;
            return this;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(file, durationLimitMillis, fileSizeLimit);
        }
    }
}
