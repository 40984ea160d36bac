/*
 * Media data source over a seekable input stream that remembers the stream position, so a read at
 * that offset skips the seek. The size is reported as unknown (-1). A failed or exhausted read
 * sets the position to -1, which forces the next read to seek.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamMediaDataSource extends MediaDataSource {
 public long position;
 public final InputStreamSource source;

 public StreamMediaDataSource(InputStreamSource source) {
  this.source = source;
 }

 @Override
 public final void close() {
 }

 @Override
 public final long getSize() {
  return -1L;
 }

 @Override
 public final int readAt(long j, byte[] bArr, int i, int i2) {
  int i3;
  InputStreamSource src = source;
  InputStream inputStream = src.stream;
  if (i2 == 0) {
   return 0;
  }
  try {
   if (j < 0) {
    return -1;
   }
   long j2 = position;
   if (j2 != j) {
    if (j2 < 0) {
     i3 = i2;
    } else if (j >= j2 + inputStream.available()) {
     return -1;
    } else {
     i3 = i2;
    }
    src.seek(j);
    position = j;
   } else {
    i3 = i2;
   }
   long available = inputStream.available();
   if (i3 > available) {
    i3 = inputStream.available();
   }
   int read = src.read(bArr, i, i3);
   if (read >= 0) {
    position += read;
    return read;
   }
  } catch (IOException unused) {
  }
  position = -1L;
  return -1;
 }
}
