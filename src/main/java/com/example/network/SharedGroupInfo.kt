/*
 * Models a shared group parsed from server JSON, with its role-tagged members. fromJson builds it,
 * memberPhones and adminPhones are recomputed from members on each read, and canManage grants
 * rights to creatorPhone or any admin.
 */
package com.example.network

import org.json.JSONObject

data class SharedGroupInfo(
    val id: String,
    val title: String,
    val description: String,
    val creatorPhone: String,
    val membersCount: Int,
    val createdAt: Long,
    val revision: Int,
    val keyEpoch: Int,
    val avatarVersion: String,
    val members: List<GroupMember>
) {
    /**
     * Rebuilt from members on every access, so duplicate phones collapse into one entry.
     */
    val memberPhones: Set<String>
        get() = members.map { it.phone }.toSet()
    
    /**
     * The role must equal "admin" exactly, so a role of "Admin" does not count.
     */
    val adminPhones: Set<String>
        get() = members.filter { it.role == "admin" }.map { it.phone }.toSet()

    companion object {
        fun fromJson(json: JSONObject): SharedGroupInfo {
            // getString, getInt and getLong throw JSONException when a key is absent, while
            // optString falls back to an empty string (or "aurora_blue" for avatarKey), so only
            // description, avatarVersion, name, username and avatarKey may be missing.
            val membersJson = json.getJSONArray("members")
            return SharedGroupInfo(
                id = json.getString("id"),
                title = json.getString("title"),
                description = json.optString("description"),
                creatorPhone = json.getString("creatorPhone"),
                membersCount = json.getInt("membersCount"),
                createdAt = json.getLong("createdAt"),
                revision = json.getInt("revision"),
                keyEpoch = json.getInt("keyEpoch"),
                avatarVersion = json.optString("avatarVersion"),
                members = (0 until membersJson.length()).map { index ->
                    val memberJson = membersJson.getJSONObject(index)
                    GroupMember(
                        phone = memberJson.getString("phone"),
                        // Only the display name part of the server's user string is kept
                        name = BloomServerClient.parseServerUserDisplay(
                            memberJson.optString("name")
                        ).first,
                        username = memberJson.optString("username"),
                        avatarKey = memberJson.optString("avatarKey", "aurora_blue"),
                        role = memberJson.getString("role")
                    )
                }
            )
        }
    }

    /**
     * The creator can manage the group even without an admin entry in members.
     */
    fun canManage(phone: String): Boolean {
        return creatorPhone == phone || adminPhones.contains(phone)
    }
}
