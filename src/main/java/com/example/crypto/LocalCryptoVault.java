/*
 * Keeps a device EC identity key pair and per-owner chat keys in SharedPreferences, each entry
 * encrypted with AES-GCM under one master key. read and write do the encryption.
 * loadOrCreateIdentity, loadChatKeys and saveChatKeys convert to and from JSON and base64 through
 * E2EECryptoEngine on either side of them. clearAllChatKeys deletes entries by name prefix without
 * decrypting. The master key is resolved lazily on the first read or write: the injected test key
 * if one was given, otherwise an Android Keystore key, which is created if absent. Checked
 * exceptions escape unchecked through rethrow.
 */
package com.example.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class LocalCryptoVault {
    public static final int $stable = 8;
    /**
     * Opened with mode 0, the private mode, so only this app can read the file.
     */
    private final SharedPreferences prefs;
    /**
     * When non-null, this key replaces the Keystore key, so the vault works without the Android
     * Keystore.
     */
    private final SecretKey testMaster;
    /**
     * Kotlin's default lazy is synchronized, so the master key is resolved at most once. If
     * resolution throws, nothing is cached and the next access tries again.
     */
    private final Lazy<SecretKey> master$delegate;

    public LocalCryptoVault(Context context, SecretKey secretKey) {
        this.testMaster = secretKey;
        this.prefs = context.getSharedPreferences("bloom_crypto_v4", 0);
        // resolveMaster declares checked exceptions that the lambda cannot, so they are caught
        // here and passed on unchanged through rethrow.
        this.master$delegate = LazyKt.lazy(() -> {
            try {
                return resolveMaster(this);
            } catch (Exception thrown) {
                throw rethrow(thrown);
            }
        });
    }

    /**
     * When the mask has bit 2 set, the caller left out secretKey and null is used, so the Keystore
     * key applies. For example, mask 2 gives null and mask 0 keeps the given key.
     */
    public LocalCryptoVault(Context context, SecretKey secretKey, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : secretKey);
    }

    public final KeyPair loadOrCreateIdentity() {
        try {
            String stored = read("device_identity");
            // A stored entry must decrypt and parse. A tampered entry, or one written under
            // another master key, throws instead of causing a new identity to be generated.
            if (stored != null) {
                JSONObject json = new JSONObject(stored);
                KeyFactory keyFactory = KeyFactory.getInstance("EC");
                E2EECryptoEngine engine = E2EECryptoEngine.INSTANCE;
                String publicEncoded = json.getString("public");
                // The public key is stored as X.509 encoded bytes and the private key as PKCS#8
                // encoded bytes, matching what getEncoded produces when saving.
                PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(engine.decodeBase64(publicEncoded)));
                String privateEncoded = json.getString("private");
                PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(engine.decodeBase64(privateEncoded)));
                return new KeyPair(publicKey, privateKey);
            }
            KeyPair candidate = E2EECryptoEngine.INSTANCE.generateEphemeralEcKeyPair();
            E2EECryptoEngine engine = E2EECryptoEngine.INSTANCE;
            byte[] publicBytes = candidate.getPublic().getEncoded();
            String publicEncoded = engine.encodeBase64(publicBytes);
            byte[] privateBytes = candidate.getPrivate().getEncoded();
            String json = new JSONObject().put("public", publicEncoded).put("private", engine.encodeBase64(privateBytes)).toString();
            // The pair is saved before it is returned, so later calls load this same identity. If
            // the write fails, it throws and the pair is not returned.
            write("device_identity", json);
            return candidate;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns chat id to slot index to key bytes. If the owner has no entry, "{}" is parsed and an
     * empty map is returned.
     */
    public final Map<String, Map<Integer, byte[]>> loadChatKeys(String ownerPublicKey) {
        try {
            String stored = read(ownerKey(ownerPublicKey));
            if (stored == null) {
                stored = "{}";
            }
            JSONObject root = new JSONObject(stored);
            Iterator<String> chatNames = root.keys();
            Sequence<String> chats = SequencesKt.asSequence(chatNames);
            Map<String, Map<Integer, byte[]>> result = new LinkedHashMap<>();
            for (Iterator chatIterator = chats.iterator(); chatIterator.hasNext();) {
                String chatId = (String) chatIterator.next();
                JSONObject chat = root.getJSONObject(chatId);
                Iterator<String> slotNames = chat.keys();
                Sequence<String> slots = SequencesKt.asSequence(slotNames);
                Map<Integer, byte[]> chatKeys = new LinkedHashMap<>();
                for (Iterator slotIterator = slots.iterator(); slotIterator.hasNext();) {
                    String slot = (String) slotIterator.next();
                    // Slot names are decimal integers written by saveChatKeys, so "3" becomes 3. A
                    // non-numeric name throws and aborts the whole load.
                    Integer index = Integer.valueOf(Integer.parseInt(slot));
                    E2EECryptoEngine engine = E2EECryptoEngine.INSTANCE;
                    String encoded = chat.getString(slot);
                    chatKeys.put(index, engine.decodeBase64(encoded));
                }
                result.put(chatId, chatKeys);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Preference key under which the chat keys of one owner are stored.
    private final String ownerKey(String ownerPublicKey) {
        E2EECryptoEngine engine = E2EECryptoEngine.INSTANCE;
        byte[] bytes = ownerPublicKey.getBytes(Charsets.UTF_8);
        // Owners are separated by a fingerprint of the key's UTF-8 bytes. The fixed prefix is what
        // clearAllChatKeys matches.
        return "roots_" + engine.fingerprint(bytes);
    }

    /**
     * Replaces the owner's whole entry with exactly this map, so any chat or slot left out of the
     * map is gone after the save.
     */
    public final void saveChatKeys(String ownerPublicKey, Map<String, ? extends Map<Integer, byte[]>> chats) {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, ? extends Map<Integer, byte[]>> entry : chats.entrySet()) {
                String chatId = entry.getKey();
                Map<Integer, byte[]> slots = entry.getValue();
                JSONObject chat = new JSONObject();
                for (Map.Entry<Integer, byte[]> slot : slots.entrySet()) {
                    // The integer slot index becomes its decimal string, for example 3 becomes
                    // "3", which loadChatKeys parses back.
                    chat.put(String.valueOf(slot.getKey().intValue()), E2EECryptoEngine.INSTANCE.encodeBase64(slot.getValue()));
                }
                root.put(chatId, chat);
            }
            String key = ownerKey(ownerPublicKey);
            String json = root.toString();
            write(key, json);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Removes the chat keys of every owner, matched by a case-sensitive prefix, and leaves the
     * device identity entry in place. No decryption is done, so the master key is not needed.
     * Names are collected first and then removed in one edit.
     */
    public final void clearAllChatKeys() {
        SharedPreferences.Editor editor = this.prefs.edit();
        ArrayList<String> chatKeyNames = new ArrayList<>();
        for (String name : this.prefs.getAll().keySet()) {
            if (StringsKt.startsWith(name, "roots_", false)) {
                chatKeyNames.add(name);
            }
        }
        for (String name : chatKeyNames) {
            editor.remove(name);
        }
        if (editor.commit()) {
            return;
        }
        // commit returns false when the change could not be written to storage.
        throw new IllegalStateException("Check failed.");
    }

    private final SecretKey getMaster() {
        return (SecretKey) this.master$delegate.getValue();
    }

    // Entry point used by the lazy initializer of the master key.
    public static SecretKey resolveMaster(LocalCryptoVault vault) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        return master_delegate$lambda$3(vault);
    }

    private static final SecretKey master_delegate$lambda$3(LocalCryptoVault vault) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        SecretKey testKey = vault.testMaster;
        if (testKey != null) {
            return testKey;
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore takes no input stream, so null just initializes it.
        keyStore.load(null);
        Key key = keyStore.getKey("bloom_v4_local_vault", null);
        // An entry under the alias that is not a secret key is treated as absent, and a new key is
        // generated under the same alias.
        SecretKey stored = key instanceof SecretKey ? (SecretKey) key : null;
        if (stored == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purposes 3 is encrypt (1) plus decrypt (2). A 256-bit AES key with GCM and no
            // padding matches the transformation used in read and write. The generator stores the
            // key in the Keystore under the alias, so later runs find it.
            keyGenerator.init(new KeyGenParameterSpec.Builder("bloom_v4_local_vault", 3).setKeySize(256).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
            stored = keyGenerator.generateKey();
        }
        return stored;
    }

    // Entries are stored as base64(iv):base64(ciphertext), with the entry name bound as AAD.
    private final String read(String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String stored = this.prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        // Limit 2 splits only at the first colon. Base64 contains no colon, so a well-formed entry
        // gives exactly two parts, and anything else fails below.
        List parts = StringsKt.split(stored, new char[]{':'}, false, 2);
        if (parts.size() == 2) {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is decrypt. The 128-bit tag length and the IV from the first part must match
            // what write produced.
            cipher.init(2, getMaster(), new GCMParameterSpec(128, E2EECryptoEngine.INSTANCE.decodeBase64((String) parts.get(0))));
            // Binding the entry name as AAD means a value copied under a different name fails the
            // GCM tag check and throws instead of decrypting.
            byte[] aad = ("bloom:v4:vault:" + key).getBytes(Charsets.UTF_8);
            cipher.updateAAD(aad);
            byte[] plain = cipher.doFinal(E2EECryptoEngine.INSTANCE.decodeBase64((String) parts.get(1)));
            return new String(plain, Charsets.UTF_8);
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    private final void write(String key, String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is encrypt. No IV is passed, so the cipher generates a fresh one for each write,
        // which is read back through getIV.
        cipher.init(1, getMaster());
        byte[] aad = ("bloom:v4:vault:" + key).getBytes(Charsets.UTF_8);
        cipher.updateAAD(aad);
        byte[] plain = value.getBytes(Charsets.UTF_8);
        byte[] encrypted = cipher.doFinal(plain);
        if (this.prefs.edit().putString(key, E2EECryptoEngine.INSTANCE.encodeBase64(cipher.getIV()) + ":" + E2EECryptoEngine.INSTANCE.encodeBase64(encrypted)).commit()) {
            return;
        }
        throw new IllegalStateException("Check failed.");
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable is thrown unchanged, whether
        // checked or not. The method never returns; callers write throw rethrow(...) only so that
        // the branch ends for Java's flow checks.
        throw (T) thrown;
    }
}
