package com.example.network;

import java.io.IOException;

/** Gifka failure with a user-readable message, an optional retry delay and an optional status. */
public final class GifkaException extends IOException {
    private final int retryAfter;
    private final int status;

    /**
     * Pass 0 for retryAfter and status when neither applies, as readGifkaBytes does on oversize
     * input.
     */
    public GifkaException(String message, int retryAfter, int status) {
        super(message);
        this.retryAfter = retryAfter;
        this.status = status;
    }

    public final int getRetryAfter() {
        return retryAfter;
    }

    public final int getStatus() {
        return status;
    }
}
