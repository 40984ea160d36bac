package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands for ExifInterface's SeekableByteOrderedDataInputStream (package-private there): a stream
 * read from a position, seeking by rewinding to the mark set at the start and skipping.
 */
public final class InputStreamSource {
    public final InputStream stream;
    private long position;

    public InputStreamSource(InputStream stream) {
        this.stream = stream;
        stream.mark(Integer.MAX_VALUE);
    }

    public void seek(long target) throws IOException {
        if (position > target) {
            position = 0L;
            stream.reset();
        }
        while (position < target) {
            long skipped = stream.skip(target - position);
            if (skipped <= 0) throw new IOException("Couldn't seek up to the target position");
            position += skipped;
        }
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = stream.read(buffer, offset, length);
        if (read > 0) position += read;
        return read;
    }
}
