package com.example.crypto

import android.content.Context
import android.net.Uri
import com.example.data.BloomRepository
import com.example.media.BloomAvatarManager
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import com.example.network.GroupDraft
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject

class BloomCryptoCoordinator(
    private val context: Context,
    private val repository: BloomRepository,
    private val ownerPhone: () -> String,
    private val baseUrl: () -> String
) {
    /**
     * Held in the companion object, so one lock is shared by every instance of this class.
     */
    private companion object { val mutex: Mutex = Mutex() }
    private val prefs = context.getSharedPreferences("bloom_protocol_v4", Context.MODE_PRIVATE)
    private val _readyOwner = MutableStateFlow("")
    val readyOwner: StateFlow<String> = _readyOwner.asStateFlow()
    private val _chatRecovery = MutableStateFlow<Set<String>>(emptySet())
    val chatRecovery: StateFlow<Set<String>> = _chatRecovery.asStateFlow()
    private val _otherOwnDevicesCount = MutableStateFlow(0)
    val otherOwnDevicesCount: StateFlow<Int> = _otherOwnDevicesCount.asStateFlow()

    private val recoveryRequestedAt = mutableMapOf<String, Long>()
    private var checkedBase = ""
    private var checkedAt = 0L

    private suspend fun addAvatar(json: JSONObject, draft: GroupDraft) {
        when {
            // Removal takes precedence over a new URI. When neither is set, the key is left out.
            draft.removeAvatar -> json.put("avatarBase64", "")
            draft.avatarUri != null -> json.put(
                "avatarBase64",
                BloomAvatarManager.prepareGroupAvatar(
                    context,
                    Uri.parse(draft.avatarUri)
                )
            )
        }
    }

    // Uploads a fresh key for the next epoch; a 409 or 403 from the server means the advance was rejected.
    private suspend fun advanceChatEpochLocked(chatId: String, json: JSONObject): Boolean {
        val owner = owner()
        val epoch = json.getInt("epoch")
        if (epoch <= 0) return false
        // A key already held for the current epoch counts as success, and nothing is uploaded.
        if (E2EECryptoEngine.hasChatKey(chatId, epoch)) return true
        // An epoch listed as unrecoverable is never advanced from.
        if (intSet(json.optJSONArray("unrecoverableEpochs")).contains(epoch)) return false
        val nextEpoch = epoch + 1
        val chatKey = E2EECryptoEngine.newChatKey()
        try {
            // Each device entry is reparsed into a new object, so the caller's JSON is not
            // modified. For epoch 3, every package targets epoch 4.
            val devices = array(json.getJSONArray("devices")).map { JSONObject(it.toString()).put("epoch", nextEpoch) }
            val request = JSONObject()
                .put("chatId", chatId)
                .put("expectedEpoch", epoch)
                .put("deviceId", E2EECryptoEngine.deviceId)
                .put("advanceEpoch", true)
                .put("fingerprint", E2EECryptoEngine.fingerprint(chatKey))
                .put("packages", packages(chatId, mapOf(nextEpoch to chatKey), devices))
            val response = BloomServerClient.securePost(baseUrl(), "crypto/keys", request)
            // If the account changed while the request was in flight, this throws before the key
            // is installed.
            assertOwner(owner)
            // The key is installed only when the server confirms the new epoch.
            if (response.optInt("epoch") != nextEpoch) return false
            E2EECryptoEngine.installChatKey(chatId, nextEpoch, chatKey)
            return true
        } catch (error: BloomApiException) {
            // Any status other than these two propagates to the caller.
            if (error.status != 409 && error.status != 403) throw error
            return false
        } finally { chatKey.fill(0) }
    }

    private fun array(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }

    private fun assertOwner(expected: String) {
        check(owner() == expected) { "Аккаунт был изменён" }
    }

}
