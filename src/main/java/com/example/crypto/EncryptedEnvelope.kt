/*
 * Immutable encrypted-message record with binary parts held as text; the protocol version defaults
 * when omitted.
 */
package com.example.crypto

data class EncryptedEnvelope(
    val cipherTextBase64: String,
    val ivBase64: String,
    val keyFingerprint: String,
    val authTagHex: String,
    val protocolVersion: String = "Bloom-E2EE-v4"
)
