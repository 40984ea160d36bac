/*
 * One ICE server entry: its URLs, plus an optional username and credential that default to empty.
 */
package com.example.network

data class WebRtcIceServerConfig(
    val urls: List<String>,
    val username: String = "",
    val credential: String = ""
)
