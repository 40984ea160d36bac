package com.example.crypto

import com.example.network.BloomServerClient
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

// Part of BloomCryptoCoordinator: the locked chat and group sync routines and the
// fields they read. The helpers they call (bootstrapLocked, syncChatLocked,
// syncKnownChatsLocked, devices, state, array, packages, addAvatar, assertOwner,
// recoveryState) are declared in the other parts of the class.
class BloomCryptoCoordinator(private val baseUrl: () -> String) {
    /**
     * The companion object holds a single lock, so every instance of this class shares it and all
     * these routines run one at a time.
     */
    private companion object { val mutex = Mutex() }

    suspend fun syncChat(chatId: String): Boolean = mutex.withLock {
        // Cancellation is rethrown first so that it is not recorded as the offline phase.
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

    suspend fun updateGroup(info: SharedGroupInfo, draft: GroupDraft): SharedGroupInfo = mutex.withLock {
        val state = bootstrapLocked()
        check(syncChatLocked(info.id, state)) { "История ещё загружается" }
        // The creator always stays in the member set, even when the draft leaves them out.
        val membersAndCreator = draft.memberPhones + info.creatorPhone
        val crypto = E2EECryptoEngine
        val keys = crypto.chatKeys(info.id).toMutableMap()
        // Removing any current member requires a fresh chat key generation.
        val needsRotation = (info.memberPhones - membersAndCreator).isNotEmpty()
        val oldGeneration = crypto.getKeyGeneration(info.id)
        // For example, generation 3 becomes 4, and the fingerprint covers the key for 4.
        if (needsRotation) keys[oldGeneration + 1] = crypto.newChatKey()
        val packages = mutableListOf<JSONObject>()
        val allDevices = devices(membersAndCreator)
        val needed = state(info.id).getJSONArray("missing").let(::array)
            .filter { it.getString("phone") in membersAndCreator }
        packages += needed
        packages += allDevices.filter { it.getString("phone") !in info.memberPhones }
        // Each device entry is copied so the epoch is not written into the entries already added
        // for new members.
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
        // New keys are installed only after the server accepts the update and the owner check
        // passes. A failed post leaves the local keys unchanged.
        crypto.installChatKeys(info.id, keys)
        SharedGroupInfo.fromJson(result.getJSONObject("group"))
    }

}
