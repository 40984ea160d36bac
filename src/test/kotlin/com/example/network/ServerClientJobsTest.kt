/*
 * Runs BloomServerClient's account, directory, message and GIF jobs against a TLS server on
 * loopback, started once from the companion object. BloomServerClient is a shared object whose
 * auth token and preferred base URL persist between calls, so each test first signs out and clears
 * the preferred base. Account flows confirm an email code that the test reads back with
 * server.latestOtp. A setting may list several comma-separated bases.
 */
package com.example.network

import android.app.Application
import com.example.server.BloomStandInServer
import java.net.ServerSocket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The client's account and service jobs end to end against the stand-in server on loopback
 * (TLS, trusted through the JVM trust store it sets up). The app's server setting is the only
 * address the client is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerClientJobsTest {
    private val client = BloomServerClient
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Reading base starts the server on first use.
     */
    private val base: String get() = server.restBaseUrl()

    /**
     * Without this, a token or preferred base left by an earlier test would change which base is
     * tried and whether calls are signed in.
     */
    @Before
    fun signedOut() {
        client.clearAuthToken()
        client.preferredWorkingBaseUrl = null
    }

    /**
     * Registers and verifies with the code the server last issued for the email, leaving the
     * client signed in; the token is returned for calls that need it.
     */
    private fun register(email: String, password: String): String = runBlocking {
        val sent = client.requestRegisterOtp(app, base, "Ann", "", email, password, "ab")
        assertTrue(sent.error, sent.ok)
        val verified = client.verifyEmailOtp(app, base, email, server.latestOtp(email))
        assertTrue(verified.error, verified.ok)
        verified.token
    }

    @Test
    fun healthAndConfigFallBackToTheNextBaseOfTheSetting() = runBlocking {
        // A base that refuses connections comes first in the setting; the next one answers.
        val dead = ServerSocket(0).use { "https://127.0.0.1:${it.localPort}/v1" }
        // The socket is closed as soon as its port is read, so connecting to dead is refused.
        val setting = "$dead, $base"
        val health = client.checkVdsHealth(setting)
        assertTrue(health.message, health.isReachable)
        assertEquals(200, health.statusCode)
        // The base that answered becomes preferred, and candidateBaseUrls then lists it ahead of
        // the dead one.
        assertEquals(base, client.preferredWorkingBaseUrl)
        assertEquals(listOf(base, dead), client.candidateBaseUrls(setting))

        val config = client.fetchAppConfigAndVersion(setting)!!
        assertTrue(config.ok)

        // With the dead base alone there is nothing to fall back to.
        assertFalse(client.checkVdsHealth(dead).isReachable)
    }

    @Test
    fun aClientErrorEndsAnAccountCallWhileTheHealthProbeMovesOn() = runBlocking {
        // The first base answers every path with 404; the second is the real one.
        val setting = "${base.removeSuffix("/v1")}/elsewhere, $base"
        val email = "first.base@mail.example"
        // A 4xx on an account call ends it at that base; the second base is never asked, so no
        // code is issued for the email.
        val refused = client.requestRegisterOtp(app, setting, "First", "", email, "secret1", "ab")
        assertFalse(refused.ok)
        assertEquals("Неизвестный запрос", refused.error)
        assertEquals(null, server.latestOtp(email))

        // The health probe skips the 404 base and records the real one as preferred.
        assertTrue(client.checkVdsHealth(setting).isReachable)
        assertEquals(base, client.preferredWorkingBaseUrl)
    }

    @Test
    fun registrationSendsVerifiesAndResendsTheEmailCode() = runBlocking {
        val email = "reg.user@mail.example"
        assertEquals(true to null, client.checkEmailAvailability(base, email))
        // The shape check answers locally.
        assertFalse(client.checkEmailAvailability(base, "not-an-email").first)

        // A true result and null reason mean the address is free.
        val sent = client.requestRegisterOtp(app, base, "Reg", "", email, "secret1", "ab")
        assertTrue(sent.error, sent.ok)
        assertEquals("REGISTER", sent.purpose)
        // A resend is accepted before verification, and latestOtp then reads the newest code.
        assertTrue(client.resendEmailOtp(app, base, email).ok)
        val code = server.latestOtp(email)

        // A wrong code is a 4xx: the server's words come back at once.
        val wrong = if (code == "000000") "000001" else "000000"
        // The wrong code is picked to differ from the issued one, whatever that is.
        val rejected = client.verifyEmailOtp(app, base, email, wrong)
        assertFalse(rejected.ok)
        assertEquals("Неверный код подтверждения", rejected.error)
        // A failed verification leaves the client without a token.
        assertEquals("", client.authToken)

        // Spaces and upper case in the email, and spaces around the code, are accepted.
        val verified = client.verifyEmailOtp(app, base, " ${email.uppercase()} ", " $code ")
        assertTrue(verified.error, verified.ok)
        assertEquals(email, verified.user!!.email)
        assertEquals(verified.token, client.authToken)
        // Once verified, the address is no longer available.
        assertFalse(client.checkEmailAvailability(base, email).first)

        // A 4xx on registration (the address is taken now) is a failure with the server's reason.
        val again = client.requestRegisterOtp(app, base, "Reg", "", email, "secret1", "ab")
        // Registering the same address again fails with the server's reason.
        assertFalse(again.ok)
        assertEquals("Этот Email уже зарегистрирован", again.error)
    }

    @Test
    fun loginAndPasswordRecoveryGoThroughTheEmailCode() = runBlocking {
        val email = "login.user@mail.example"
        register(email, "secret1")
        // Registration signs in, so the token is cleared to test login from scratch.
        client.clearAuthToken()

        val badPassword = client.requestLoginOtp(app, base, email, "wrong-pass")
        assertFalse(badPassword.ok)
        assertEquals("Неверный пароль", badPassword.error)

        val login = client.requestLoginOtp(app, base, " ${email.uppercase()} ", "secret1")
        assertTrue(login.error, login.ok)
        assertEquals("LOGIN", login.purpose)
        assertTrue(client.verifyEmailOtp(app, base, email, server.latestOtp(email)).ok)
        // Logout clears the local token.
        assertTrue(client.logoutFromServer(base))
        assertEquals("", client.authToken)

        // Recovery carries the new password, which takes effect only after the code is verified;
        // the old password then fails and the new one works.
        val recovery = client.requestPasswordRecoveryOtp(app, base, email, "newsecret", "ab")
        assertTrue(recovery.error, recovery.ok)
        assertEquals("RECOVERY", recovery.purpose)
        assertTrue(client.verifyEmailOtp(app, base, email, server.latestOtp(email)).ok)
        assertFalse(client.requestLoginOtp(app, base, email, "secret1").ok)
        assertTrue(client.requestLoginOtp(app, base, email, "newsecret").ok)

        // Recovery for an unknown account fails.
        val unknown = client.requestPasswordRecoveryOtp(app, base, "@nobody_here", "newsecret", "ab")
        assertFalse(unknown.ok)
    }

    @Test
    fun aPublishedLoginIsTakenForOthersButFreeForItsOwner() = runBlocking {
        val email = "handle.owner@mail.example"
        register(email, "secret1")
        // The phone used for routing is derived from the email and published with the profile.
        val phone = client.deriveVdsRoutingPhoneForEmail(email)
        assertTrue(client.publishUserProfileToServer(base, "@Owner_One", "Owner One", email, phone, "aurora_blue", "ab"))

        // The check ignores case and a leading @, and a login is free for the email that owns it
        // but taken for any other email.
        assertEquals(true to null, client.checkUsernameAvailability(base, "owner_one", email))
        val taken = client.checkUsernameAvailability(base, "@owner_one", "other@mail.example")
        assertFalse(taken.first)
        // Local rules answer before the server is asked.
        assertEquals(false to "Логин должен содержать от 4 до 32 символов", client.checkUsernameAvailability(base, "ab", email))

        // The directory stores the login in lower case with its @.
        val profile = client.fetchDirectoryProfiles(base).first { it.email == email }
        assertEquals("@owner_one", profile.username)
        assertEquals("Owner One", profile.name)
        assertEquals(phone, profile.phone)
    }

    @Test
    fun deletingTheAccountLeavesATombstoneAndEndsTheLogin() = runBlocking {
        val email = "leaving.user@mail.example"
        val token = register(email, "secret1")
        val phone = client.deriveVdsRoutingPhoneForEmail(email)
        assertTrue(client.publishUserProfileToServer(base, "@leaving", "Leaving", email, phone, "aurora_blue", "ab"))

        // After deletion the profile leaves the directory, the email is free again and the old
        // password no longer logs in.
        assertTrue(client.deleteUserAccount(base, "@leaving", email, phone, token))
        assertTrue(client.fetchDirectoryProfiles(base).none { it.email == email })
        assertEquals(true to null, client.checkEmailAvailability(base, email))
        assertFalse(client.requestLoginOtp(app, base, email, "secret1").ok)
    }

    @Test
    fun theMessageSyncSocketWakesTheRecipientOfARelayedMessage() = runBlocking {
        val sender = "+77010000001"
        val recipient = "+77010000002"
        // Completed by the socket callbacks; each wait is bounded by a ten-second timeout.
        val subscribed = CompletableDeferred<Boolean>()
        val sync = CompletableDeferred<JSONObject>()
        val socket = client.openMessageSyncWebSocket(
            serverWebSocketUrl = server.wsUrl(),
            userPhone = recipient,
            callback = { event -> if (event.optString("type") == "SYNC") sync.complete(event) },
            onSubscribed = { open -> if (open) subscribed.complete(true) },
        )
        try {
            // The relay is sent only after the subscription is open, so the SYNC event cannot be
            // missed.
            assertTrue(withTimeout(10_000) { subscribed.await() })
            assertTrue(
                client.relayEncryptedEnvelope(
                    base, 7L, "cm-7", "chat_sync", "Sender", sender, recipient,
                    "Y2lwaGVy", "aXY=", "00", "fp", "NONE", 0, 1_000L,
                ),
            )
            // The SYNC event names the chat, and a fetch then returns the relayed message with its
            // sender.
            assertEquals("chat_sync", withTimeout(10_000) { sync.await() }.optString("chatId"))
            val fetched = client.fetchEncryptedMessages(base, "chat_sync", recipient)
            assertEquals(listOf("cm-7"), fetched.map { it.clientMessageId })
            assertEquals(sender, fetched.single().senderPhone)
        } finally {
            // Code 1000 is the WebSocket normal closure; finally closes the socket even when an
            // assertion fails.
            socket.close(1000, null)
        }
    }

    @Test
    fun aRefusedGifDownloadCarriesItsStatus() = runBlocking {
        // The send action tells a gone GIF (403/404/410) from other failures by this status.
        val refused = runCatching { GifkaRepository(base).download(app, "abcdefghijk1") }.exceptionOrNull()
        // The server does not know this id, so the download fails with a GifkaException carrying
        // status 404.
        assertEquals(404, (refused as GifkaException).status)
    }

    companion object {
        // Started from the first test, inside Robolectric's environment, and kept for the class.
        private var started: BloomStandInServer? = null
        /**
         * Created lazily on first access from within a test and reused by every test in the class;
         * stopServer stops it once after the last test, and only if it was started.
         */
        private val server: BloomStandInServer
            get() = started ?: BloomStandInServer.start().also { started = it }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            started?.stop()
        }
    }
}
