package com.example.crypto

import android.content.Context
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * One device in a test that plays several: its vault master key and, while another device runs,
 * its stored vault. The engine is one per process, so switching devices swaps the vault's
 * preferences and configures the engine again.
 */
internal class VaultDevice(private val context: Context, val owner: String) {
    val master: SecretKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    private var stored: Map<String, String> = emptyMap()
    private val prefs get() = context.getSharedPreferences("bloom_crypto_v4", Context.MODE_PRIVATE)

    fun activate() {
        val editor = prefs.edit().clear()
        stored.forEach { (name, value) -> editor.putString(name, value) }
        editor.commit()
        E2EECryptoEngine.configure(context, LocalCryptoVault(context, master))
        E2EECryptoEngine.setOwner(owner)
    }

    fun leave() {
        stored = prefs.all.mapValues { it.value as String }
    }
}
