/*
 * Builds an animated WebP file on disk step by step. The constructor writes the RIFF, VP8X and
 * ANIM headers. Each frame call checks a single-image WebP and appends its image chunks inside an
 * ANMF frame chunk. finish then patches the RIFF size. Calls must go constructor, any number of
 * frames, finish, then close; close alone leaves the size field at zero.
 */
package com.example.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.ranges.IntRange;
import unnamed.Preconditions;
import kotlin.ranges.RangesKt;

/**
 * Streaming animated-WebP writer: callers encode individual frames as WebP and this copies
 * their encoded image chunks into an animated container.
 */
public final class WebpAnimationWriter implements AutoCloseable {
    /**
     * The write position stays at the end of the file, since finish seeks back to the end after
     * patching.
     */
    private final RandomAccessFile output;
    private final int width;
    private final int height;

    public WebpAnimationWriter(File file, int width, int height, int loopCount) {
        try {
            this.width = width;
            this.height = height;
            // Width and height must be 1 to 16383, and loopCount 0 to 65535 so it fits the 2-byte
            // loop field.
            if (1 > width || width >= 16384 || 1 > height || height >= 16384 || loopCount < 0 || loopCount >= 65536) {
                Preconditions.illegalArgument("Failed requirement.");
            }
            output = new RandomAccessFile(file, "rw");
            try {
                output.setLength(0L);
                fourCC("RIFF");
                // RIFF size placeholder, overwritten by finish.
                number(0L, 4);
                fourCC("WEBP");
                fourCC("VP8X");
                number(10, 4);
                number(18, 4); // ANIMATION + ALPHA
                // Canvas size is stored minus one in 24 bits: width 320 writes 319 as bytes 3F 01
                // 00.
                number(width - 1L, 3);
                number(height - 1L, 3);
                fourCC("ANIM");
                number(6, 4);
                number(0, 4); // background colour
                number(loopCount, 2);
            } catch (Throwable e) {
                // Closes the file if a header write fails, and the outer catch rethrows the
                // exception unchecked.
                output.close();
                throw e;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Requires at least 20 bytes, RIFF and WEBP tags, and a duration of 1 to 2^24 - 1 ms so it
     * fits 3 bytes.
     */
    public void frame(byte[] webp, int durationMs) throws IOException {
        if (webp.length < 20
                || !new String(ArraysKt.copyOfRange(webp, 0, 4), Charsets.UTF_8).equals("RIFF")
                || !new String(ArraysKt.copyOfRange(webp, 8, 12), Charsets.UTF_8).equals("WEBP")
                || durationMs < 1 || durationMs >= 16777216) {
            Preconditions.illegalArgument("Failed requirement.");
            return;
        }

        // Chunks start after the 12-byte RIFF header.
        int offset = 12;
        int chunkCount = 0;
        ArrayList<IntRange> payloads = new ArrayList<>();
        // Walk the RIFF chunks, keeping the image chunks (with their headers) for the frame
        while (offset + 8 <= webp.length) {
            String type = new String(ArraysKt.copyOfRange(webp, offset, offset + 4), Charsets.UTF_8);
            long size = 0L;
            int index = 0;
            while (index < 4) {
                size += (((long) webp[offset + 4 + index]) & 255L) << (index * 8);
                index++;
            }
            // Chunk data is padded to an even length: a 5-byte chunk at offset 12 ends at 12 + 8 +
            // 5 + 1 = 26.
            long end = offset + 8L + size + (size % 2L);
            if (end > webp.length) {
                Preconditions.illegalArgument("Failed requirement.");
                return;
            }
            // Other chunks, such as a VP8X header in the input, are dropped.
            if (kotlin.collections.SetsKt.setOf(new String[]{"ALPH", "VP8 ", "VP8L"}).contains(type)) {
                payloads.add(RangesKt.until(offset, (int) end));
            }
            if (type.equals("VP8 ") || type.equals("VP8L")) {
                chunkCount++;
            }
            offset = (int) end;
        }
        // Exactly one VP8 or VP8L bitstream is allowed, and the chunks must end exactly at the end
        // of the array.
        if (chunkCount != 1 || offset != webp.length) {
            Preconditions.illegalArgument("Failed requirement.");
            return;
        }

        fourCC("ANMF");
        int payloadLength = 0;
        for (IntRange payload : payloads) {
            // until gives an inclusive last of end - 1, so each length is end - offset.
            payloadLength += payload.getLast() - payload.getFirst() + 1;
        }
        // The 16 covers the frame header fields below; kept chunks are already even-sized, so the
        // ANMF chunk needs no padding.
        number(16L + payloadLength, 4);
        number(0, 3);
        number(0, 3); // frame origin
        // Every frame declares the full canvas size at origin 0,0.
        number(width - 1L, 3);
        number(height - 1L, 3);
        number(durationMs, 3);
        number(2, 1); // no blending
        for (IntRange payload : payloads) {
            output.write(webp, payload.getFirst(), payload.getLast() - payload.getFirst() + 1);
        }
    }

    /**
     * Writes the file length minus the 8-byte RIFF header at offset 4, then returns to the end.
     */
    public void finish() throws IOException {
        long end = output.length();
        output.seek(4L);
        number(end - 8L, 4);
        output.seek(end);
    }

    @Override
    public void close() throws IOException {
        output.close();
    }

    private void fourCC(String value) throws IOException {
        byte[] bytes = value.getBytes(Charsets.UTF_8);
        output.write(bytes);
    }

    /** Writes the value little-endian in the given number of bytes. */
    private void number(long value, int bytes) throws IOException {
        // Lowest byte first: number(300, 2) writes 2C 01.
        for (int index = 0; index < bytes; index++) {
            output.write(((int) (value >> (index * 8))) & 255);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased generic cast lets a checked exception leave a method that does not declare
        // it, and the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
