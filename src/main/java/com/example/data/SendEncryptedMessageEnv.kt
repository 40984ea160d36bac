/*
 * Encrypts a payload for a chat at a given key generation through the crypto engine and returns
 * the resulting envelope.
 */
package com.example.data

import com.example.crypto.E2EECryptoEngine
import com.example.crypto.EncryptedEnvelope

class SendEncryptedMessageEnv(
    private val payloadToEncrypt: String,
    private val chatId: String,
    private val keyGen: Int
) {
    suspend fun run(): EncryptedEnvelope = E2EECryptoEngine.encrypt(
        payloadToEncrypt,
        chatId,
        keyGen
    )
}
