package com.example.network

import org.json.JSONObject
import unnamed.up3
import unnamed.wf2

/**
 * Returns the first candidate server's result as active users, deletion-only emails and
 * deletion-only usernames. If no server succeeds, all three are empty.
 */
internal suspend fun fetchDirectoryState(restBaseUrl: String): Triple<List<VerifiedUserAccount>, Set<String>, Set<String>> {
    return BloomServerClient.candidateBaseUrls(restBaseUrl).firstNotNullOfOrNull { baseUrl ->
        val responseBody = try {
            val requestBuilder = wf2(15)
            requestBuilder.W("$baseUrl/groups")
            requestBuilder.C()
            val request = requestBuilder.w()
            up3(BloomServerClient.httpClient, request, false).f()
        } catch (e: Exception) {
            return@firstNotNullOfOrNull null
        }

        // Any failure while reading this server falls through to the next candidate.
        try {
            responseBody.use { response ->
                if (!response.f()) return@firstNotNullOfOrNull null

                // A response without a groups array counts as a valid empty directory and stops
                // the search. A failed status or a parse error moves on to the next server
                // instead.
                val groups = JSONObject(response.e0?.R().orEmpty()).optJSONArray("groups")
                    ?: return@firstNotNullOfOrNull Triple(
                        emptyList<VerifiedUserAccount>(),
                        emptySet<String>(),
                        emptySet<String>()
                    )
                val verifiedUsers = mutableListOf<VerifiedUserAccount>()
                val liveEmails = linkedSetOf<String>()
                val liveUsernames = linkedSetOf<String>()
                val deletedEmails = linkedSetOf<String>()
                val deletedUsernames = linkedSetOf<String>()

                for (index in 0 until groups.length()) {
                    val group = groups.getJSONObject(index)
                    val id = group.optString("id")
                    val description = group.optString("description")
                    // Only groups with an uprof_ id are profiles. That prefix is removed to form
                    // the account id.
                    if (!id.startsWith("uprof_")) continue

                    when {
                        description.startsWith("bloom_profile|") -> {
                            val fields = description.parseDescriptionMap()
                            val username = BloomServerClient.normalizeUsername(fields["handle"].orEmpty())
                            val name = fields["name"].orEmpty().ifBlank { group.optString("title") }
                            val email = fields["email"].orEmpty().lowercase()
                            val avatar = fields["avatar"].orEmpty().ifBlank { "aurora_blue" }
                            val publicKey = fields["pk"].orEmpty()
                            // The phone comes from the group creator. When that normalizes to
                            // blank, it is derived from the email.
                            val phone = BloomServerClient.normalizeKzRuPhone(group.optString("creatorPhone"))
                                .ifBlank { BloomServerClient.deriveVdsRoutingPhoneForEmail(email) }
                            // Profiles without a handle are dropped completely, so their email is
                            // not recorded as live either.
                            if (username.isBlank()) continue
                            liveUsernames += username.lowercase()
                            if (email.isNotBlank()) liveEmails += email
                            verifiedUsers.add(
                                VerifiedUserAccount(
                                    id.removePrefix("uprof_"),
                                    name,
                                    phone,
                                    email,
                                    username,
                                    avatar,
                                    publicKey
                                )
                            )
                        }
                        description.startsWith("bloom_profile_deleted|") -> {
                            val fields = description.parseDescriptionMap()
                            val username = BloomServerClient.normalizeUsername(fields["handle"].orEmpty()).lowercase()
                            val email = fields["email"].orEmpty().trim().lowercase()
                            if (username.isNotBlank()) deletedUsernames += username
                            if (email.isNotBlank()) deletedEmails += email
                        }
                    }
                }

                // Deletion markers only count for emails and usernames without a live profile.
                deletedEmails.removeAll(liveEmails)
                deletedUsernames.removeAll(liveUsernames)
                val activeUsers = verifiedUsers.filterNot { user ->
                    (user.email.isNotBlank() && user.email.lowercase() in deletedEmails) ||
                        (user.username.isNotBlank() && user.username.lowercase() in deletedUsernames)
                }
                Triple(activeUsers, deletedEmails, deletedUsernames)
            }
        } catch (e: Exception) {
            null
        }
    } ?: Triple(emptyList(), emptySet(), emptySet())
}

/**
 * Drops the tag before the first pipe, then reads key=value segments, so values cannot contain a
 * pipe. For example, "bloom_profile|handle=ann|name=A=B" gives handle=ann and name=A=B. A later
 * duplicate key overwrites an earlier one.
 */
private fun String.parseDescriptionMap(): Map<String, String> {
    return split("|")
        .drop(1)
        .mapNotNull { segment ->
            val separator = segment.indexOf('=')
            // Catches both a missing '=' (-1) and an empty key (0).
            if (separator <= 0) return@mapNotNull null
            segment.substring(0, separator) to segment.substring(separator + 1)
        }
        .toMap()
}
