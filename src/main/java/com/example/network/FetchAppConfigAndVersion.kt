package com.example.network

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Returns the first usable response across the candidate base URLs, or null if none works.
 */
suspend fun fetchAppConfigAndVersion(restBaseUrl: String): RemoteConfigAndUpdateResponse? {
    return withContext(Dispatchers.IO) {
        for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
            try {
                val req = Request.Builder().url("$baseUrl/app/config").get().build()
                BloomServerClient.httpClient.newCall(req).execute().use { response ->
                    if (!response.isSuccessful) return@use null
                    // This is recorded as soon as the reply is 2xx, before the body is parsed. A
                    // reply that then has ok=false or bad JSON still sets it.
                    BloomServerClient.preferredWorkingBaseUrl = baseUrl
                    val bodyStr = response.body?.string().orEmpty()
                    // A body that is not a JSON object throws here, and the catch moves on to the
                    // next URL.
                    val json = JSONObject(bodyStr)
                    if (!json.optBoolean("ok", false)) return@use null

                    // A missing section becomes an empty object, so every field below takes its
                    // default.
                    val configJson = json.optJSONObject("config") ?: JSONObject()
                    val updateJson = json.optJSONObject("update") ?: JSONObject()

                    // Server sizes are clamped; for example, maxFileSizeMb 0 becomes 1 and 5000
                    // becomes 2048.
                    val config = RemoteAppConfig(
                        maxFileSizeMb = configJson.optInt("maxFileSizeMb", 512).coerceIn(1, 2048),
                        maxPhotoSourceMb = configJson.optInt("maxPhotoSourceMb", 64).coerceIn(1, 512),
                        voiceTranscriptionEnabled = configJson.optBoolean("voiceTranscriptionEnabled", true),
                        videoNotesEnabled = configJson.optBoolean("videoNotesEnabled", true),
                        groupCallsEnabled = configJson.optBoolean("groupCallsEnabled", true),
                        gifsEnabled = configJson.optBoolean("gifsEnabled", true),
                        maintenanceMode = configJson.optBoolean("maintenanceMode", false),
                        maintenanceMessage = configJson.optString("maintenanceMessage", ""),
                        announcementEnabled = configJson.optBoolean("announcementEnabled", false),
                        announcementText = configJson.optString("announcementText", ""),
                        announcementType = configJson.optString("announcementType", "info"),
                        updatedAt = configJson.optLong("updatedAt", 0L),
                    )

                    // Without an "update" object this yields enabled=false and versionCode 0.
                    val update = RemoteOtaRelease(
                        enabled = updateJson.optBoolean("enabled", false),
                        versionCode = updateJson.optInt("versionCode", 0),
                        versionName = updateJson.optString("versionName", ""),
                        minRequiredVersionCode = updateJson.optInt("minRequiredVersionCode", 1),
                        mandatory = updateJson.optBoolean("mandatory", false),
                        apkUrl = updateJson.optString("apkUrl", ""),
                        sha256 = updateJson.optString("sha256", ""),
                        fileSize = updateJson.optLong("fileSize", 0L),
                        changelog = updateJson.optString("changelog", ""),
                        publishedAt = updateJson.optLong("publishedAt", 0L),
                    )

                    return@use RemoteConfigAndUpdateResponse(ok = true, config = config, update = update)
                }?.let { return@withContext it }
            } catch (e: Exception) {
                // Try the next base URL.
            }
        }
        null
    }
}
