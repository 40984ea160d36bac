/*
 * Lists three ICE transport modes, each with a fixed Russian display label read through
 * getLabelRu. getEntries returns one shared immutable list of the constants in declaration order.
 */
package com.example.calls;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IceTransportMode {
    GATHERING("Сбор ICE-кандидатов (STUN / TURN)"),
    DIRECT_P2P("WebRTC Direct P2P (SRTP DTLS • 0% нагрузки на VDS)"),
    TURN_RELAY("WebRTC TURN Relay (coturn api.relay-host.example)");

    private static final EnumEntries<IceTransportMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String labelRu;

    IceTransportMode(String labelRu) {
        this.labelRu = labelRu;
    }

    public final String getLabelRu() {
        return this.labelRu;
    }

    public static EnumEntries<IceTransportMode> getEntries() {
        return $ENTRIES;
    }
}
