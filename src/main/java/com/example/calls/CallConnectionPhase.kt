package com.example.calls

/** Where a one-to-one call stands, from ringing through ICE to the end. */
enum class CallConnectionPhase {
    IDLE,
    OUTGOING_RINGING,
    INCOMING_RINGING,
    CONNECTING_ICE,
    CONNECTED,
    RECONNECTING,
    ENDED,
}
