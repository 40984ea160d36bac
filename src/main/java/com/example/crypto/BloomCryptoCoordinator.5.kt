package com.example.crypto

import android.content.Context
import com.example.network.BloomServerClient
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo

import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class BloomCryptoCoordinator(
    private val context: Context,
    private val baseUrl: () -> String
) {
    private companion object {
        // Shared by every coordinator instance.
        val mutex = Mutex()
    }

    private var checkedAt = 0L
    private val _readyOwner = MutableStateFlow<String?>(null)
    private var checkedBase: String? = null
    private suspend fun syncKnownChatsLocked(owner: String) {
        val pending = BloomServerClient.secureGet(
            baseUrl(),
            "crypto/pending",
            mapOf("deviceId" to E2EECryptoEngine.deviceId)
        )
        val ids = pending.getJSONArray("chatIds")
        for (index in 0 until ids.length()) {
            // Checked before every chat, since each sync suspends and the owner may change during
            // the loop.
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

    suspend fun avatarPath(group: SharedGroupInfo): String {
        if (group.avatarVersion.isBlank()) return ""
        val directory = File(context.filesDir, "group_avatars").apply { mkdirs() }
        // Owner, group and version form the file name, so each new version gets its own cache
        // file.
        val cacheKey = "${owner()}:${group.id}:${group.avatarVersion}".toByteArray(Charsets.UTF_8)
        val file = File(directory, "${E2EECryptoEngine.fingerprint(cacheKey)}.jpg")
        if (file.isFile) return file.absolutePath
        val bytes = BloomServerClient.fetchGroupAvatar(baseUrl(), group.id)
        // Bytes that do not match the version are never written, so a stale image cannot be cached
        // under a newer version.
        if (E2EECryptoEngine.fingerprint(bytes) != group.avatarVersion) {
            error("\u0424\u043e\u0442\u043e \u0433\u0440\u0443\u043f\u043f\u044b \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\u0441\u044c. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0443.")
        }
        withContext(Dispatchers.IO) { file.writeBytes(bytes) }
        return file.absolutePath
    }

    suspend fun bootstrap(): String {
        val owner = owner()
        val base = baseUrl()
        // Skip the locked bootstrap when the same owner and server were checked within the last 30 seconds.
        if (_readyOwner.value == owner && checkedBase == base && System.currentTimeMillis() - checkedAt < 30_000L) {
            return owner
        }
        return mutex.withLock { bootstrapLocked() }
    }

    suspend fun createGroup(draft: GroupDraft): SharedGroupInfo = mutex.withLock {
        // Calls bootstrapLocked, not bootstrap, because Mutex is not reentrant and taking the lock
        // again here would deadlock.
        val owner = bootstrapLocked()
        val groupId = "group_${UUID.randomUUID().toString().replace("-", "")}"
        // The owner is always a member, and the set drops duplicate phones.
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
        // Keys are installed only after the server accepted the group and the owner is rechecked,
        // so a failed post leaves no local keys.
        assertOwner(owner)
        E2EECryptoEngine.installChatKeys(groupId, epochs)
        return@withLock SharedGroupInfo.fromJson(response.getJSONObject("group"))
    }
}
