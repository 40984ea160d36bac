package com.example.network

import unnamed.nt2
import unnamed.up3
import unnamed.wf2

internal suspend fun BloomServerClient.logoutFromServer(restBaseUrl: String): Boolean {
    // Without a token no request is sent and the result is false.
    val hasToken = BloomServerClient.activeAuthToken.isNotBlank()
    var serverConfirmed = false

    if (hasToken) {
        for (base in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
            val response = try {
                val request = wf2(15).apply {
                    W("$base/auth/logout")
                    L("POST", nt2.t("{}", BloomServerClient.jsonMediaType))
                }.w()

                up3(BloomServerClient.httpClient, request, false).f()
            } catch (e: Exception) {
                continue
            }

            try {
                response.use {
                    if (it.f()) {
                        serverConfirmed = true
                    }
                }
            } catch (e: Exception) {
                continue
            }

            if (serverConfirmed) {
                break
            }
        }
    }

    // The local token is cleared whether or not any server confirmed the logout.
    BloomServerClient.clearAuthToken()
    // True only when some base URL passed the response check.
    return serverConfirmed
}
