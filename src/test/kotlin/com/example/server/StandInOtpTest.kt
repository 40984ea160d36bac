package com.example.server

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The OTP rule the app's sign-in rests on: the code the client sends must be the one the server
// generated for that e-mail (written to its log), and it works once. Over TLS, trusted through the
// JVM trust store the server sets up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the server needs none of the app
class StandInOtpTest {
    private val server = BloomStandInServer.start()
    private val client = OkHttpClient()

    @After
    fun stop() = server.stop()

    private fun post(path: String, body: JSONObject): Pair<Int, JSONObject> {
        val request = Request.Builder().url(server.restBaseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        return client.newCall(request).execute().use { it.code to JSONObject(it.body!!.string()) }
    }

    @Test
    fun codeMustMatchTheLoggedOneAndWorksOnce() {
        val email = "ann@example.org"
        val sent = post("/auth/register", JSONObject().put("name", "Ann").put("phone", "+79001234567")
            .put("email", email).put("password", "secret1").put("publicKeyHex", "ab"))
        assertTrue(sent.second.getBoolean("ok"))
        val code = server.latestOtp(email)!!
        val wrong = if (code == "000000") "000001" else "000000"

        val rejected = post("/auth/verify-otp", JSONObject().put("email", email).put("code", wrong))
        assertEquals(400, rejected.first)
        assertFalse(rejected.second.getBoolean("ok"))

        val verified = post("/auth/verify-otp", JSONObject().put("email", email).put("code", code))
        assertTrue(verified.second.getBoolean("ok"))
        assertNotEquals("", verified.second.getString("token"))
        assertEquals("+79001234567", verified.second.getJSONObject("user").getString("phone"))

        assertEquals(400, post("/auth/verify-otp", JSONObject().put("email", email).put("code", code)).first)

        // Signing in again sends a fresh code for the LOGIN purpose.
        assertTrue(post("/auth/login", JSONObject().put("identifier", email).put("password", "secret1")).second.getBoolean("ok"))
        assertEquals(2, server.otpLog().size)
        val login = post("/auth/verify-otp", JSONObject().put("email", email).put("code", server.latestOtp(email)))
        assertTrue(login.second.getBoolean("ok"))
    }
}
