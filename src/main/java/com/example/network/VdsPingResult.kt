/*
 * Holds one reachability check: status code, latency in milliseconds, message, and a user count
 * defaulting to zero.
 */
package com.example.network

data class VdsPingResult(
    val isReachable: Boolean,
    val statusCode: Int,
    val latencyMs: Long,
    val message: String,
    val registeredUsers: Int = 0
)
