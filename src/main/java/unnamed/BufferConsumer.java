/*
 * Callback that receives buffer info, a time, format info and a flag.
 */
package unnamed;

public interface BufferConsumer {
    void consume(BufferInfo bufferInfo, long time, MediaFormatInfo formatInfo, boolean flag);
}
