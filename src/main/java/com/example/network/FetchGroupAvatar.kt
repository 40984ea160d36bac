package com.example.network

import java.io.ByteArrayOutputStream
import java.net.URLEncoder

import okhttp3.Request

suspend fun fetchGroupAvatar(
    restBaseUrl: String,
    groupId: String
): ByteArray {
    // Only the first candidate base URL is used; a failed response or network error is thrown to
    // the caller, not retried.
    val baseUrl = BloomServerClient.candidateBaseUrls(restBaseUrl).first()
    val encodedId = URLEncoder.encode(groupId, "UTF-8")
    val request = Request.Builder()
        .url("$baseUrl/groups/avatar?id=$encodedId")
        .get()
        .build()
    BloomServerClient.httpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw IllegalStateException("Не удалось загрузить фото группы")
        }
        // Avatars larger than 256 KiB are rejected
        val maxBytes = 262144
        val output = ByteArrayOutputStream()
        response.body!!.byteStream().use { input ->
            val buffer = ByteArray(8 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                // The check runs before writing, so a body of exactly 262144 bytes is accepted and
                // any larger body throws.
                if (output.size() + read > maxBytes) {
                    throw IllegalArgumentException("Фото слишком большое")
                }
                output.write(buffer, 0, read)
            }
        }
        return output.toByteArray()
    }
}
