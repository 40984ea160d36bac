package com.example.crypto

import android.content.Context
import com.example.data.BloomRepository
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject
import unnamed.wipe

class BloomCryptoCoordinator(
    private val context: Context,
    private val repository: BloomRepository,
    private val baseUrl: () -> String,
    private val _chatRecovery: MutableStateFlow<Map<String, ChatRecoveryState>>,
    private val _otherOwnDevicesCount: MutableStateFlow<Int>,
    private val recoveryRequestedAt: MutableMap<String, Long>
) {
    private suspend fun exchangeChatLocked(chatId: String, me: String): Boolean {
        val keyChangesBefore = E2EECryptoEngine.keyChanges.value
        val stateBefore = state(chatId)
        val localDeviceId = E2EECryptoEngine.deviceId
        // Used when the server omits otherOwnDevices: e.g. three devices under my phone, this one
        // included, gives 2.
        val remoteOwnDevicesSeed = if (stateBefore.has("otherOwnDevices")) {
            stateBefore.optInt("otherOwnDevices", 0).coerceAtLeast(0)
        } else {
            array(stateBefore.optJSONArray("devices") ?: JSONArray()).count { device ->
                device.optString("phone") == me && device.optString("deviceId") != localDeviceId
            }
        }
        _otherOwnDevicesCount.value = remoteOwnDevicesSeed
        var stateValue = if (stateBefore.getInt("epoch") == 0) {
            if (!chatId.startsWith("group_")) {
                val key = E2EECryptoEngine.newChatKey()
                try {
                    val packages = packages(chatId, mapOf(1 to key), array(stateBefore.getJSONArray("devices")))
                    BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject().put("chatId", chatId).put("expectedEpoch", 0).put("fingerprint", E2EECryptoEngine.fingerprint(key)).put("packages", packages))
                } catch (httpError: BloomApiException) {
                    // A 409 on expectedEpoch 0 is ignored, because the state fetched right after
                    // decides which epoch-1 key stands.
                    if (httpError.status != 409) throw httpError
                } finally {
                    // The new key is wiped on every path, including when the post throws.
                    key.wipe()
                }
                state(chatId)
            } else {
                error("Группа ещё создаётся")
            }
        } else stateBefore
        assertOwner(me); importKeys(chatId, stateValue)
        val ownKeys = E2EECryptoEngine.chatKeys(chatId)
        // Only epochs this device holds can be packaged for other devices; the rest are left for
        // others.
        val missing = array(stateValue.getJSONArray("missing")).filter { it.getInt("epoch") in ownKeys }
        if (missing.isNotEmpty()) {
            try {
                BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject().put("chatId", chatId).put("expectedEpoch", stateValue.getInt("epoch")).put("packages", packages(chatId, ownKeys, missing)))
            } catch (error: BloomApiException) {
                // 409 and 403 are tolerated here; the state is fetched again right after either
                // way.
                if (error.status != 409 && error.status != 403) throw error
            }
            stateValue = state(chatId)
            assertOwner(me); importKeys(chatId, stateValue)
        }
        var resetAttempted = false
        // A reset is needed only when an unrecoverable epoch is also absent on this device.
        if (intSet(stateValue.optJSONArray("unrecoverableEpochs")).any { !E2EECryptoEngine.hasChatKey(chatId, it) }) {
            resetAttempted = true
            if (resetUnavailableChatEpochsLocked(chatId, stateValue)) {
                stateValue = state(chatId)
                assertOwner(me); importKeys(chatId, stateValue)
            }
        }
        // All held keys plus a new key at epoch + 1 are sent, e.g. epoch 3 adds key 4; only the
        // new key is fingerprinted.
        if (stateValue.optBoolean("rotationRequired", false)) {
            val currentEpoch = stateValue.getInt("epoch")
            val nextEpoch = currentEpoch + 1
            val rotatedKeys = E2EECryptoEngine.chatKeys(chatId).toMutableMap()
            rotatedKeys[nextEpoch] = E2EECryptoEngine.newChatKey()
            BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject()
                .put("chatId", chatId)
                .put("expectedEpoch", currentEpoch)
                .put("rotate", true)
                .put("fingerprint", E2EECryptoEngine.fingerprint(rotatedKeys.getValue(nextEpoch)))
                .put("packages", packages(chatId, rotatedKeys, array(stateValue.getJSONArray("devices")))))
            stateValue = state(chatId)
            importKeys(chatId, stateValue)
        }
        val keysAfterRotation = E2EECryptoEngine.chatKeys(chatId)
        // Checked again against the state read after rotation, since new missing entries may refer
        // to the new epoch.
        val stillMissing = array(stateValue.getJSONArray("missing")).filter { it.getInt("epoch") in keysAfterRotation }
        if (stillMissing.isNotEmpty()) {
            try {
                BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject().put("chatId", chatId).put("expectedEpoch", stateValue.getInt("epoch")).put("packages", packages(chatId, keysAfterRotation, stillMissing)))
            } catch (error: BloomApiException) {
                if (error.status != 409 && error.status != 403) throw error
            }
        }
        repository.reencryptPendingMessages(me, chatId, context)
        var currentEpochReady = E2EECryptoEngine.hasChatKey(chatId, stateValue.getInt("epoch"))
        var ownDeviceMissing = array(stateValue.getJSONArray("missing")).any { entry ->
            entry.getString("phone") == me && entry.getString("deviceId") == E2EECryptoEngine.deviceId &&
                !E2EECryptoEngine.hasChatKey(chatId, entry.getInt("epoch"))
        }
        // Ready needs the current epoch key and no missing entry for this device that it still
        // lacks.
        if (currentEpochReady && !ownDeviceMissing) {
            recoveryState(chatId, ChatRecoveryPhase.READY, false)
            recoveryRequestedAt.remove(chatId)
        } else {
            var expectedUnavailable = intSet(stateValue.optJSONArray("unrecoverableEpochs"))
                .filter { !E2EECryptoEngine.hasChatKey(chatId, it) }
                .isNotEmpty()
            val now = System.currentTimeMillis()
            // Запрос восстановления отправляется не чаще раза в 30 секунд
            if (!expectedUnavailable && now - (recoveryRequestedAt[chatId] ?: 0L) >= 30000L) {
                val response = BloomServerClient.securePost(baseUrl(), "crypto/request", JSONObject()
                    .put("chatId", chatId)
                    .put("deviceId", E2EECryptoEngine.deviceId))
                // Stored only after the request returns; if it throws, the next call may request
                // again at once.
                recoveryRequestedAt[chatId] = now
                if (response.optString("status") == "unavailable") expectedUnavailable = true
            }
            // The second reset runs only if the earlier one was not tried; resetAttempted prevents
            // two resets in one call.
            if (expectedUnavailable && !resetAttempted && resetUnavailableChatEpochsLocked(chatId, stateValue, false)) {
                stateValue = state(chatId)
                importKeys(chatId, stateValue)
                repository.reencryptPendingMessages(me, chatId, context)
                currentEpochReady = E2EECryptoEngine.hasChatKey(chatId, stateValue.getInt("epoch"))
                ownDeviceMissing = array(stateValue.getJSONArray("missing")).any { entry ->
                    entry.getString("phone") == me && entry.getString("deviceId") == E2EECryptoEngine.deviceId &&
                        !E2EECryptoEngine.hasChatKey(chatId, entry.getInt("epoch"))
                }
            }
            if (currentEpochReady && !ownDeviceMissing) {
                recoveryState(chatId, ChatRecoveryPhase.READY, false)
                recoveryRequestedAt.remove(chatId)
            } else {
                // UNAVAILABLE wins over HISTORY, and an earlier UNAVAILABLE is kept rather than
                // dropping to RESTORING.
                val phase = when {
                    expectedUnavailable -> ChatRecoveryPhase.UNAVAILABLE
                    currentEpochReady -> ChatRecoveryPhase.HISTORY
                    _chatRecovery.value[chatId]?.phase == ChatRecoveryPhase.UNAVAILABLE -> ChatRecoveryPhase.UNAVAILABLE
                    else -> ChatRecoveryPhase.RESTORING
                }
                recoveryState(chatId, phase, currentEpochReady = currentEpochReady)
            }
        }
        assertOwner(me)
        // Ownership is checked before and after the purge, as around the other message-store
        // steps.
        repository.purgeUnrecoverableMessages(me, chatId, intSet(stateValue.optJSONArray("purgedEpochs")))
        assertOwner(me)
        // Refreshed only when keyChanges moved during this call.
        if (keyChangesBefore != E2EECryptoEngine.keyChanges.value) repository.refreshChatPreview(me, chatId)
        // Ключ текущего epoch есть на устройстве: подтверждаем его серверу
        if (currentEpochReady && stateValue.optInt("ackedEpoch", 0) < stateValue.getInt("epoch")) {
            BloomServerClient.securePost(baseUrl(), "crypto/ack", JSONObject()
                .put("chatId", chatId)
                .put("deviceId", E2EECryptoEngine.deviceId)
                .put("epoch", stateValue.getInt("epoch")))
        }
        return currentEpochReady
    }

}
