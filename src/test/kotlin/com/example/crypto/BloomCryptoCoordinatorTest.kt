package com.example.crypto

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.TestEnv
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import com.example.server.BloomStandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Chat keys between devices through the coordinator and the stand-in server's key directory on
// loopback. One process plays every device: a device is its vault (swapped in the engine's
// preferences) and its server session.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomCryptoCoordinatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BloomStandInServer.start()
    private val repository = BloomRepository(BloomDatabase.getInstance(context).bloomDao())
    private val engine = E2EECryptoEngine
    private val chatId = "chat_a_b"

    @After
    fun tearDown() {
        BloomServerClient.clearAuthToken()
        server.stop()
        TestEnv.closeDatabase()
    }

    private inner class Device(val phone: String, val token: String) {
        private val vault = VaultDevice(context, phone)
        val coordinator = BloomCryptoCoordinator(context, repository, { phone }, { server.restBaseUrl() })

        fun <T> run(block: suspend Device.() -> T): T {
            vault.activate()
            BloomServerClient.setAuthToken(token)
            return try {
                runBlocking { block() }
            } finally {
                vault.leave()
            }
        }

        fun phase() = coordinator.chatRecovery.value[chatId]?.phase
    }

    private fun signIn(phone: String, email: String): String = runBlocking {
        BloomServerClient.clearAuthToken()
        val sent = BloomServerClient.requestRegisterOtp(context, server.restBaseUrl(), "User", phone, email, "secret1", "ab")
        if (!sent.ok) {
            assertTrue(sent.error, BloomServerClient.requestLoginOtp(context, server.restBaseUrl(), email, "secret1").ok)
        }
        val verified = BloomServerClient.verifyEmailOtp(context, server.restBaseUrl(), email, server.latestOtp(email))
        assertTrue(verified.error, verified.ok)
        verified.token
    }

    @Test
    fun aChatKeyReachesThePeersDeviceWhenTheHolderSyncs() {
        val bob = Device("+77010000002", signIn("+77010000002", "bob@mail.example"))
        val alice = Device("+77010000001", signIn("+77010000001", "alice@mail.example"))

        // Bob opens the chat first and makes its first key.
        val fromBob = bob.run {
            assertTrue(coordinator.syncChat(chatId))
            engine.encrypt("Привет", chatId, engine.getKeyGeneration(chatId))
        }
        assertEquals(ChatRecoveryPhase.READY, bob.phase())

        // Alice joins after it: her device has no key yet and waits for one.
        alice.run {
            assertFalse(coordinator.syncChat(chatId))
            assertFalse(engine.hasChatKey(chatId))
        }
        assertEquals(ChatRecoveryPhase.RESTORING, alice.phase())
        assertFalse(alice.coordinator.chatRecovery.value.getValue(chatId).canSend)

        // Bob's device sends her the key it holds; then she reads what he wrote.
        bob.run { coordinator.syncKnownChats() }
        alice.run {
            assertTrue(coordinator.syncChat(chatId))
            assertEquals("Привет", engine.decryptAuthenticated(fromBob.cipherTextBase64, fromBob.ivBase64, chatId))
        }
        assertEquals(ChatRecoveryPhase.READY, alice.phase())
        assertTrue(alice.coordinator.chatRecovery.value.getValue(chatId).canSend)
    }

    @Test
    fun anEpochNoLiveDeviceHoldsIsResetToANewOne() {
        val email = "bob@mail.example"
        val oldDevice = Device("+77010000002", signIn("+77010000002", email))
        oldDevice.run { assertTrue(coordinator.syncChat(chatId)) }

        // A new device of the same account: the old one still holds epoch 1, so it waits for it.
        val newDevice = Device("+77010000002", signIn("+77010000002", email))
        newDevice.run {
            assertFalse(coordinator.syncChat(chatId))
            assertEquals(1, coordinator.otherOwnDevicesCount.value)
        }
        assertEquals(ChatRecoveryPhase.RESTORING, newDevice.phase())

        // With the old device revoked nobody holds epoch 1: the chat moves on to epoch 2.
        newDevice.run {
            assertEquals(1, coordinator.revokeOtherOwnDevices())
            assertEquals(2, engine.getKeyGeneration(chatId))
            assertFalse(engine.hasChatKey(chatId, 1))
            assertEquals(0, coordinator.otherOwnDevicesCount.value)
        }
        assertEquals(ChatRecoveryPhase.READY, newDevice.phase())
    }
}
