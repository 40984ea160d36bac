package com.example.ui

import com.example.network.BloomServerClient

/** Returns [uid] only while its normalized phone form equals [unlock], else an empty string. */
internal suspend fun matchingIdentityUid(
    uid: String,
    unlock: String,
): String =
        if (BloomServerClient.normalizeKzRuPhone(uid) == unlock) {
            // On a match uid is returned unchanged, not its normalized form.
            uid
        } else {
            ""
        }
