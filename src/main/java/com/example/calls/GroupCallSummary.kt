/*
 * Holds one group call read from server JSON, with parse as the only path from a reply.
 */
package com.example.calls

import org.json.JSONObject

data class GroupCallSummary(
    val id: String,
    val chatId: String,
    val title: String,
    val creatorPhone: String,
    val creatorName: String,
    val isVideo: Boolean,
    val keyEpoch: Int,
    val startedAt: Long,
    val endedAt: Long,
) {
    /**
     * An absent endedAt also reads as 0, so such a call counts as active.
     */
    val active: Boolean get() = endedAt == 0L

    companion object {
        /**
         * id, chatId, keyEpoch and startedAt are required, and a missing one throws JSONException.
         * The other fields default to an empty string, false or 0.
         */
        fun parse(json: JSONObject) = GroupCallSummary(
            id = json.getString("id"),
            chatId = json.getString("chatId"),
            title = json.optString("title"),
            creatorPhone = json.optString("creatorPhone"),
            creatorName = json.optString("creatorName"),
            isVideo = json.optBoolean("isVideo"),
            keyEpoch = json.getInt("keyEpoch"),
            startedAt = json.getLong("startedAt"),
            endedAt = json.optLong("endedAt"),
        )
    }
}
