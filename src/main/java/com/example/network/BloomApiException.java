package com.example.network;

import java.io.IOException;

/** API failure carrying the HTTP status and a machine-readable error code. */
public final class BloomApiException extends IOException {
    private final int status;
    private final String code;

    /**
     * Status and code are stored as given, unchecked; the message becomes the IOException message.
     */
    public BloomApiException(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final int getStatus() {
        return status;
    }
}
