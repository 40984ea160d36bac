package com.example.network;

import java.util.Map;

import unnamed.mn1;

public final class DispatchFunction implements mn1 {
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        // Kind 0 takes a Byte; any other kind takes a Map.Entry, else the cast fails.
        switch (kind) {
            case 0:
                return BloomServerClient$downloadOtaApkWithSha256$2.formatByte((Byte) o);
            default:
                return BloomServerClient$secureJson$2.formatEntry((Map.Entry) o);
        }
    }
}
