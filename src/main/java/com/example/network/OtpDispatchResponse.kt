/*
 * Result of an OTP dispatch request: only ok must be given, and every other field defaults to
 * empty, false or null.
 */
package com.example.network

data class OtpDispatchResponse(
    val ok: Boolean,
    val email: String = "",
    val phone: String = "",
    val name: String = "",
    val purpose: String = "",
    val smtpDelivered: Boolean = false,
    val smtpDetail: String = "",
    val message: String = "",
    val token: String = "",
    val user: VerifiedUserAccount? = null,
    val error: String = "",
)
