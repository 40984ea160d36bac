/*
 * Frame sink that passes surface, bitmap, buffer, pending count and frame registration calls
 * straight to a delegate, while tracking end of input against a shared encoder session. Each
 * end-of-input signal decrements the session's pending input count, whether it arrives as an
 * explicit call or as a queued buffer carrying flag 4. If the session forwards end of input, the
 * signal goes on to the delegate. Otherwise the wrapper absorbs it, and the call that brings the
 * count to zero schedules IndexedTask 24 on the session's executor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Surface;

public final class SurfaceEncoderWrapper implements FrameSink {
 public final EncoderSession encoder;
 public final int mode;
 public long presentationTimeUs;
 public final FrameSink delegate;

 public SurfaceEncoderWrapper(EncoderSession wrapper, FrameSink delegate, int mode) {
  this.encoder = wrapper;
  this.delegate = delegate;
  this.mode = mode;
 }

 @Override
 public final Surface getInputSurface() {
  return delegate.getInputSurface();
 }

 @Override
 public final int getPendingFrameCount() {
  return delegate.getPendingFrameCount();
 }

 @Override
 public final int queueBitmap(Bitmap srcBitmap, BitmapOptions options) {
  return delegate.queueBitmap(srcBitmap, options.copy());
 }

 @Override
 public final Codec getInputBuffer() {
  return delegate.getInputBuffer();
 }

 @Override
 public final void signalEndOfInput() {
  EncoderSession wrapper = encoder;
  long remaining = wrapper.pendingInputCount.decrementAndGet();
  if (wrapper.forwardsEndOfInput()) {
   delegate.signalEndOfInput();
  } else if (remaining == 0) {
   wrapper.taskExecutor.execute(new IndexedTask(24, this));
  }
 }

 @Override
 public final boolean queueInputBuffer() {
  FrameSink sink = delegate;
  Codec codec = sink.getInputBuffer();
  CoreUtils.checkNotNull(codec);
  if (codec.hasFlag(4)) {
   EncoderSession wrapper = encoder;
   long remaining = wrapper.pendingInputCount.decrementAndGet();
   if (!wrapper.forwardsEndOfInput()) {
    // In mode 1 with end-of-stream queuing enabled, the end buffer still reaches the delegate;
    // otherwise it is cleared and its time is reset to 0 without being queued.
    if (mode != 1 || !wrapper.queueEndOfStream) {
     codec.clear();
     codec.timeUs = 0L;
    } else {
     CoreUtils.checkState(sink.queueInputBuffer());
    }
    // The last pending input schedules the follow-up task
    if (remaining == 0) {
     wrapper.taskExecutor.execute(new IndexedTask(24, this));
    }
    return true;
   }
  }
  CoreUtils.checkState(sink.queueInputBuffer());
  return true;
 }

 @Override
 public final boolean registerFrame(long timestampMs) {
  return delegate.registerFrame(timestampMs);
 }
}
