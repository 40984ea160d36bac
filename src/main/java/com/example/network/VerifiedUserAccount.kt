/*
 * Immutable account record; username, public key and phone hash default to empty strings, and
 * avatarKey defaults to "aurora_blue".
 */
package com.example.network

data class VerifiedUserAccount(
    val id: String,
    val name: String,
    val phone: String,
    val email: String,
    val username: String = "",
    val avatarKey: String = "aurora_blue",
    val publicKeyHex: String = "",
    val phoneHash: String = ""
)
