package com.example.ui.screens

import com.example.network.RemoteUserPresence
import com.example.network.VerifiedUserAccount

/**
 * What a profile dialog shows of a person: the account (the server's copy when it has one), its
 * presence, and whether the server knows the account (null while that is not known yet).
 */
data class UserProfileDetails(
    val account: VerifiedUserAccount,
    val presence: RemoteUserPresence? = null,
    val isAvailable: Boolean? = null,
)
