package com.example.server

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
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
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64

// Rules of the app's protocol that live in the stand-in server, over TLS trusted through the JVM
// trust store the server sets up: the OTP the client sends must be the one generated for that
// e-mail (written to the log) and works once; the first epoch-1 chat key wins (409 for the later
// one) and reaches the peer's device under the id the crypto engine derives from its key.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the server needs none of the app
class StandInProtocolTest {
    private val server = BloomStandInServer.start()
    private val client = OkHttpClient()

    @After
    fun stop() = server.stop()

    private fun call(path: String, body: JSONObject? = null, token: String = ""): Pair<Int, JSONObject> {
        val request = Request.Builder().url(server.restBaseUrl() + path)
        if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
        if (body != null) request.post(body.toString().toRequestBody("application/json".toMediaType()))
        return client.newCall(request.build()).execute().use { it.code to JSONObject(it.body!!.string()) }
    }

    private fun register(email: String, phone: String): JSONObject {
        assertTrue(call("/auth/register", JSONObject().put("name", "N").put("phone", phone).put("email", email)
            .put("password", "secret1").put("publicKeyHex", "ab")).second.getBoolean("ok"))
        return call("/auth/verify-otp", JSONObject().put("email", email).put("code", server.latestOtp(email))).second
    }

    @Test
    fun codeMustMatchTheLoggedOneAndWorksOnce() {
        val email = "ann@example.org"
        call("/auth/register", JSONObject().put("name", "Ann").put("phone", "+79001234567")
            .put("email", email).put("password", "secret1").put("publicKeyHex", "ab"))
        val code = server.latestOtp(email)!!
        val wrong = if (code == "000000") "000001" else "000000"

        val rejected = call("/auth/verify-otp", JSONObject().put("email", email).put("code", wrong))
        assertEquals(400, rejected.first)
        assertFalse(rejected.second.getBoolean("ok"))

        val verified = call("/auth/verify-otp", JSONObject().put("email", email).put("code", code)).second
        assertTrue(verified.getBoolean("ok"))
        assertNotEquals("", verified.getString("token"))
        assertEquals("+79001234567", verified.getJSONObject("user").getString("phone"))
        assertEquals(400, call("/auth/verify-otp", JSONObject().put("email", email).put("code", code)).first)

        // Signing in sends a fresh code for the LOGIN purpose.
        assertTrue(call("/auth/login", JSONObject().put("identifier", email).put("password", "secret1")).second.getBoolean("ok"))
        assertEquals(2, server.otpLog().size)
        assertTrue(call("/auth/verify-otp", JSONObject().put("email", email).put("code", server.latestOtp(email))).second.getBoolean("ok"))
    }

    @Test
    fun firstChatKeyWinsAndReachesThePeerDevice() {
        val a = register("a@example.org", "+79000000001").getString("token")
        val b = register("b@example.org", "+79000000002").getString("token")
        val keyB = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public.encoded
        val deviceB = MessageDigest.getInstance("SHA-256").digest(keyB).joinToString("") { "%02x".format(it) }
        call("/crypto/identity", JSONObject().put("publicKeyX509", Base64.getEncoder().encodeToString(byteArrayOf(1, 2))), a)
        call("/crypto/identity", JSONObject().put("publicKeyX509", Base64.getEncoder().encodeToString(keyB)), b)
        call("/chats/upsert", JSONObject().put("ownerPhone", "+79000000001").put("chatId", "chat_ab")
            .put("peerPhone", "+79000000002").put("isGroup", false), a)

        val devices = call("/crypto/state?chatId=chat_ab", token = a).second.getJSONArray("devices")
        assertEquals(deviceB, (0 until devices.length()).map { devices.getJSONObject(it) }
            .single { it.getString("phone") == "+79000000002" }.getString("deviceId"))
        fun keys(wrapped: String) = JSONObject().put("chatId", "chat_ab").put("expectedEpoch", 0).put("fingerprint", wrapped)
            .put("packages", JSONArray().put(JSONObject().put("epoch", 1).put("recipientPhone", "+79000000002")
                .put("recipientDeviceId", deviceB).put("senderPublicKeyX509", "AQI=").put("ivBase64", "iv")
                .put("wrappedKeyBase64", wrapped)))
        assertEquals(1, call("/crypto/keys", keys("first"), a).second.getInt("epoch"))
        assertEquals(409, call("/crypto/keys", keys("second"), b).first)

        val state = call("/crypto/state?chatId=chat_ab&deviceId=$deviceB", token = b).second
        assertEquals(1, state.getInt("epoch"))
        assertEquals("first", state.getJSONArray("keys").getJSONObject(0).getString("wrappedKeyBase64"))
    }
}
