/*
 * Result of OTP verification: user defaults to null, token and error to empty.
 */
package com.example.network

data class OtpVerifyResponse(
    val ok: Boolean,
    val user: VerifiedUserAccount? = null,
    val token: String = "",
    val error: String = "",
)
