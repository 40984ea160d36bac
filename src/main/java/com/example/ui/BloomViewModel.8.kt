package com.example.ui

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.GroupCallApi
import com.example.calls.GroupCallSummary
import com.example.calls.visibleGroupCallHistory
import com.example.data.BloomDatabase
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import com.example.notifications.BloomNotificationHelper
import com.example.notifications.BloomRealtimeSyncService
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    val database = BloomDatabase.getDatabase(application)

    // Session state
    val _userPhone = MutableStateFlow("")
    val _isAppInForeground = MutableStateFlow(false)
    val _serverConfig = MutableStateFlow(ServerConfigUiState())
    private val _privateGroups = MutableStateFlow<Map<String, PrivateGroupState>>(emptyMap())
    private val _groupCallHistory = MutableStateFlow<Map<String, List<GroupCallSummary>>>(emptyMap())
    private val _groupCallInvitation = MutableStateFlow<GroupCallSummary?>(null)
    private val dismissedGroupCalls = Collections.synchronizedSet(mutableSetOf<String>())

    private fun startAutomaticMediaDownloads() {
        viewModelScope.launch {
            // collectLatest cancels a running download when either the phone or the ready owner
            // changes.
            combine(_userPhone, cryptoCoordinator.readyOwner) { phone, owner -> phone to owner }
                .collectLatest { (phone, owner) ->
                    downloadPendingMedia(phone, owner)
                }
        }
    }

    private fun startGroupCallPolling() {
        viewModelScope.launch {
            while (isActive) {
                if (_userPhone.value.isNotBlank() && BloomServerClient.authToken.isNotBlank()) {
                    val phone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
                    // Only the open chat, if it is a private group, and the live call's chat are
                    // polled. The set keeps one request when both are the same chat.
                    val visibleChatIds = buildSet {
                        activeChatId.value
                            ?.takeIf(_privateGroups.value::containsKey)
                            ?.let(::add)
                        groupCallEngine.state.value.call?.chatId?.let(::add)
                    }
                    visibleChatIds.forEach { chatId ->
                        try {
                            val response = GroupCallApi.request(
                                _serverConfig.value.restApiUrl,
                                "?chatId=" + java.net.URLEncoder.encode(chatId, "UTF-8")
                            )
                            // Skip the result if the signed-in phone changed while the request was running
                            if (BloomServerClient.normalizeKzRuPhone(_userPhone.value) != phone) return@forEach
                            val cleared = database.bloomDao()
                                .clearedThrough(phone, chatId) ?: 0L
                            val visibleHistory = visibleGroupCallHistory(
                                GroupCallApi.summaries(response),
                                cleared
                            )
                            // update may rerun this lambda under contention. singletonMap is
                            // read-only, so a non-empty map is copied into a LinkedHashMap before
                            // put, keeping other chats' entries.
                            _groupCallHistory.update { history ->
                                if (history.isEmpty()) {
                                    java.util.Collections.singletonMap(chatId, visibleHistory)
                                } else {
                                    LinkedHashMap(history).apply { put(chatId, visibleHistory) }
                                }
                            }
                            val liveCall = groupCallEngine.state.value.call
                            // The server history for this chat no longer lists the live call as
                            // active, so the local call is left.
                            if (liveCall?.chatId == chatId &&
                                visibleHistory.none { it.id == liveCall.id && it.active }
                            ) {
                                groupCallEngine.leave("Звонок завершён")
                            }
                        } catch (error: CancellationException) {
                            throw error
                        } catch (error: Exception) {
                            // A 403 for the live call's chat ends that call. A 403 for any other
                            // chat is ignored.
                            if (error is BloomApiException && error.status == 403) {
                                val liveCall = groupCallEngine.state.value.call
                                if (liveCall?.chatId == chatId) {
                                    groupCallEngine.leave("Вы больше не участник этой группы")
                                }
                            }
                        }
                    }
                    // Invitations are fetched only in the foreground with no call and an idle
                    // engine. Otherwise the last invitation value is kept.
                    if (_isAppInForeground.value && activeCall.value == null && !groupCallEngine.busy) {
                        try {
                            val response = GroupCallApi.request(_serverConfig.value.restApiUrl, "/incoming")
                            // This is null when the list is empty or every call has been
                            // dismissed.
                            _groupCallInvitation.value = GroupCallApi.summaries(response)
                                .firstOrNull { it.id !in dismissedGroupCalls }
                        } catch (error: CancellationException) {
                            throw error
                        } catch (_: Exception) {
                        }
                    }
                }
                // The interval is 3 s while the engine is busy and 6 s otherwise. The delay also
                // runs when signed out.
                delay(if (groupCallEngine.busy) 3_000 else 6_000)
            }
        }
    }

    private fun startRealtimeSyncService() {
        BloomNotificationHelper.startOrKeepAliveSyncService(getApplication())
    }

    private fun startRemoteConfigAndOtaPolling() {
        viewModelScope.launch {
            while (isActive) {
                refreshRemoteConfigAndOta()
                delay(45_000)
            }
        }
    }

    private fun stopRealtimeSyncService() {
        try {
            val app = getApplication<Application>()
            app.stopService(Intent(app, BloomRealtimeSyncService::class.java))
        } catch (_: Exception) {
        }
    }
}
