package com.example.crypto

import android.content.Context
import android.content.SharedPreferences
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// Bootstraps the device's crypto state against the server and fetches the
// list of devices for a set of phone numbers. Members used here and declared elsewhere:
//   private fun array(jsonArray: JSONArray): List<JSONObject>
//   private fun assertOwner(owner: String)
//   private fun installationId(): String
//   private fun owner(): String
class BloomCryptoCoordinator(
    private val context: Context,
    private val repository: BloomRepository,
    private val baseUrl: () -> String,
    private val prefs: SharedPreferences,
    private val _readyOwner: MutableStateFlow<String?>,
    private val _chatRecovery: MutableStateFlow<Any?>,
    private val _otherOwnDevicesCount: MutableStateFlow<Int?>,
    private val recoveryRequestedAt: MutableMap<String, Long>
) {
    private var checkedBase: String? = null
    private var checkedAt = 0L

    private suspend fun bootstrapLocked(): String {
        val owner = owner()
        val base = baseUrl()
        // The result is reused for 30,000 ms while both the owner and the base URL are unchanged,
        // so repeated calls skip the server round trip.
        if (_readyOwner.value == owner && checkedBase == base && System.currentTimeMillis() - checkedAt < 30_000L) return owner
        E2EECryptoEngine.setOwner(owner)
        val bootstrap = BloomServerClient.secureGet(base, "crypto/bootstrap")
        check(bootstrap.getInt("protocolVersion") == 4) { "Сервер обновляется. Попробуйте немного позже." }
        assertOwner(owner)
        val serverEpoch = bootstrap.getString("dataEpoch")
        val localEpoch = prefs.getString("communication_epoch", null)
        // A new data epoch on the server wipes all local communication state.
        if (localEpoch != serverEpoch) {
            _readyOwner.value = ""
            _chatRecovery.value = emptyMap<String, ChatRecoveryState>()
            recoveryRequestedAt.clear()
            repository.resetCommunicationHistory()
            E2EECryptoEngine.resetAllConversationKeys()
            withContext(Dispatchers.IO) {
                // Only directories sitting directly under the app's own dirs are deleted.
                val root = context.filesDir.canonicalFile
                listOf("voice_notes", "attachments", "voice_drafts", "group_avatars").forEach { name ->
                    val directory = File(context.filesDir, name)
                    // The canonical path resolves symlinks, so a directory that points outside
                    // filesDir throws instead of being deleted.
                    check(directory.canonicalFile.parentFile == root)
                    directory.deleteRecursively()
                }
                val cacheRoot = context.cacheDir.canonicalFile
                val drafts = File(context.cacheDir, "voice_drafts")
                check(drafts.canonicalFile.parentFile == cacheRoot)
                drafts.deleteRecursively()
            }
            val communicationPreferences = context.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE)
            val communicationEditor = communicationPreferences.edit()
            communicationPreferences.all.keys.toList().forEach { key ->
                if (key.startsWith("last_msg_sync_ts_") || key.startsWith("bloom_notif_v2_baseline_") || key.startsWith("voice_transcript_") || key.startsWith("chat_pins_")) communicationEditor.remove(key)
            }
            communicationEditor.apply()
            val authPreferences = context.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)
            val authEditor = authPreferences.edit()
            authPreferences.all.keys.toList().forEach { key -> if (key.startsWith("voice_transcript_")) authEditor.remove(key) }
            authEditor.apply()
            // The epoch is written with a synchronous, checked commit, and only after every wipe
            // step succeeds. If any step throws, the stored epoch stays old and the whole wipe
            // runs again next time.
            check(prefs.edit().putString("communication_epoch", serverEpoch).commit())
        }
        val known = JSONObject()
        // Epochs are sorted so the payload is stable: a set {3, 1} is sent as [1,3].
        E2EECryptoEngine.allChatEpochs().forEach { (chatId, epochs) ->
            known.put(chatId, JSONArray(epochs.sorted()))
        }
        val payload = JSONObject()
            .put("publicKeyX509", E2EECryptoEngine.getDevicePublicKeyX509Base64())
            .put("knownEpochs", known)
            .put("installationId", installationId())
        val result = BloomServerClient.securePost(base, "crypto/identity", payload)
        // Ownership is checked again because the owner may have changed while the server call was
        // suspended.
        assertOwner(owner)
        // The count is updated only when the server sends it. Negative values are clamped to 0,
        // and an absent field leaves the previous value.
        if (result.has("otherOwnDevices")) _otherOwnDevicesCount.value = result.optInt("otherOwnDevices", 0).coerceAtLeast(0)
        _readyOwner.value = owner
        checkedBase = base
        checkedAt = System.currentTimeMillis()
        return owner
    }

    private suspend fun devices(phones: Set<String>): List<JSONObject> {
        val base = baseUrl()
        // Sorting makes the query independent of set order, so {"b","a"} is always sent as "a,b".
        val ordered = phones.sorted().joinToString(",")
        return array(BloomServerClient.secureGet(base, "crypto/devices", mapOf("phones" to ordered)).getJSONArray("devices"))
    }
}
