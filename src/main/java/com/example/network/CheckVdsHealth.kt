package com.example.network

import unnamed.up3
import unnamed.wf2

suspend fun BloomServerClient.checkVdsHealth(restBaseUrl: String): VdsPingResult {
        // Latency is timed from before the first candidate, so it includes time spent on bases
        // that failed.
        val startTime = System.currentTimeMillis()
        candidateBaseUrls(restBaseUrl).forEach { base ->
            val healthUrl = if (base.endsWith("/health")) base else "$base/health"
            try {
                val request = wf2(15)
                    .apply {
                        W(healthUrl)
                        C()
                        p("Accept", "application/json")
                        p("X-Bloom-Protocol", "E2EE-v2")
                    }
                    .w()
                up3(httpClient, request, false).f().use { response ->
                    val latency = System.currentTimeMillis() - startTime
                    if (response.f()) {
                        // The base that answered is recorded in preferredWorkingBaseUrl.
                        preferredWorkingBaseUrl = base
                        return VdsPingResult(
                            isOnline = true,
                            statusCode = response.b0,
                            latencyMs = latency,
                            serverMessage = "Сервер api.app.example онлайн ($latency мс)",
                            0,
                        )
                    }
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }

        // This is reached only when every candidate threw or failed. A statusCode of 0 marks that
        // there was no reply.
        val latency = System.currentTimeMillis() - startTime
        return VdsPingResult(
            isOnline = false,
            statusCode = 0,
            latencyMs = latency,
            serverMessage = "Не удалось связаться с api.app.example. Проверьте интернет-соединение.",
        )
    }
