package com.example.calls

/** Audio output of a call; labelRu is the name shown in the route picker. */
enum class CallAudioRoute(val labelRu: String) {
    EARPIECE("Ухо"),
    SPEAKERPHONE("Динамик"),
    BLUETOOTH("Bluetooth"),
    WIRED_HEADSET("Наушники"),
}
