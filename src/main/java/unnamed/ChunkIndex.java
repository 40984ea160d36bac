/*
 * Seek map over a chunk table stored as parallel arrays of sizes, byte offsets, start times and
 * durations, all indexed by chunk number. A seek binary-searches the start times for the floor
 * chunk of the target and returns that chunk's start time and offset as seek points. The total
 * duration is fixed at construction, and the table always reports itself as seekable.
 */
package unnamed;

import java.util.Arrays;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

public final class ChunkIndex implements SeekMap {
 public final int length;
 public final long[] offsets;
 public final long[] timesUs;
 public final int[] sizes;
 public final long[] durationsUs;
 public final long totalDurationUs;

 public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
  this.sizes = sizes;
  this.offsets = offsets;
  this.durationsUs = durationsUs;
  this.timesUs = timesUs;
  int length = sizes.length;
  this.length = length;
  // Total duration is the last chunk's start plus its duration, so a start of 9000 and a duration
  // of 1000 give 10000; an empty table gives 0.
  if (length > 0) {
   int i = length - 1;
   totalDurationUs = durationsUs[i] + timesUs[i];
  } else {
   totalDurationUs = 0L;
  }
 }

 @Override
 public final boolean isSeekable() {
  return true;
 }

 @Override
 public final SeekMap.SeekPoints getSeekPoints(long j) {
  long[] jArr = timesUs;
  int length = this.length;
  int d = BinarySearch.floorIndex(jArr, j, true);
  long[] jArr2 = offsets;
  long pointTimeUs = jArr[d];
  SeekPoint position = new SeekPoint(pointTimeUs, jArr2[d]);
  // Pair the floor chunk with the next one when the target lies after it
  if (pointTimeUs >= j || d == length - 1) {
   return new SeekMap.SeekPoints(position, position);
  }
  // This line runs only when the floor chunk starts before j and is not the last chunk; for
  // example, with starts {0,5,10}, floor index 1 and j=7, it pairs the points at 5 and 10.
  int i = d + 1;
  SeekPoint nextPosition = new SeekPoint(jArr[i], jArr2[i]);
  return new SeekMap.SeekPoints(position, nextPosition);
 }

 @Override
 public final long getDurationUs() {
  return totalDurationUs;
 }

 @Override
 public final String toString() {
  int length = this.length;
  String arrays = Arrays.toString(sizes);
  String arrays2 = Arrays.toString(offsets);
  String arrays3 = Arrays.toString(timesUs);
  String arrays4 = Arrays.toString(durationsUs);
  StringBuilder s = new StringBuilder("ChunkIndex(length=");
  s.append(length);
  s.append(", sizes=");
  s.append(arrays);
  s.append(", offsets=");
  s.append(arrays2);
  s.append(", timeUs=");
  s.append(arrays3);
  s.append(", durationsUs=");
  s.append(arrays4);
  s.append(")");
  return s.toString();
 }
}
