/*
 * Exercises the one process-wide E2EECryptoEngine object under Robolectric: chat keys moving
 * between two device vaults, keys surviving a reconfigure, encrypted attachment files and voice
 * blobs, session fingerprints, and the failures expected from wrong keys, tampered data and
 * missing epochs. VaultDevice lets one process act as several devices. activate() restores that
 * device's saved preferences, configures the engine and sets its owner; leave() snapshots those
 * preferences. Every switch therefore pairs a leave on the current device with an activate on the
 * next. Keys are addressed by chat id and epoch, and ciphers carry their epoch, which
 * generationFromCipher and decryptAuthenticated read back.
 */
package com.example.crypto

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import javax.crypto.AEADBadTagException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class E2EECryptoEngineTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * An alias of the singleton object, not a new instance, so every call below acts on whichever
     * vault the last activate or configure installed.
     */
    private val engine = E2EECryptoEngine

    /**
     * Recreated and activated before every test, so unless a test switches devices, each key it
     * installs lands in this device's vault under its owner phone.
     */
    private lateinit var alice: VaultDevice

    @Before
    fun setUp() {
        alice = VaultDevice(context, "+77010000001")
        alice.activate()
    }

    @Test
    fun twoDevicesExchangeAChatKeyAndReadEachOthersMessages() {
        // Bob is created here but is only activated after alice has saved her preferences, because
        // activate clears the shared preferences before restoring bob's (still empty) ones.
        val bob = VaultDevice(context, "+77010000002")
        alice.leave()
        bob.activate()
        // Read while bob is active, so this is bob's device public key; leave() then keeps the
        // identity just generated, and the later activate restores the same one.
        val bobKey = engine.getDevicePublicKeyX509Base64()
        val bobDevice = engine.deviceId
        bob.leave()

        alice.activate()
        // The key must be installed before encrypt, which throws for an epoch the device doesn't
        // hold.
        val chatKey = engine.newChatKey()
        engine.installChatKey("chat-1", 1, chatKey)
        // The wrap is bound to chat id and epoch 1 as well as to bob's key; a different epoch
        // fails to unwrap.
        val wrapped = engine.wrapChatKey(chatKey, "chat-1", 1, bobKey)
        // getKeyGeneration returns the epoch alice holds for chat-1, which is 1 here.
        val fromAlice = engine.encrypt("Привет, Боб", "chat-1", engine.getKeyGeneration("chat-1"))
        val aliceDevice = engine.deviceId
        alice.leave()

        bob.activate()
        // Bob's restored preferences hold nothing for chat-1, so nothing of alice's vault remained
        // after the swap.
        assertFalse(engine.hasChatKey("chat-1"))
        // Passing the fingerprint of the original key makes unwrap check that the unwrapped key is
        // the announced one, and throw IllegalStateException otherwise.
        engine.installChatKeys("chat-1", mapOf(1 to engine.unwrapChatKey(wrapped, "chat-1", 1, engine.fingerprint(chatKey))))
        assertEquals(
            "Привет, Боб",
            engine.decrypt(fromAlice.cipherTextBase64, fromAlice.ivBase64, "chat-1", 1, fromAlice.keyFingerprint)
        )
        val reply = engine.encrypt("Привет, Алиса", "chat-1", 1)
        // Each vault generated its own device identity, so the two ids differ.
        assertNotEquals(aliceDevice, bobDevice)
        bob.leave()

        alice.activate()
        // No epoch is passed here; the engine takes epoch 1 from the cipher itself, and alice
        // still holds it from her restored vault.
        assertEquals("Привет, Алиса", engine.decryptAuthenticated(reply.cipherTextBase64, reply.ivBase64, "chat-1"))
    }

    @Test
    fun chatKeysStayWithTheirOwnerAcrossRestartUntilReset() {
        // Kept to show that a reconfigure and a key reset both leave the device identity
        // unchanged.
        val deviceId = engine.deviceId
        engine.installChatKey("chat-1", 1, engine.newChatKey())
        engine.installChatKey("chat-1", 2, engine.newChatKey())
        // Sealed under epoch 2, the newer of the two keys installed above.
        val envelope = engine.encrypt("hi", "chat-1", 2)

        // A restart reads identity and keys back from the vault.
        engine.configure(context, LocalCryptoVault(context, alice.master))
        // A freshly configured engine has no owner yet, so it reports no key for chat-1 even
        // though the vault holds them.
        assertFalse(engine.hasChatKey("chat-1"))
        engine.setOwner(alice.owner)
        assertEquals(deviceId, engine.deviceId)
        // Both epochs come back from the vault, not just the newest one.
        assertEquals(mapOf("chat-1" to setOf(1, 2)), engine.allChatEpochs())
        assertEquals("hi", engine.decryptAuthenticated(envelope.cipherTextBase64, envelope.ivBase64, "chat-1"))

        // Another account on the same device sees none of them.
        engine.setOwner("+77010000009")
        // Keys are filed per owner, so a chat with no key for this owner reports epoch 0.
        assertEquals(0, engine.getKeyGeneration("chat-1"))

        engine.setOwner(alice.owner)
        // keyChanges is read before the reset to show that the reset raises it, which lets
        // observers notice that keys were dropped.
        val changes = engine.keyChanges.value
        engine.resetAllConversationKeys()
        assertTrue(engine.keyChanges.value > changes)
        // The reset is persisted: after another configure the owner has no epochs left, but the
        // device id is the one recorded at the start.
        engine.configure(context, LocalCryptoVault(context, alice.master))
        engine.setOwner(alice.owner)
        assertTrue(engine.allChatEpochs().isEmpty())
        assertEquals(deviceId, engine.deviceId)
    }

    @Test
    fun attachmentFileEncryptedForUploadDecryptsFromTheDownloadedPayload() {
        engine.installChatKey("chat-1", 1, engine.newChatKey())
        val dir = context.filesDir
        // 200 000 bytes with a repeating pattern, (i * 31) cut to a byte, so a round trip that
        // shifted or dropped bytes would not compare equal.
        val source = File(dir, "photo.jpg").apply { writeBytes(ByteArray(200_000) { (it * 31).toByte() }) }
        val upload = File(dir, "a_1.upload")
        var lastWritten = -1L
        var size = -1L
        // The callback receives the bytes written so far and the full payload size; after
        // encryption the last value written equals the size, so the last call reports the whole
        // payload.
        val iv = engine.encryptFileToUpload(source, upload, "attachment:chat-1", onUploadStart = { _, written, payloadSize ->
            lastWritten = written
            size = payloadSize
        })
        assertEquals(size, lastWritten)
        // The uploader sends the payload after "<iv>\n"; the receiver stores just that payload.
        val header = iv.toByteArray(Charsets.UTF_8).size + 1
        assertEquals(header + size, upload.length())
        // Strips the header so this file holds the payload alone, as the receiver stores it.
        val downloaded = File(dir, "download.bin").apply { writeBytes(upload.readBytes().copyOfRange(header, upload.length().toInt())) }
        val output = File(dir, "out.jpg")
        // Offset 0 because the downloaded file has no header; the 1 000 000-byte limit is above
        // the 200 000-byte plain text.
        assertTrue(engine.decryptUploadToFile(downloaded, 0L, iv, "attachment:chat-1", output, 1_000_000L))
        assertArrayEquals(source.readBytes(), output.readBytes())
        // The epoch is read from the upload file itself, so the uploader can tell a pending file
        // made under an older key.
        assertEquals(1, engine.generationFromUploadFile(upload))

        // A plain text larger than the limit is refused.
        assertFalse(engine.decryptUploadToFile(downloaded, 0L, iv, "attachment:chat-1", output, 1_000L))

        // After a key rotation the pending upload is re-encrypted with the new epoch.
        engine.installChatKey("chat-1", 2, engine.newChatKey())
        val rotated = File(dir, "a_1_epoch_2.upload")
        // Returns the new iv, or null on failure, which the !! turns into a test failure.
        val newIv = engine.reencryptUploadFile(upload, rotated, "attachment:chat-1")!!
        assertEquals(2, engine.generationFromUploadFile(rotated))
        val again = File(dir, "again.jpg")
        // The rotated file keeps its "<iv>\n" header, so the offset skips it: the iv's character
        // count plus one for the newline.
        assertTrue(engine.decryptUploadToFile(rotated, newIv.length + 1L, newIv, "attachment:chat-1", again, 1_000_000L))
        assertArrayEquals(source.readBytes(), again.readBytes())
    }

    @Test
    fun voiceBlobAndItsPendingUploadFollowTheCurrentEpoch() {
        // Epoch 3 is the only key for the chat, so encryptBytes seals under it.
        engine.installChatKey("chat-1", 3, engine.newChatKey())
        val plain = ByteArray(5_000) { it.toByte() }
        // Both halves are strings, so they can be written to a text file as they are.
        val (nonce, cipher) = engine.encryptBytes(plain, "voice:chat-1")
        assertArrayEquals(plain, engine.decryptBytes(cipher, nonce, "voice:chat-1"))
        // Bound to its purpose: the same blob does not open as an attachment of the chat.
        assertEquals(0, engine.decryptBytes(cipher, nonce, "attachment:chat-1").size)

        // A pending voice upload is text with the cipher first and the nonce on the second line,
        // the reverse of the attachment header that puts the iv first.
        val pending = File(context.filesDir, "v_1.upload").apply { writeText("$cipher\n$nonce") }
        assertEquals(3, engine.generationFromUploadFile(pending))
        engine.installChatKey("chat-1", 4, engine.newChatKey())
        val moved = File(context.filesDir, "v_1_epoch_4.upload")
        // Re-encryption keeps that layout: the cipher comes first, and the returned nonce matches
        // the second line.
        val newNonce = engine.reencryptUploadFile(pending, moved, "voice:chat-1")
        assertEquals(4, engine.generationFromUploadFile(moved))
        val newCipher = moved.readText().substringBefore('\n')
        assertEquals(newNonce, moved.readText().substringAfter('\n'))
        assertArrayEquals(plain, engine.decryptBytes(newCipher, newNonce!!, "voice:chat-1"))
    }

    @Test
    fun sessionInfoIsTheSameForBothSidesOfAChatKeyAndMovesWithIt() {
        // The same raw key is installed on both sides, so the session values must depend only on
        // the key, not on the contact name passed in.
        val key = engine.newChatKey()
        engine.installChatKey("chat-1", 1, key)
        val mine = engine.getSessionInfo("chat-1", "Боб")
        // The peer holds the same key under its own contact name.
        engine.clearChatKeys("chat-1")
        engine.installChatKey("chat-1", 1, key)
        val theirs = engine.getSessionInfo("chat-1", "Алиса")
        assertEquals(mine.keyFingerprintHex, theirs.keyFingerprintHex)
        assertEquals(mine.safetyNumberBlocks, theirs.safetyNumberBlocks)
        assertEquals(mine.callEmojiFingerprint, theirs.callEmojiFingerprint)
        // The safety number is split into 12 blocks.
        assertEquals(12, mine.safetyNumberBlocks.size)

        // Installing a newer epoch moves the session info to it: generation 2 and a different
        // fingerprint.
        engine.installChatKey("chat-1", 2, engine.newChatKey())
        val rotated = engine.getSessionInfo("chat-1", "Боб")
        assertEquals(2, rotated.keyGeneration)
        assertNotEquals(mine.keyFingerprintHex, rotated.keyFingerprintHex)
    }

    @Test
    fun wrongKeysTamperedCiphersAndUnknownEpochsFail() {
        engine.installChatKey("chat-1", 1, engine.newChatKey())
        val envelope = engine.encrypt("secret", "chat-1", 1)
        // Reads the epoch from the cipher; input that doesn't parse, or null, yields null instead
        // of an exception.
        assertEquals(1, engine.generationFromCipher(envelope.cipherTextBase64))
        assertNull(engine.generationFromCipher("not a cipher"))
        assertNull(engine.generationFromCipher(null))

        // Tampered cipher text.
        val bytes = engine.decodeBase64(envelope.cipherTextBase64)
        // Flipping the lowest bit of the last byte, for example 0x10 to 0x11, makes the AEAD tag
        // check fail when decrypting.
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 1).toByte()
        assertThrows(AEADBadTagException::class.java) {
            engine.decryptAuthenticated(engine.encodeBase64(bytes), envelope.ivBase64, "chat-1")
        }
        // Another chat, and another key under the same chat and epoch.
        engine.installChatKey("chat-2", 1, engine.newChatKey())
        // Without a fingerprint the wrong key is only noticed when the tag check fails.
        assertThrows(AEADBadTagException::class.java) {
            engine.decrypt(envelope.cipherTextBase64, envelope.ivBase64, "chat-2", 1)
        }
        // With the envelope's fingerprint the mismatch is found before decrypting, as
        // IllegalStateException rather than a tag failure.
        assertThrows(IllegalStateException::class.java) {
            engine.decrypt(envelope.cipherTextBase64, envelope.ivBase64, "chat-2", 1, envelope.keyFingerprint)
        }
        // An epoch that this device doesn't hold.
        assertFalse(engine.hasChatKey("chat-1", 2))
        // A missing epoch fails as IllegalStateException for both decrypt and encrypt, not as a
        // crypto error.
        assertThrows(IllegalStateException::class.java) {
            engine.decrypt(envelope.cipherTextBase64, envelope.ivBase64, "chat-1", 2)
        }
        assertThrows(IllegalStateException::class.java) { engine.encrypt("x", "chat-1", 2) }

        // A key wrapped for one chat and epoch does not open under another, nor for another device.
        val raw = engine.newChatKey()
        // Wrapped to this device's own public key, so this device can unwrap it; no fingerprint is
        // given, so none is checked.
        val wrapped = engine.wrapChatKey(raw, "chat-1", 5, engine.getDevicePublicKeyX509Base64())
        assertArrayEquals(raw, engine.unwrapChatKey(wrapped, "chat-1", 5))
        // Same wrapped bytes, epoch 6 instead of 5: the chat and epoch are bound into the wrap, so
        // the tag check fails.
        assertThrows(AEADBadTagException::class.java) { engine.unwrapChatKey(wrapped, "chat-1", 6) }
        // A throwaway key pair whose private half this device doesn't hold; a key wrapped to its
        // public key can't be opened here.
        val stranger = engine.generateEphemeralEcKeyPair()
        val forStranger = engine.wrapChatKey(raw, "chat-1", 5, engine.encodeBase64(stranger.public.encoded))
        assertThrows(AEADBadTagException::class.java) { engine.unwrapChatKey(forStranger, "chat-1", 5) }
        // A key whose fingerprint is not the announced one is refused.
        assertThrows(IllegalStateException::class.java) {
            // Unwrapping itself succeeds; the refusal comes from comparing the key with a
            // fingerprint of an unrelated new key.
            engine.unwrapChatKey(wrapped, "chat-1", 5, engine.fingerprint(engine.newChatKey()))
        }
    }
}
