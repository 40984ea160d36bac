package com.example.crypto

import android.content.Context
import io.livekit.android.e2ee.BaseKeyProvider
import io.livekit.android.e2ee.KeyProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FilterOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Device identity (EC P-256 pair kept in [LocalCryptoVault]), chat keys by epoch (one 256-bit key per
 * chat and epoch, stored per owner) and AES-GCM encryption of messages, byte blobs and upload files.
 *
 * Every cipher text starts with a 6-byte header: 'B', protocol 4 and the key epoch (big-endian int),
 * so the epoch can be read from the cipher. Message and blob keys are derived from the chat key with
 * HKDF-SHA256 for their purpose ("message:<chatId>", "attachment:<chatId>", "voice:<chatId>"); the
 * purpose and the header are bound as AAD. Chat keys travel to other devices wrapped with ECDH
 * (ephemeral sender key, recipient device key) + HKDF + AES-GCM.
 */
object E2EECryptoEngine {
    private const val PROTOCOL_VERSION: Byte = 4
    private const val HEADER_BYTES = 6
    private const val IV_BYTES = 12
    private const val TAG_BYTES = 16
    private const val IV_BASE64_CHARS = 16
    private const val FILE_BLOCK = 64 * 1024

    private val random = SecureRandom()
    private val lock = Any()
    @Volatile private var vault: LocalCryptoVault? = null
    @Volatile private var identity: KeyPair? = null
    private var owner = ""
    private val keys = LinkedHashMap<String, MutableMap<Int, ByteArray>>()
    private val derived = DerivedKeyCache()

    private val _keyChanges = MutableStateFlow(0L)
    /** Moves on every change of the held chat keys. */
    val keyChanges: StateFlow<Long> = _keyChanges.asStateFlow()

    /** Opens the vault and loads (or creates) the device identity; later calls keep the first one. */
    fun configure(context: Context, vault: LocalCryptoVault? = null) {
        synchronized(lock) {
            if (vault == null && this.vault != null) return
            val first = this.vault == null
            val store = vault ?: LocalCryptoVault(context.applicationContext, null)
            identity = store.loadOrCreateIdentity()
            this.vault = store
            if (first && owner.isNotBlank()) {
                loadStoredKeysLocked(store)
                saveLocked()
                _keyChanges.value++
                return
            }
            owner = ""
            dropKeysLocked()
            _keyChanges.value++
        }
    }

    /** Configures the engine off the main thread at start. */
    fun scheduleStartupInit(context: Context) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch { configure(appContext) }
    }

    /** SHA-256 of the device's X.509 public key, lower-case hex. */
    val deviceId: String
        get() = fingerprint(identity().public.encoded)

    fun getDevicePublicKeyHex(): String = hex(identity().public.encoded)

    fun getDevicePublicKeyX509Base64(): String = encodeBase64(identity().public.encoded)

    /** SHA-256, lower-case hex. */
    fun fingerprint(bytes: ByteArray): String = hex(MessageDigest.getInstance("SHA-256").digest(bytes))

    fun generateEphemeralEcKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"), random)
        return generator.generateKeyPair()
    }

    fun encodeBase64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    fun decodeBase64(value: String): ByteArray = Base64.getDecoder().decode(value)

    /** Chat keys are kept per signed-in owner; a new owner loads that owner's stored keys. */
    fun setOwner(owner: String) {
        synchronized(lock) {
            if (owner == this.owner) return
            dropKeysLocked()
            this.owner = owner
            val store = vault
            if (owner.isNotBlank() && store != null) loadStoredKeysLocked(store)
            _keyChanges.value++
        }
    }

    /** Adds the owner's stored chat keys; a key already held for an epoch stays. */
    private fun loadStoredKeysLocked(store: LocalCryptoVault) {
        store.loadChatKeys(owner).forEach { (chatId, epochs) ->
            val held = keys.getOrPut(chatId) { LinkedHashMap() }
            epochs.forEach { (epoch, key) -> if (!held.containsKey(epoch)) held[epoch] = key }
        }
    }

    fun newChatKey(): ByteArray = ByteArray(32).also { random.nextBytes(it) }

    fun installChatKey(chatId: String, epoch: Int, key: ByteArray) {
        installChatKeys(chatId, mapOf(epoch to key))
    }

    /** Stores copies: callers wipe their arrays afterwards. */
    fun installChatKeys(chatId: String, chatKeys: Map<Int, ByteArray>) {
        if (chatKeys.isEmpty()) return
        synchronized(lock) {
            val held = keys.getOrPut(chatId) { LinkedHashMap() }
            chatKeys.forEach { (epoch, key) ->
                require(epoch > 0 && key.size == 32) { "Неверный ключ чата" }
                held.put(epoch, key.copyOf())?.let { it.fill(0); clearDerivedLocked() }
            }
            saveLocked()
        }
    }

    /** Copies of the held keys of a chat by epoch. */
    fun chatKeys(chatId: String): Map<Int, ByteArray> = synchronized(lock) {
        keys[chatId].orEmpty().mapValues { it.value.copyOf() }
    }

    /** Without an epoch: whether any key of the chat is held. */
    fun hasChatKey(chatId: String, epoch: Int? = null): Boolean = synchronized(lock) {
        val held = keys[chatId] ?: return false
        if (epoch == null) held.isNotEmpty() else held.containsKey(epoch)
    }

    /** Highest epoch held for the chat, 0 when none. */
    fun getKeyGeneration(chatId: String): Int = synchronized(lock) {
        keys[chatId]?.keys?.maxOrNull() ?: 0
    }

    fun allChatEpochs(): Map<String, Set<Int>> = synchronized(lock) {
        keys.filterValues { it.isNotEmpty() }.mapValues { it.value.keys.toSet() }
    }

    fun clearChatKeys(chatId: String) {
        synchronized(lock) {
            keys.remove(chatId)?.values?.forEach { it.fill(0) }
            clearDerivedLocked()
            saveLocked()
        }
    }

    /** Drops every chat key of every owner on this device; the device identity stays. */
    fun resetAllConversationKeys() {
        synchronized(lock) {
            vault?.clearAllChatKeys()
            dropKeysLocked()
            _keyChanges.value++
        }
    }

    fun wrapChatKey(rawKey: ByteArray, chatId: String, epoch: Int, recipientPublicKeyX509: String): WrappedChatKey {
        val recipient = publicKey(recipientPublicKeyX509)
        val ephemeral = generateEphemeralEcKeyPair()
        val wrapKey = wrappingKey(ephemeral, recipient, chatId, epoch)
        val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(wrapKey, "AES"), GCMParameterSpec(TAG_BYTES * 8, iv))
        cipher.updateAAD(wrapLabel(chatId, epoch))
        wrapKey.fill(0)
        return WrappedChatKey(encodeBase64(ephemeral.public.encoded), encodeBase64(iv), encodeBase64(cipher.doFinal(rawKey)))
    }

    /** Opens a key wrapped for this device; a wrong device, chat or epoch fails authentication. */
    fun unwrapChatKey(wrapped: WrappedChatKey, chatId: String, epoch: Int, expectedFingerprint: String? = null): ByteArray {
        val wrapKey = wrappingKey(identity(), publicKey(wrapped.senderPublicKeyX509), chatId, epoch)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(wrapKey, "AES"), GCMParameterSpec(TAG_BYTES * 8, decodeBase64(wrapped.ivBase64)))
        cipher.updateAAD(wrapLabel(chatId, epoch))
        wrapKey.fill(0)
        val key = cipher.doFinal(decodeBase64(wrapped.wrappedKeyBase64))
        if (!expectedFingerprint.isNullOrBlank() && fingerprint(key) != expectedFingerprint) {
            key.fill(0)
            error("Отпечаток ключа не совпадает")
        }
        return key
    }

    /** Encrypts a message with the chat key of [keyGeneration]. */
    fun encrypt(plainText: String, chatId: String, keyGeneration: Int): EncryptedEnvelope {
        val chatKey = chatKey(chatId, keyGeneration)
        val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
        val sealed = seal("message:$chatId", chatId, keyGeneration, iv, plainText.toByteArray(Charsets.UTF_8))
        return EncryptedEnvelope(
            cipherTextBase64 = encodeBase64(sealed),
            ivBase64 = encodeBase64(iv),
            keyFingerprint = fingerprint(chatKey).also { chatKey.fill(0) },
            authTagHex = hex(sealed.copyOfRange(sealed.size - TAG_BYTES, sealed.size))
        )
    }

    /** Decrypts with the key of [keyGeneration]; a key fingerprint, when given, must match it. */
    fun decrypt(
        cipherTextBase64: String,
        ivBase64: String,
        chatId: String,
        keyGeneration: Int,
        expectedCipherFingerprint: String? = null
    ): String {
        if (!expectedCipherFingerprint.isNullOrBlank()) {
            val chatKey = chatKey(chatId, keyGeneration)
            val matches = fingerprint(chatKey) == expectedCipherFingerprint
            chatKey.fill(0)
            check(matches) { "Сообщение зашифровано другим ключом" }
        }
        val plain = open("message:$chatId", chatId, keyGeneration, decodeBase64(ivBase64), decodeBase64(cipherTextBase64))
        return String(plain, Charsets.UTF_8)
    }

    /** Decrypts with the epoch written in the cipher; throws when authentication fails. */
    fun decryptAuthenticated(cipherTextBase64: String, ivBase64: String, chatId: String): String {
        val generation = generationFromCipher(cipherTextBase64) ?: error("Неизвестный формат сообщения")
        return decrypt(cipherTextBase64, ivBase64, chatId, generation)
    }

    /** Key epoch written in a cipher, or null when the text is not a cipher of this protocol. */
    fun generationFromCipher(cipherTextBase64: String?): Int? {
        if (cipherTextBase64 == null || cipherTextBase64.length < 8) return null
        val header = runCatching { decodeBase64(cipherTextBase64.substring(0, 8)) }.getOrNull() ?: return null
        return epochFromHeader(header)
    }

    /**
     * Encrypts a blob for "<kind>:<chatId>" with the chat's current key: (nonce, cipher) in Base64.
     */
    fun encryptBytes(plain: ByteArray, purpose: String): Pair<String, String> {
        val chatId = purpose.substringAfter(':')
        val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
        val sealed = seal(purpose, chatId, currentGeneration(chatId), iv, plain)
        return encodeBase64(iv) to encodeBase64(sealed)
    }

    /** Opens a blob of [encryptBytes]; empty when it can't be opened. */
    fun decryptBytes(cipherBase64: String, ivBase64: String, purpose: String): ByteArray = runCatching {
        val sealed = decodeBase64(cipherBase64)
        val epoch = epochFromHeader(sealed) ?: error("Неизвестный формат")
        open(purpose, purpose.substringAfter(':'), epoch, decodeBase64(ivBase64), sealed)
    }.getOrDefault(ByteArray(0))

    /**
     * Writes "<iv>\n" and then the Base64 cipher of [source] to [target] (the upload layout). After
     * each block, [onUploadStart] gets the IV, the payload bytes written so far and the payload size.
     * Returns the IV.
     */
    fun encryptFileToUpload(
        source: File,
        target: File,
        purpose: String,
        onUploadStart: (String, Long, Long) -> Unit = { _, _, _ -> },
        shouldContinue: () -> Unit = {}
    ): String {
        val chatId = purpose.substringAfter(':')
        val epoch = currentGeneration(chatId)
        val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
        val ivBase64 = encodeBase64(iv)
        val cipher = sealingCipher(purpose, chatId, epoch, iv)
        val header = header(epoch)
        val sealedSize = HEADER_BYTES + source.length() + TAG_BYTES
        val payloadSize = (sealedSize + 2) / 3 * 4
        FileOutputStream(target).use { file ->
            file.write((ivBase64 + "\n").toByteArray(Charsets.UTF_8))
            val counter = CountingStream(file)
            val payload = Base64.getEncoder().wrap(counter)
            payload.write(header)
            FileInputStream(source).use { input ->
                val buffer = ByteArray(FILE_BLOCK)
                while (true) {
                    shouldContinue()
                    val read = input.read(buffer)
                    if (read < 0) break
                    cipher.update(buffer, 0, read)?.let { payload.write(it) }
                    counter.flush()
                    onUploadStart(ivBase64, counter.count, payloadSize)
                }
            }
            payload.write(cipher.doFinal())
            payload.close()
            onUploadStart(ivBase64, counter.count, payloadSize)
        }
        return ivBase64
    }

    /**
     * Decrypts the Base64 cipher that starts at [offset] of [source] into [target]. False when it
     * fails authentication or the plain text exceeds [maxBytes].
     */
    fun decryptUploadToFile(
        source: File,
        offset: Long,
        ivBase64: String,
        purpose: String,
        target: File,
        maxBytes: Long,
        shouldContinue: () -> Unit = {}
    ): Boolean {
        FileInputStream(source).use { file ->
            var skipped = 0L
            while (skipped < offset) {
                val step = file.skip(offset - skipped)
                if (step <= 0) return false
                skipped += step
            }
            val payload = Base64.getDecoder().wrap(file)
            val header = readFully(payload, HEADER_BYTES)
            val epoch = epochFromHeader(header) ?: return false
            val chatId = purpose.substringAfter(':')
            if (!hasChatKey(chatId, epoch)) return false
            val cipher = openingCipher(purpose, chatId, epoch, decodeBase64(ivBase64))
            var written = 0L
            FileOutputStream(target).use { output ->
                val buffer = ByteArray(FILE_BLOCK)
                while (true) {
                    shouldContinue()
                    val read = payload.read(buffer)
                    if (read < 0) break
                    val plain = cipher.update(buffer, 0, read) ?: continue
                    written += plain.size
                    if (written > maxBytes) return false
                    output.write(plain)
                }
                val last = try {
                    cipher.doFinal()
                } catch (_: AEADBadTagException) {
                    return false
                }
                written += last.size
                if (written > maxBytes) return false
                output.write(last)
            }
            return true
        }
    }

    /** Key epoch of a pending upload file: "<iv>\n<cipher>" (attachments) or "<cipher>\n<nonce>" (voice). */
    fun generationFromUploadFile(file: File): Int? {
        val start = runCatching {
            FileInputStream(file).use { readFully(it, IV_BASE64_CHARS + 1 + 8) }
        }.getOrNull() ?: return null
        val text = String(start, Charsets.ISO_8859_1)
        val cipherStart = if (ivLine(text)) IV_BASE64_CHARS + 1 else 0
        if (text.length < cipherStart + 8) return null
        return generationFromCipher(text.substring(cipherStart, cipherStart + 8))
    }

    /**
     * Re-encrypts a pending upload file with the chat's current key, in the layout it had. Returns
     * the new IV, or null when the source can't be opened.
     */
    fun reencryptUploadFile(source: File, target: File, purpose: String): String? {
        val start = runCatching { FileInputStream(source).use { readFully(it, IV_BASE64_CHARS + 1) } }.getOrNull() ?: return null
        val text = String(start, Charsets.ISO_8859_1)
        if (ivLine(text)) {
            val plainFile = File(target.parentFile, "${target.name}.plain")
            try {
                if (!decryptUploadToFile(source, (IV_BASE64_CHARS + 1).toLong(), text.substring(0, IV_BASE64_CHARS), purpose, plainFile, Long.MAX_VALUE)) return null
                return encryptFileToUpload(plainFile, target, purpose)
            } finally {
                plainFile.delete()
            }
        }
        val content = source.readText(Charsets.UTF_8)
        val newline = content.indexOf('\n')
        if (newline <= 0) return null
        val plain = decryptBytes(content.substring(0, newline), content.substring(newline + 1), purpose)
        if (plain.isEmpty()) return null
        val (nonce, cipher) = encryptBytes(plain, purpose)
        plain.fill(0)
        target.writeText("$cipher\n$nonce", Charsets.UTF_8)
        return nonce
    }

    /** LiveKit frame key for one group call, derived from the chat key of [epoch]. */
    fun groupCallKey(chatId: String, epoch: Int, callId: String): KeyProvider {
        val key = derivedKey("groupcall:$callId", chatId, epoch)
        return BaseKeyProvider().apply { setSharedKey(encodeBase64(key)) }.also { key.fill(0) }
    }

    /**
     * What both sides of a chat can compare: all of it comes from the chat id and the current chat
     * key, so the peer with the same key sees the same numbers and emoji.
     */
    fun getSessionInfo(chatId: String, contactName: String): E2EESessionInfo {
        val generation = getKeyGeneration(chatId)
        val chatKey = if (generation > 0) chatKey(chatId, generation) else ByteArray(0)
        val digest = MessageDigest.getInstance("SHA-256").apply {
            update("bloom:v4:session:$chatId:$generation".toByteArray(Charsets.UTF_8))
            update(chatKey)
        }.digest()
        chatKey.fill(0)
        val unsigned = digest.map { it.toInt() and 0xff }
        val blocks = (0 until 12).map { "%05d".format((unsigned[it * 2] shl 8 or unsigned[it * 2 + 1]) % 100000) }
        val grid = unsigned.take(16).map { it and 0x0f }
        val emoji = unsigned.takeLast(4).map { SESSION_EMOJI[it % SESSION_EMOJI.size] }
        val preview = identity?.let { hex(it.public.encoded).takeLast(32).chunked(4).joinToString(" ") }.orEmpty()
        return E2EESessionInfo(chatId, contactName, hex(digest), blocks, grid, emoji, generation, preview)
    }

    private val SESSION_EMOJI = listOf(
        "🐶", "🐱", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🐔", "🐧", "🐦", "🦉",
        "🐢", "🐙", "🦋", "🐝", "🌵", "🌲", "🌻", "🍀", "🍎", "🍋", "🍇", "🍓", "🚀", "⚓", "🔔", "🎈"
    )

    private fun identity(): KeyPair = identity ?: error("Шифрование ещё не готово")

    private fun currentGeneration(chatId: String): Int =
        getKeyGeneration(chatId).takeIf { it > 0 } ?: error("Нет ключа чата")

    private fun chatKey(chatId: String, epoch: Int): ByteArray = synchronized(lock) {
        keys[chatId]?.get(epoch)?.copyOf() ?: error("Нет ключа чата для версии $epoch")
    }

    private fun derivedKey(purpose: String, chatId: String, epoch: Int): ByteArray = synchronized(lock) {
        val name = "$chatId\u0000$purpose\u0000$epoch"
        derived[name]?.copyOf() ?: run {
            val chatKey = chatKey(chatId, epoch)
            val key = hkdf(chatKey, "bloom:v4:$chatId:$epoch".toByteArray(Charsets.UTF_8), "bloom:v4:$purpose".toByteArray(Charsets.UTF_8))
            chatKey.fill(0)
            derived[name] = key
            key.copyOf()
        }
    }

    private fun sealingCipher(purpose: String, chatId: String, epoch: Int, iv: ByteArray): Cipher =
        gcm(Cipher.ENCRYPT_MODE, purpose, chatId, epoch, iv)

    private fun openingCipher(purpose: String, chatId: String, epoch: Int, iv: ByteArray): Cipher =
        gcm(Cipher.DECRYPT_MODE, purpose, chatId, epoch, iv)

    private fun gcm(mode: Int, purpose: String, chatId: String, epoch: Int, iv: ByteArray): Cipher {
        val key = derivedKey(purpose, chatId, epoch)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BYTES * 8, iv))
        key.fill(0)
        cipher.updateAAD(purpose.toByteArray(Charsets.UTF_8) + header(epoch))
        return cipher
    }

    // header || AES-GCM(cipher || tag)
    private fun seal(purpose: String, chatId: String, epoch: Int, iv: ByteArray, plain: ByteArray): ByteArray =
        header(epoch) + sealingCipher(purpose, chatId, epoch, iv).doFinal(plain)

    private fun open(purpose: String, chatId: String, epoch: Int, iv: ByteArray, sealed: ByteArray): ByteArray {
        require(sealed.size >= HEADER_BYTES + TAG_BYTES) { "Повреждённый шифротекст" }
        return openingCipher(purpose, chatId, epoch, iv).doFinal(sealed, HEADER_BYTES, sealed.size - HEADER_BYTES)
    }

    private fun header(epoch: Int): ByteArray = byteArrayOf(
        'B'.code.toByte(), PROTOCOL_VERSION,
        (epoch ushr 24).toByte(), (epoch ushr 16).toByte(), (epoch ushr 8).toByte(), epoch.toByte()
    )

    private fun epochFromHeader(bytes: ByteArray): Int? {
        if (bytes.size < HEADER_BYTES || bytes[0] != 'B'.code.toByte() || bytes[1] != PROTOCOL_VERSION) return null
        val epoch = (bytes[2].toInt() and 0xff shl 24) or (bytes[3].toInt() and 0xff shl 16) or
            (bytes[4].toInt() and 0xff shl 8) or (bytes[5].toInt() and 0xff)
        return epoch.takeIf { it > 0 }
    }

    private fun wrapLabel(chatId: String, epoch: Int) = "bloom:v4:wrap:$chatId:$epoch".toByteArray(Charsets.UTF_8)

    private fun wrappingKey(own: KeyPair, other: PublicKey, chatId: String, epoch: Int): ByteArray {
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(own.private)
        agreement.doPhase(other, true)
        val secret = agreement.generateSecret()
        return hkdf(secret, "bloom:v4:wrap".toByteArray(Charsets.UTF_8), wrapLabel(chatId, epoch)).also { secret.fill(0) }
    }

    private fun publicKey(x509Base64: String): PublicKey =
        KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(decodeBase64(x509Base64)))

    // HKDF-SHA256 (RFC 5869) with one output block of 32 bytes.
    private fun hkdf(input: ByteArray, salt: ByteArray, info: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(salt, "HmacSHA256"))
        val prk = mac.doFinal(input)
        mac.init(SecretKeySpec(prk, "HmacSHA256"))
        prk.fill(0)
        mac.update(info)
        mac.update(1.toByte())
        return mac.doFinal()
    }

    private fun ivLine(start: String): Boolean =
        start.length > IV_BASE64_CHARS && start[IV_BASE64_CHARS] == '\n' && start.indexOf('\n') == IV_BASE64_CHARS

    private fun readFully(input: InputStream, count: Int): ByteArray {
        val bytes = ByteArray(count)
        var offset = 0
        while (offset < count) {
            val read = input.read(bytes, offset, count - offset)
            if (read < 0) break
            offset += read
        }
        return bytes.copyOf(offset)
    }

    private fun saveLocked() {
        _keyChanges.value++
        val store = vault ?: return
        if (owner.isNotBlank()) store.saveChatKeys(owner, keys)
    }

    private fun clearDerivedLocked() {
        derived.values.forEach { it.fill(0) }
        derived.clear()
    }

    private fun dropKeysLocked() {
        keys.values.forEach { epochs -> epochs.values.forEach { it.fill(0) } }
        keys.clear()
        clearDerivedLocked()
    }

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    private class CountingStream(output: OutputStream) : FilterOutputStream(output) {
        var count = 0L

        override fun write(b: Int) {
            out.write(b)
            count++
        }

        override fun write(b: ByteArray, off: Int, len: Int) {
            out.write(b, off, len)
            count += len
        }
    }
}
