/*
 * Bundles the ICE servers, a flag for TURN being configured on the server, and a TTL defaulting to
 * 86400 seconds (one day).
 */
package com.example.network

data class WebRtcTurnCredentialsResponse(
    val iceServers: List<WebRtcIceServerConfig>,
    val turnConfiguredOnServer: Boolean,
    val ttlSeconds: Int = 86400
)
