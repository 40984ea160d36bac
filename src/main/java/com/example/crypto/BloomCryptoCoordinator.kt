/*
 * Sets up end-to-end chat keys between this device and the server and tracks whether each chat can
 * be read and sent in. It registers the device identity, wraps per-epoch chat keys for each
 * recipient device, imports keys that others wrapped for this device, and publishes a recovery
 * phase for each chat. Public operations take one shared mutex and call bootstrapLocked first.
 * That call checks the protocol version, wipes local communication data when the server's data
 * epoch changes, and caches readiness for 30 seconds. Chat sync runs from syncChatLocked into
 * exchangeChatLocked. After every server round trip, assertOwner drops the result if the signed-in
 * phone has changed.
 */
package com.example.crypto

import android.content.Context
import android.net.Uri
import android.provider.Settings
import com.example.data.BloomRepository
import com.example.media.BloomAvatarManager
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * ownerPhone and baseUrl are lambdas read on every call, so the coordinator follows account or
 * server changes without being rebuilt.
 */
class BloomCryptoCoordinator(
    private val context: Context,
    private val repository: BloomRepository,
    private val ownerPhone: () -> String,
    private val baseUrl: () -> String
) {
    /**
     * The mutex sits in the companion object, so every instance in the process shares it and all
     * Locked work is serialized across instances. Methods ending in Locked assume the lock is
     * already held. Mutex is not reentrant, so those methods must never call the public locking
     * methods.
     */
    private companion object { val mutex: Mutex = Mutex() }
    /**
     * Stores the server data epoch last applied locally and the fallback installation id. Other
     * preference files are only cleaned when the data epoch changes.
     */
    private val prefs = context.getSharedPreferences("bloom_protocol_v4", Context.MODE_PRIVATE)
    /**
     * Holds the normalized phone of the owner whose bootstrap finished; an empty string means not
     * ready. sessionEnded and a data-epoch wipe clear it.
     */
    private val _readyOwner = MutableStateFlow("")
    val readyOwner: StateFlow<String> = _readyOwner.asStateFlow()
    /**
     * Maps chatId to its recovery state. Every update replaces the whole map, so collectors always
     * receive a new map instance.
     */
    private val _chatRecovery = MutableStateFlow<Map<String, ChatRecoveryState>>(emptyMap())
    val chatRecovery: StateFlow<Map<String, ChatRecoveryState>> = _chatRecovery.asStateFlow()
    /**
     * Holds this account's other-device count, taken from the server response or counted from chat
     * state.
     */
    private val _otherOwnDevicesCount = MutableStateFlow(0)
    val otherOwnDevicesCount: StateFlow<Int> = _otherOwnDevicesCount.asStateFlow()

    /**
     * Records, per chat, the time in milliseconds of the last crypto/request. The entry is removed
     * when the chat becomes ready or when the user retries or resets recovery.
     */
    private val recoveryRequestedAt = mutableMapOf<String, Long>()
    /**
     * Together with _readyOwner, these two fields form the 30-second bootstrap cache. Setting
     * checkedAt to 0 forces the next bootstrap to run in full.
     */
    private var checkedBase = ""
    private var checkedAt = 0L

    /**
     * Sets avatarBase64 to an empty string when the draft removes the avatar, or to the prepared
     * image when a new uri is given. Otherwise the field is left out. removeAvatar wins if both
     * are set.
     */
    private suspend fun addAvatar(json: JSONObject, draft: GroupDraft) {
        when {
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
        // Returns true when the current-epoch key is already held or the server confirms the next
        // epoch. Returns false for epoch 0 or below, for an epoch the server lists as
        // unrecoverable, or for a rejected advance. Example: state epoch 3 with no local key sends
        // a new key as epoch 4 with expectedEpoch 3, and succeeds only if the response epoch is 4.
        val owner = owner()
        val epoch = json.getInt("epoch")
        if (epoch <= 0) return false
        if (E2EECryptoEngine.hasChatKey(chatId, epoch)) return true
        if (intSet(json.optJSONArray("unrecoverableEpochs")).contains(epoch)) return false
        val nextEpoch = epoch + 1
        val chatKey = E2EECryptoEngine.newChatKey()
        try {
            // Each device entry is copied before its epoch is set. packages then wraps only the
            // next-epoch key for that device, and the fetched state JSON stays unchanged.
            val devices = array(json.getJSONArray("devices")).map { JSONObject(it.toString()).put("epoch", nextEpoch) }
            val request = JSONObject()
                .put("chatId", chatId)
                .put("expectedEpoch", epoch)
                .put("deviceId", E2EECryptoEngine.deviceId)
                .put("advanceEpoch", true)
                .put("fingerprint", E2EECryptoEngine.fingerprint(chatKey))
                .put("packages", packages(chatId, mapOf(nextEpoch to chatKey), devices))
            val response = BloomServerClient.securePost(baseUrl(), "crypto/keys", request)
            // The owner check runs before the key is installed, so a response that arrives after
            // an account switch never installs a key.
            assertOwner(owner)
            // Any other epoch means the server did not take this key. The key is dropped and
            // zeroed in finally.
            if (response.optInt("epoch") != nextEpoch) return false
            E2EECryptoEngine.installChatKey(chatId, nextEpoch, chatKey)
            return true
        } catch (error: BloomApiException) {
            if (error.status != 409 && error.status != 403) throw error
            return false
        } finally { chatKey.fill(0) }
    }

    /**
     * Converts a JSONArray to a list of objects. It throws JSONException if any element is not an
     * object.
     */
    private fun array(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }

    /**
     * Throws IllegalStateException when the current owner differs from expected. Callers run it
     * after each network call, so work started for one account stops if the account changes.
     */
    private fun assertOwner(expected: String) {
        check(owner() == expected) { "Аккаунт был изменён" }
    }

    /**
     * Syncs every chat that crypto/pending lists for this device, one at a time. The owner check
     * before each chat aborts the whole loop if the account changed. Cancellation is rethrown so
     * the coroutine still stops.
     */
    private suspend fun syncKnownChatsLocked(owner: String) {
        val pending = BloomServerClient.secureGet(
            baseUrl(),
            "crypto/pending",
            mapOf("deviceId" to E2EECryptoEngine.deviceId)
        )
        val ids = pending.getJSONArray("chatIds")
        for (index in 0 until ids.length()) {
            assertOwner(owner)
            try {
                syncChatLocked(ids.getString(index), owner)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A chat that fails to sync is skipped so the remaining chats still sync.
            }
        }
    }

    /**
     * Returns a local path for the group avatar, or an empty string when avatarVersion is blank.
     * The file name is the fingerprint of "owner:groupId:version", so each new version or account
     * gets its own file. Downloaded bytes must fingerprint to avatarVersion; otherwise an error is
     * thrown and nothing is written. This method does not take the mutex.
     */
    suspend fun avatarPath(group: SharedGroupInfo): String {
        if (group.avatarVersion.isBlank()) return ""
        val directory = File(context.filesDir, "group_avatars").apply { mkdirs() }
        val cacheKey = "${owner()}:${group.id}:${group.avatarVersion}".toByteArray(Charsets.UTF_8)
        val file = File(directory, "${E2EECryptoEngine.fingerprint(cacheKey)}.jpg")
        // A cached file is returned without any network call.
        if (file.isFile) return file.absolutePath
        val bytes = BloomServerClient.fetchGroupAvatar(baseUrl(), group.id)
        if (E2EECryptoEngine.fingerprint(bytes) != group.avatarVersion) {
            error("\u0424\u043e\u0442\u043e \u0433\u0440\u0443\u043f\u043f\u044b \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\u0441\u044c. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0443.")
        }
        withContext(Dispatchers.IO) { file.writeBytes(bytes) }
        return file.absolutePath
    }

    /**
     * Returns the normalized owner once the device identity is registered. The unlocked check
     * skips waiting on the mutex in the common case, and bootstrapLocked repeats the same check
     * under the lock.
     */
    suspend fun bootstrap(): String {
        val owner = owner()
        val base = baseUrl()
        // Skip the locked bootstrap when the same owner and server were checked within the last 30 seconds.
        if (_readyOwner.value == owner && checkedBase == base && System.currentTimeMillis() - checkedAt < 30_000L) {
            return owner
        }
        return mutex.withLock { bootstrapLocked() }
    }

    /**
     * Creates a group under the lock. The id is "group_" plus the UUID's 32 hex digits. Epoch 1
     * gets a fresh key wrapped for every device of every member. The key is installed locally only
     * after the server replies and the owner check passes, so a failed POST leaves no local key.
     */
    suspend fun createGroup(draft: GroupDraft): SharedGroupInfo = mutex.withLock {
        val owner = bootstrapLocked()
        val groupId = "group_${UUID.randomUUID().toString().replace("-", "")}"
        // The owner is always added as a member even if the draft omits it, and the set drops
        // duplicate phones.
        val members = draft.memberPhones.toMutableSet().apply { add(owner) }
        val epoch = 1
        val key = E2EECryptoEngine.newChatKey()
        val epochs = mapOf(epoch to key)
        val body = JSONObject()
            .put("id", groupId)
            .put("title", draft.title)
            .put("description", draft.description)
            .put("memberPhones", JSONArray(members.toList()))
            .put("adminPhones", JSONArray(draft.adminPhones.toList()))
            .put("fingerprint", E2EECryptoEngine.fingerprint(epochs.getValue(epoch)))
            .put("packages", packages(groupId, epochs, devices(members)))
        addAvatar(body, draft)
        val response = BloomServerClient.securePost(baseUrl(), "groups", body)
        assertOwner(owner)
        E2EECryptoEngine.installChatKeys(groupId, epochs)
        return@withLock SharedGroupInfo.fromJson(response.getJSONObject("group"))
    }

    /**
     * The fast path needs readiness, a held key, and a chat that is not marked unsendable. A chat
     * with no recovery entry counts as sendable, because null != false. Otherwise the method
     * bootstraps, marking the chat OFFLINE on failure, then syncs. It throws if the current-epoch
     * key is still missing.
     */
    suspend fun ensureChat(chatId: String) {
        if (_readyOwner.value == owner() && E2EECryptoEngine.hasChatKey(chatId) && _chatRecovery.value[chatId]?.canSend != false) return
        mutex.withLock {
            // Re-check under the lock: another caller may have finished the setup meanwhile.
            if (_readyOwner.value == owner() && E2EECryptoEngine.hasChatKey(chatId) && _chatRecovery.value[chatId]?.canSend != false) return
            val bootstrapped = try {
                bootstrapLocked()
            } catch (e: Exception) {
                if (e !is CancellationException) recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
                throw e
            }
            // Bootstrap has now set _readyOwner, so only the key and sendability conditions remain
            // before a full sync.
            if (E2EECryptoEngine.hasChatKey(chatId) && _chatRecovery.value[chatId]?.canSend != false) return
            // syncChatLocked returns false when the current-epoch key is still absent after the
            // exchange.
            if (!syncChatLocked(chatId, bootstrapped)) error("Восстанавливаем переписку. Откройте Bloom у собеседника или на другом устройстве с этой историей.")
        }
    }

    /**
     * Manual recovery: clears the throttle, syncs, and if still not ready, tries to advance past a
     * recoverable current epoch whose key this device lacks. After an advance it syncs again. The
     * chat preview is refreshed on every normal return. The result is whether the current-epoch
     * key ends up on the device.
     */
    suspend fun forceResetChatRecovery(chatId: String): Boolean = mutex.withLock {
        recoveryRequestedAt.remove(chatId)
        val bootstrapped = try {
            bootstrapLocked()
        } catch (e: Exception) {
            if (e !is CancellationException) recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
            throw e
        }
        var synced = syncChatLocked(chatId, bootstrapped)
        if (!synced) {
            val state = state(chatId)
            val epoch = state.getInt("epoch")
            val unrecoverable = intSet(state.optJSONArray("unrecoverableEpochs"))
            // Example: epoch 5, unrecoverable {2}, no key for 5. advanceChatEpochLocked proposes
            // epoch 6, and if accepted, the second sync sees epoch 6 already held.
            if (epoch > 0 && epoch !in unrecoverable && !E2EECryptoEngine.hasChatKey(chatId, epoch) && advanceChatEpochLocked(chatId, state)) {
                synced = syncChatLocked(chatId, bootstrapped)
            }
        }
        repository.refreshChatPreview(bootstrapped, chatId)
        synced
    }

    /**
     * Works like syncChat but first clears the throttle, so this sync may send a recovery request
     * immediately.
     */
    suspend fun retryChatRecovery(chatId: String): Boolean = mutex.withLock {
        recoveryRequestedAt.remove(chatId)
        val session = try {
            bootstrapLocked()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
            throw cause
        }
        syncChatLocked(chatId, session)
    }

    /**
     * Revokes every own device except this one and returns the revoked count, with negative values
     * clamped to 0. It also updates the other-device count, clears all throttles, and then
     * re-syncs every pending chat.
     */
    suspend fun revokeOtherOwnDevices(): Int = mutex.withLock {
        val session = bootstrapLocked()
        val response = BloomServerClient.securePost(baseUrl(), "crypto/devices/revoke", JSONObject().put("keepDeviceId", E2EECryptoEngine.deviceId))
        assertOwner(session)
        val revoked = response.optInt("revokedCount", 0).coerceAtLeast(0)
        _otherOwnDevicesCount.value = response.optInt("otherOwnDevices", 0).coerceAtLeast(0)
        recoveryRequestedAt.clear()
        syncKnownChatsLocked(session)
        revoked
    }

    /**
     * The group must sync first, because the new key map holds every held epoch and packages
     * throws for any epoch it lacks. When other members remain, a next-generation key is added,
     * and every key is wrapped for each remaining device, since those entries carry no epoch. With
     * no one left, only id and revision are sent. The local conversation and keys are removed only
     * after the server accepts.
     */
    suspend fun leaveGroup(group: SharedGroupInfo): Unit = mutex.withLock {
        val session = bootstrapLocked()
        if (!syncChatLocked(group.id, session)) throw IllegalStateException("История ещё загружается")
        val recipients = group.memberPhones - session
        val body = JSONObject()
            .put("id", group.id)
            .put("expectedRevision", group.revision)
        if (recipients.isNotEmpty()) {
            val next = E2EECryptoEngine.getKeyGeneration(group.id) + 1
            // Example: generation 3 gives the held keys plus a new key 4, and the fingerprint sent
            // is of key 4.
            val newKeys = E2EECryptoEngine.chatKeys(group.id) + (next to E2EECryptoEngine.newChatKey())
            val key = newKeys.getValue(next)
            body.put("fingerprint", E2EECryptoEngine.fingerprint(key))
            body.put("packages", packages(group.id, newKeys, devices(recipients)))
        }
        BloomServerClient.securePost(baseUrl(), "groups/leave", body)
        assertOwner(session)
        repository.removeLocalConversation(session, group.id)
        E2EECryptoEngine.clearChatKeys(group.id)
    }

    /**
     * Clears in-memory session state and the engine owner without any network call. checkedAt set
     * to 0 forces the next bootstrap to register again.
     */
    fun sessionEnded() {
        _readyOwner.value = ""
        checkedAt = 0L
        _chatRecovery.value = emptyMap()
        _otherOwnDevicesCount.value = 0
        recoveryRequestedAt.clear()
        E2EECryptoEngine.setOwner("")
    }

    /**
     * Bootstraps and syncs one chat. A bootstrap failure other than cancellation marks the chat
     * OFFLINE before it is rethrown. Returns whether the current-epoch key is present.
     */
    suspend fun syncChat(chatId: String): Boolean = mutex.withLock {
        val state = try { bootstrapLocked() } catch (e: CancellationException) { throw e } catch (e: Exception) {
            recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
            throw e
        }
        syncChatLocked(chatId, state)
    }

    suspend fun syncKnownChats(): Unit = mutex.withLock {
        val state = bootstrapLocked()
        syncKnownChatsLocked(state)
    }

    /**
     * The final member set is the draft members plus the creator. Packages include three groups.
     * First, missing entries the server reports for remaining members at epochs this device holds.
     * Second, all devices of newly added members. Third, on rotation, a copy of every remaining
     * device pinned to the new epoch. Keys are installed locally only after the server accepts.
     */
    suspend fun updateGroup(info: SharedGroupInfo, draft: GroupDraft): SharedGroupInfo = mutex.withLock {
        val state = bootstrapLocked()
        check(syncChatLocked(info.id, state)) { "История ещё загружается" }
        val membersAndCreator = draft.memberPhones + info.creatorPhone
        val crypto = E2EECryptoEngine
        val keys = crypto.chatKeys(info.id).toMutableMap()
        // Removing any current member requires a fresh chat key generation.
        val needsRotation = (info.memberPhones - membersAndCreator).isNotEmpty()
        // Example: members {A,B,C}, creator A, draft {A,B}. C is removed, so rotation adds
        // generation 3 over old generation 2, and key 3 is wrapped for the devices of A and B.
        val oldGeneration = crypto.getKeyGeneration(info.id)
        if (needsRotation) keys[oldGeneration + 1] = crypto.newChatKey()
        val packages = mutableListOf<JSONObject>()
        val allDevices = devices(membersAndCreator)
        // Missing entries at epochs not held are dropped, because packages would throw on them.
        val needed = state(info.id).getJSONArray("missing").let(::array)
            .filter { it.getString("phone") in membersAndCreator && it.getInt("epoch") in keys }
        packages += needed
        // Newcomer device entries have no epoch, so packages wraps every key in keys for them,
        // including any rotated key.
        packages += allDevices.filter { it.getString("phone") !in info.memberPhones }
        if (needsRotation) packages += allDevices.map { json -> JSONObject(json.toString()).put("epoch", oldGeneration + 1) }
        val root = JSONObject()
            .put("id", info.id)
            .put("expectedRevision", info.revision)
            .put("title", draft.title)
            .put("description", draft.description)
            .put("memberPhones", JSONArray(membersAndCreator.toList()))
            .put("adminPhones", JSONArray(draft.adminPhones.toList()))
            .put("packages", packages(info.id, keys, packages))
        if (needsRotation) root.put("fingerprint", crypto.fingerprint(keys.getValue(oldGeneration + 1)))
        addAvatar(root, draft)
        val url = baseUrl()
        val result = BloomServerClient.securePost(url, "groups/update", root)
        assertOwner(state)
        crypto.installChatKeys(info.id, keys)
        SharedGroupInfo.fromJson(result.getJSONObject("group"))
    }

    /**
     * Returns the owner after a full bootstrap. It sets the engine owner, requires protocol
     * version 4, and wipes local communication data when the stored data epoch differs from the
     * server's, including on a first run with none stored. It then registers the public key, known
     * epochs and installation id.
     */
    private suspend fun bootstrapLocked(): String {
        val owner = owner()
        val base = baseUrl()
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
            // File deletion runs on the IO dispatcher and covers the named directories under
            // filesDir and the voice_drafts directory under cacheDir.
            withContext(Dispatchers.IO) {
                // Only directories sitting directly under the app's own dirs are deleted.
                val root = context.filesDir.canonicalFile
                listOf("voice_notes", "attachments", "voice_drafts", "group_avatars").forEach { name ->
                    val directory = File(context.filesDir, name)
                    check(directory.canonicalFile.parentFile == root)
                    directory.deleteRecursively()
                }
                val cacheRoot = context.cacheDir.canonicalFile
                val drafts = File(context.cacheDir, "voice_drafts")
                check(drafts.canonicalFile.parentFile == cacheRoot)
                drafts.deleteRecursively()
            }
            // Only keys with these prefixes are removed; other entries in these preference files
            // stay.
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
            // The epoch is stored with a synchronous commit, and a failed write throws. It is
            // written after the wipe, so an interrupted wipe leaves the old value and runs again
            // on the next bootstrap.
            check(prefs.edit().putString("communication_epoch", serverEpoch).commit())
        }
        // Maps each chatId to the sorted list of epochs this device holds.
        val known = JSONObject()
        E2EECryptoEngine.allChatEpochs().forEach { (chatId, epochs) ->
            known.put(chatId, JSONArray(epochs.sorted()))
        }
        val payload = JSONObject()
            .put("publicKeyX509", E2EECryptoEngine.getDevicePublicKeyX509Base64())
            .put("knownEpochs", known)
            .put("installationId", installationId())
        val result = BloomServerClient.securePost(base, "crypto/identity", payload)
        assertOwner(owner)
        // The count changes only when the server includes the field.
        if (result.has("otherOwnDevices")) _otherOwnDevicesCount.value = result.optInt("otherOwnDevices", 0).coerceAtLeast(0)
        // The cache fields are set last, so any earlier failure leaves the next call to run the
        // full bootstrap again.
        _readyOwner.value = owner
        checkedBase = base
        checkedAt = System.currentTimeMillis()
        return owner
    }

    /**
     * Phones are sorted and comma-joined for the query. The returned objects are later read by
     * packages for phone, deviceId and publicKeyX509.
     */
    private suspend fun devices(phones: Set<String>): List<JSONObject> {
        val base = baseUrl()
        val ordered = phones.sorted().joinToString(",")
        return array(BloomServerClient.secureGet(base, "crypto/devices", mapOf("phones" to ordered)).getJSONArray("devices"))
    }

    /**
     * Works out the chat's key state and returns true only if this device holds the current-epoch
     * key. The steps run in order: fetch state, create epoch 1 for a direct chat still at epoch 0,
     * import keys, serve missing packages, reset unrecoverable epochs, rotate if required, and
     * serve again. It then re-encrypts pending messages, sets the recovery phase, maybe requests
     * recovery, purges, and acknowledges the epoch.
     */
    private suspend fun exchangeChatLocked(chatId: String, me: String): Boolean {
        val keyChangesBefore = E2EECryptoEngine.keyChanges.value
        val stateBefore = state(chatId)
        val localDeviceId = E2EECryptoEngine.deviceId
        // Prefers the server's count. Otherwise it counts device entries with this phone but
        // another deviceId. Example: (me,d1),(me,d2),(peer,p1) with local d1 gives 1.
        val remoteOwnDevicesSeed = if (stateBefore.has("otherOwnDevices")) {
            stateBefore.optInt("otherOwnDevices", 0).coerceAtLeast(0)
        } else {
            array(stateBefore.optJSONArray("devices") ?: JSONArray()).count { device ->
                device.optString("phone") == me && device.optString("deviceId") != localDeviceId
            }
        }
        _otherOwnDevicesCount.value = remoteOwnDevicesSeed
        // Epoch 0 means no key exists yet. A direct chat proposes epoch 1 with expectedEpoch 0,
        // and a 409 means another party set it first; the refetched state then carries their key.
        // A group at epoch 0 throws, since createGroup supplies its epoch 1.
        var stateValue = if (stateBefore.getInt("epoch") == 0) {
            if (!chatId.startsWith("group_")) {
                val key = E2EECryptoEngine.newChatKey()
                try {
                    val packages = packages(chatId, mapOf(1 to key), array(stateBefore.getJSONArray("devices")))
                    BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject().put("chatId", chatId).put("expectedEpoch", 0).put("fingerprint", E2EECryptoEngine.fingerprint(key)).put("packages", packages))
                } catch (httpError: BloomApiException) {
                    if (httpError.status != 409) throw httpError
                } finally {
                    key.fill(0)
                }
                state(chatId)
            } else {
                error("Группа ещё создаётся")
            }
        } else stateBefore
        assertOwner(me); importKeys(chatId, stateValue)
        val ownKeys = E2EECryptoEngine.chatKeys(chatId)
        // Only entries at epochs this device holds can be served; the rest wait for another
        // device.
        val missing = array(stateValue.getJSONArray("missing")).filter { it.getInt("epoch") in ownKeys }
        if (missing.isNotEmpty()) {
            try {
                BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject().put("chatId", chatId).put("expectedEpoch", stateValue.getInt("epoch")).put("packages", packages(chatId, ownKeys, missing)))
            } catch (error: BloomApiException) {
                if (error.status != 409 && error.status != 403) throw error
            }
            stateValue = state(chatId)
            assertOwner(me); importKeys(chatId, stateValue)
        }
        var resetAttempted = false
        // resetAttempted keeps the reset to at most one attempt per exchange.
        if (intSet(stateValue.optJSONArray("unrecoverableEpochs")).any { !E2EECryptoEngine.hasChatKey(chatId, it) }) {
            resetAttempted = true
            if (resetUnavailableChatEpochsLocked(chatId, stateValue)) {
                stateValue = state(chatId)
                assertOwner(me); importKeys(chatId, stateValue)
            }
        }
        if (stateValue.optBoolean("rotationRequired", false)) {
            val currentEpoch = stateValue.getInt("epoch")
            val nextEpoch = currentEpoch + 1
            // The rotated map holds every held key plus the new one. Device entries without an
            // epoch receive all of them.
            val rotatedKeys = E2EECryptoEngine.chatKeys(chatId).toMutableMap()
            rotatedKeys[nextEpoch] = E2EECryptoEngine.newChatKey()
            BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject()
                .put("chatId", chatId)
                .put("expectedEpoch", currentEpoch)
                .put("rotate", true)
                .put("fingerprint", E2EECryptoEngine.fingerprint(rotatedKeys.getValue(nextEpoch)))
                .put("packages", packages(chatId, rotatedKeys, array(stateValue.getJSONArray("devices")))))
            stateValue = state(chatId)
            assertOwner(me); importKeys(chatId, stateValue)
        }
        val keysAfterRotation = E2EECryptoEngine.chatKeys(chatId)
        // Uses the state refetched after reset or rotation and the key set after rotation.
        val stillMissing = array(stateValue.getJSONArray("missing")).filter { it.getInt("epoch") in keysAfterRotation }
        if (stillMissing.isNotEmpty()) {
            try {
                BloomServerClient.securePost(baseUrl(), "crypto/keys", JSONObject().put("chatId", chatId).put("expectedEpoch", stateValue.getInt("epoch")).put("packages", packages(chatId, keysAfterRotation, stillMissing)))
            } catch (error: BloomApiException) {
                if (error.status != 409 && error.status != 403) throw error
            }
        }
        // Pending messages are re-encrypted after key changes so they use the keys now held.
        repository.reencryptPendingMessages(me, chatId, context)
        var currentEpochReady = E2EECryptoEngine.hasChatKey(chatId, stateValue.getInt("epoch"))
        // Also not ready while the server lists this device as missing an epoch it still lacks,
        // even if the current key is present.
        var ownDeviceMissing = array(stateValue.getJSONArray("missing")).any { entry ->
            entry.getString("phone") == me && entry.getString("deviceId") == E2EECryptoEngine.deviceId &&
                !E2EECryptoEngine.hasChatKey(chatId, entry.getInt("epoch"))
        }
        if (currentEpochReady && !ownDeviceMissing) {
            recoveryState(chatId, ChatRecoveryPhase.READY, false)
            recoveryRequestedAt.remove(chatId)
        } else {
            // True when any unrecoverable epoch has no local key.
            var expectedUnavailable = intSet(stateValue.optJSONArray("unrecoverableEpochs"))
                .filter { !E2EECryptoEngine.hasChatKey(chatId, it) }
                .isNotEmpty()
            val now = System.currentTimeMillis()
            // Запрос восстановления отправляется не чаще раза в 30 секунд
            if (!expectedUnavailable && now - (recoveryRequestedAt[chatId] ?: 0L) >= 30000L) {
                val response = BloomServerClient.securePost(baseUrl(), "crypto/request", JSONObject()
                    .put("chatId", chatId)
                    .put("deviceId", E2EECryptoEngine.deviceId))
                recoveryRequestedAt[chatId] = now
                // The server may also report that no device can supply the keys.
                if (response.optString("status") == "unavailable") expectedUnavailable = true
            }
            // The reset retries with forceReset false only if no reset was tried earlier in this
            // exchange.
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
                // Example: current key present but an older own epoch missing gives HISTORY. No
                // current key and nothing unavailable gives RESTORING, unless the chat was already
                // UNAVAILABLE, which is kept.
                val phase = when {
                    expectedUnavailable -> ChatRecoveryPhase.UNAVAILABLE
                    currentEpochReady -> ChatRecoveryPhase.HISTORY
                    _chatRecovery.value[chatId]?.phase == ChatRecoveryPhase.UNAVAILABLE -> ChatRecoveryPhase.UNAVAILABLE
                    else -> ChatRecoveryPhase.RESTORING
                }
                // canSend follows the current key, so an UNAVAILABLE chat that holds the current
                // key can still send.
                recoveryState(chatId, phase, canSend = currentEpochReady)
            }
        }
        assertOwner(me)
        // Deletes local messages from the epochs the server lists as purged.
        repository.purgeUnrecoverableMessages(me, chatId, intSet(stateValue.optJSONArray("purgedEpochs")))
        assertOwner(me)
        // The preview is refreshed only if the engine's keyChanges value changed during this
        // exchange.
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

    /**
     * Unwraps each delivered key for an epoch not yet held and installs them as one batch. Entries
     * for epochs already held are skipped, so re-delivered packages never replace keys. An
     * exception while unwrapping stops before installChatKeys runs.
     */
    private fun importKeys(chatId:String, response:JSONObject){
        val received=array(response.getJSONArray("keys")).mapNotNull { item->
            val epoch=item.getInt("epoch")
            if(E2EECryptoEngine.hasChatKey(chatId,epoch)) null
            else epoch to E2EECryptoEngine.unwrapChatKey(WrappedChatKey(item.getString("senderPublicKeyX509"),item.getString("ivBase64"),item.getString("wrappedKeyBase64")),chatId,epoch,item.getString("fingerprint"))
        }.toMap(LinkedHashMap())
        E2EECryptoEngine.installChatKeys(chatId,received)
    }

    private fun installationId():String{
        // ANDROID_ID unless blank or the known shared value; otherwise a random id kept in preferences.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotBlank() && it != "9774d56d682e549c" }
        // The fallback id is saved with commit, and a failed save throws, so an unsaved id is
        // never used.
        val randomLocal = androidId ?: prefs.getString("installation_fallback", null) ?: UUID.randomUUID().toString().also {
            check(prefs.edit().putString("installation_fallback", it).commit())
        }
        // Only a fingerprint of the package-scoped string is returned, never the raw id.
        val namespace = "bloom:installation:${context.packageName}:$randomLocal"
        return E2EECryptoEngine.fingerprint(namespace.toByteArray(Charsets.UTF_8))
    }

    /**
     * Collects positive integers only. Zero, negative or non-numeric entries are dropped, and a
     * null array gives an empty set.
     */
    private fun intSet(array:JSONArray?):Set<Int> = array?.let { source ->
        (0 until source.length()).mapNotNull { if(source.optInt(it,0) > 0) source.optInt(it,0) else null }.toSet()
    }.orEmpty()

    /**
     * Throws when the normalized phone is blank.
     */
    private fun owner(): String = BloomServerClient.normalizeKzRuPhone(ownerPhone()).takeIf { it.isNotBlank() } ?: error("Войдите в аккаунт")

    /**
     * Builds one package per device entry and epoch. An entry that names an epoch gets only that
     * key; one without an epoch gets every key in keys. Example: keys {1,2} and a device without
     * epoch give two packages, while epoch 2 gives one. An epoch missing from keys throws.
     * Deduplication treats an absent epoch as 0.
     */
    private fun packages(chatId:String, keys:Map<Int,ByteArray>, devices:List<JSONObject>):JSONArray{
        val result=JSONArray()
        val target=devices.distinctBy{"${it.getString("phone")}:${it.getString("deviceId")}:${it.optInt("epoch",0)}"}
        target.forEach { device->
            val epochs=if(device.has("epoch"))setOf(device.getInt("epoch"))else keys.keys
            epochs.forEach { epoch ->
                val rawKey=keys[epoch] ?: error("История ещё загружается. Повторите действие немного позже.")
                val wrapped=E2EECryptoEngine.wrapChatKey(rawKey,chatId,epoch,device.getString("publicKeyX509"))
                result.put(JSONObject().put("epoch",epoch).put("recipientPhone",device.getString("phone")).put("recipientDeviceId",device.getString("deviceId"))
                    .put("senderPublicKeyX509",wrapped.senderPublicKeyX509).put("ivBase64",wrapped.ivBase64).put("wrappedKeyBase64",wrapped.wrappedKeyBase64))
            }
        }
        return result
    }

    /**
     * canSend defaults to true only for READY and HISTORY. count snapshots the current
     * other-device count into the state.
     */
    private fun recoveryState(chatId:String,phase:ChatRecoveryPhase,confirmed:Boolean=true,canSend:Boolean=phase==ChatRecoveryPhase.READY||phase==ChatRecoveryPhase.HISTORY,count:Int=_otherOwnDevicesCount.value){
        _chatRecovery.value += chatId to ChatRecoveryState(phase,confirmed,canSend,count)
    }

    /**
     * Returns false when the epoch is 0, when no epoch is unrecoverable, or when the server
     * rejects with 409 or 403. If the current epoch itself is unrecoverable, a new next-epoch key
     * is wrapped for every listed device; otherwise an empty package list is sent. The key is
     * installed only when the server returns exactly current+1.
     */
    private suspend fun resetUnavailableChatEpochsLocked(chatId:String, response:JSONObject,forceReset:Boolean=false):Boolean{
        var newKey:ByteArray?=null
        return try{
            val session=owner()
            val currentEpoch=response.getInt("epoch").takeIf{it>0}?:return false
            val unavailable=intSet(response.optJSONArray("unrecoverableEpochs"))
            if(unavailable.isEmpty())return false
            val received=currentEpoch in unavailable
            val payload=JSONObject().put("chatId",chatId).put("expectedEpoch",currentEpoch).put("deviceId",E2EECryptoEngine.deviceId)
                .put("resetUnavailable",true).put("forceReset",forceReset)
            if(received){
                val nextEpoch=currentEpoch+1
                newKey=E2EECryptoEngine.newChatKey()
                val keys=E2EECryptoEngine.chatKeys(chatId).toMutableMap().apply{this[nextEpoch]=newKey!!}
                val devices=array(response.getJSONArray("devices")).map{JSONObject(it.toString()).put("epoch",nextEpoch)}
                payload.put("fingerprint",E2EECryptoEngine.fingerprint(newKey!!)).put("packages",packages(chatId,keys,devices))
            }else payload.put("packages",JSONArray())
            val installed=BloomServerClient.securePost(baseUrl(),"crypto/keys",payload) as JSONObject
            assertOwner(session); if(received){val epoch=installed.getInt("epoch"); check(epoch==currentEpoch+1){"Версия ключа изменилась"}; E2EECryptoEngine.installChatKey(chatId,epoch,newKey!!)}
            true
        }catch(error:BloomApiException){
            if(error.status==409||error.status==403)false else throw error
        } finally {newKey?.fill(0)}
    }

    /**
     * Fetches the server's key state for the chat as seen by this device.
     */
    private suspend fun state(chatId:String) =
        BloomServerClient.secureGet(baseUrl(),"crypto/state",mapOf("chatId" to chatId,"deviceId" to E2EECryptoEngine.deviceId))

    /**
     * The second argument is passed on as the owner phone. Plain IOExceptions mark the chat
     * OFFLINE and other failures mark it ERROR, then the error is rethrown. canSend keeps its
     * previous value, or with no entry, whether any key is held.
     */
    private suspend fun syncChatLocked(chatId:String, reason:String):Boolean{
        return try{
            exchangeChatLocked(chatId,reason)
        }catch(cause:CancellationException){throw cause}
        catch(error:Exception){
            val offline=error is IOException && error !is BloomApiException
            recoveryState(chatId, if(offline) ChatRecoveryPhase.OFFLINE else ChatRecoveryPhase.ERROR, canSend = _chatRecovery.value[chatId]?.canSend ?: E2EECryptoEngine.hasChatKey(chatId))
            throw error
        }
    }
}
