/*
 * Holds the UI's screen stack, selected tab, signed-in user details, friend search state, active
 * chat and reply draft in state flows, and turns UI actions into calls on the repository, call
 * engine, voice note manager and server client. Network and repository work runs in
 * viewModelScope, so it is cancelled when the view model is cleared. Friend search and file
 * sending follow the same pattern: state is reset synchronously, a coroutine does the work, and
 * the outcome comes back through flows, status messages or callbacks. Each lateinit field must be
 * assigned before a method reads it, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.example.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.calls.CallAudioRoute
import com.example.data.BloomRepository
import com.example.data.ForwardOrigin
import com.example.data.ReplyDraft
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import com.example.network.VerifiedUserAccount
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BloomViewModel : ViewModel() {
    /**
     * Navigation stack; selectTab collapses it to a single MAIN_TABS entry.
     */
    private lateinit var _screenStack: MutableStateFlow<List<BloomScreen>>

    /**
     * Top screen as seen by selectTab, which compares it against MAIN_TABS to decide whether to
     * reset navigation.
     */
    private lateinit var currentScreen: StateFlow<BloomScreen>

    private lateinit var _selectedTab: MutableStateFlow<MainTab>
    private lateinit var _userHandle: MutableStateFlow<String>
    private lateinit var _userPhone: MutableStateFlow<String>
    private lateinit var _userEmail: MutableStateFlow<String>
    private lateinit var _serverConfig: MutableStateFlow<ServerConfigUiState>
    private lateinit var _friendSearchQuery: MutableStateFlow<String>
    private lateinit var _friendSearchResults: MutableStateFlow<List<VerifiedUserAccount>>
    private lateinit var _isSearchingFriends: MutableStateFlow<Boolean>
    private lateinit var _friendSearchError: MutableStateFlow<String?>
    /**
     * Handle of the pending search coroutine, so that a newer query can cancel it.
     */
    private var friendSearchJob: Job? = null
    /**
     * Incremented on every search call; each coroutine compares its captured copy against this
     * value to tell whether it is still the latest search.
     */
    private var friendSearchRevision = 0L
    private lateinit var _activeChatId: MutableStateFlow<String?>
    private lateinit var _replyDraft: MutableStateFlow<ReplyDraft?>

    private lateinit var repository: BloomRepository
    private lateinit var callEngine: BloomCallEngine
    private lateinit var voiceNoteManager: BloomVoiceNoteManager

    fun selectCallAudioRoute(route: CallAudioRoute) {
        callEngine.selectAudioRoute(route)
        showStatus("Аудиоустройство: ${route.labelRu}")
    }

    /**
     * Saves a verified account as a named contact, creating the contact or chat first. It returns
     * without effect when the own phone is blank, when the normalized target is not +7 followed by
     * exactly ten digits, or when the target is the user's own number.
     */
    fun saveUserContact(account: VerifiedUserAccount, aliasName: String) {
        val myPhone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        val targetPhone = BloomServerClient.normalizeKzRuPhone(account.phone)
        // For example, "+77011234567" passes, while a number that normalizes to anything else,
        // such as one with nine digits after +7, is rejected.
        if (myPhone.isBlank() || !Pattern.compile("\\+7[0-9]{10}").matcher(targetPhone).matches() || targetPhone == myPhone) return
        viewModelScope.launch {
            // saveContact needs the id of the chat returned here, so it must run only after this
            // call completes; the display name falls back to the username when the account name is
            // blank.
            val chat = repository.createNewContactOrChat(
                myPhone,
                account.name.ifBlank { account.username },
                targetPhone,
                account.email,
                account.username,
                account.avatarKey,
                openChat = false
            )
            // The alias falls back to the account name when the typed alias is blank after
            // trimming, even if that name is also blank.
            val safeAlias = aliasName.trim().ifBlank { account.name }
            repository.saveContact(myPhone, chat.id, safeAlias)
            showStatus("Контакт сохранён")
        }
    }

    fun searchUsersForFriends(rawQuery: String) {
        // The revision is bumped before cancelling, so an in-flight search that is already past
        // its last suspension point still counts as stale.
        val searchRevision = ++friendSearchRevision
        friendSearchJob?.cancel()
        _friendSearchError.value = null
        _friendSearchQuery.value = rawQuery
        _friendSearchResults.value = emptyList()
        // For example, " @anna " becomes "anna"; a lone "@" becomes blank, which leaves the
        // spinner off and the results empty.
        val query = rawQuery.trim().removePrefix("@").trim()
        _isSearchingFriends.value = query.isNotBlank()
        if (query.isBlank()) return
        friendSearchJob = viewModelScope.launch {
            try {
                // A 300 ms debounce: another keystroke within this window cancels the job here, so
                // only the pause after the last keystroke reaches the server.
                delay(300)
                // Captured so that results from a search started before the signed-in phone
                // changed are discarded below.
                val requesterPhone = _userPhone.value
                // Drops the user's own account when the phone matches, or when the email or handle
                // matches ignoring case; blank email or handle values never count as a match.
                val results = BloomServerClient
                    .searchUsers(_serverConfig.value.restApiUrl, query, requireHandle = true)
                    .filterNot { candidate ->
                        candidate.phone == requesterPhone ||
                            (candidate.email.isNotBlank() && candidate.email.equals(_userEmail.value, ignoreCase = true)) ||
                            (candidate.username.isNotBlank() && candidate.username.equals(_userHandle.value, ignoreCase = true))
                    }
                // Only publish results of the latest search for the same signed-in user
                if (searchRevision == friendSearchRevision && requesterPhone == _userPhone.value) {
                    _friendSearchResults.value = results
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // Only the latest search may show an error; older failing searches stay silent.
                if (searchRevision == friendSearchRevision) {
                    _friendSearchError.value = "Не удалось выполнить поиск. Проверьте интернет и повторите."
                }
            } finally {
                // A stale search must not clear the spinner that belongs to the newer search.
                if (searchRevision == friendSearchRevision) _isSearchingFriends.value = false
            }
        }
    }

    fun seekVoiceMessage(messageId: Long, progress: Float) {
        voiceNoteManager.seekToFraction(messageId, progress)
    }

    /**
     * From any screen other than the main tabs, this stops voice playback and drops every pushed
     * screen; on the main tabs it only changes the tab.
     */
    fun selectTab(tab: MainTab) {
        _selectedTab.value = tab
        if (currentScreen.value != BloomScreen.MAIN_TABS) {
            voiceNoteManager.stopPlayback()
            _screenStack.value = listOf(BloomScreen.MAIN_TABS)
        }
    }


    /**
     * Sends a file to the given chat, or to the active chat when chatId is null, and returns the
     * launched job. It returns null when no chat id is available or the sender phone is blank.
     * clientSends chooses between sendClientPreparedFile and sendFileMessage, and onComplete
     * receives the result.
     */
    fun sendFileAttachment(
        initialUri: Uri,
        fileName: String,
        chatId: String?,
        messageType: String,
        durationSeconds: Int,
        mimeType: String,
        forwardOrigin: ForwardOrigin?,
        clientSends: Boolean,
        onComplete: (Boolean) -> Unit,
        presetMessageId: String? = null,
        customUploadProgress: Boolean = false,
        appendReply: Boolean = true,
        trackPreparation: Boolean = false
    ): Job? {
        val sender = _userPhone.value
        val targetChatId = chatId ?: _activeChatId.value ?: return null
        if (sender.isBlank()) return null

        val currentDraft = _replyDraft.value
        // The draft is attached only when appendReply is set, the message is not forwarded, and
        // the draft belongs to the same target chat.
        val replyDraft = if (currentDraft != null && appendReply && currentDraft.chatId == targetChatId && forwardOrigin == null) currentDraft else null
        // A preset id lets the caller know the optimistic message id in advance; otherwise a
        // random UUID is used.
        val optimisticMessageId = presetMessageId ?: UUID.randomUUID().toString()
        val shouldTrackPrepared = trackPreparation && messageType == "FILE_DOC" && forwardOrigin == null && !customUploadProgress
        // Raised before launch and lowered in the finally block, which also runs on failure and
        // cancellation, so the count stays balanced.
        if (trackPreparation) adjustMediaPreparationCount(targetChatId, 1)
        return viewModelScope.launch {
            try {
                if (clientSends) {
                    repository.sendClientPreparedFile(
                        senderPhone = sender,
                        chatId = targetChatId,
                        messageType = messageType,
                        preparedPayload = mapOf(
                            "localUri" to initialUri.toString(),
                            "durationSeconds" to durationSeconds,
                            "mimeType" to mimeType
                        ),
                        replyDraft = replyDraft,
                        optimisticMessageId = optimisticMessageId
                    )
                } else {
                    repository.sendFileMessage(
                        senderPhone = sender,
                        chatId = targetChatId,
                        messageType = messageType,
                        initialUri = initialUri,
                        fileName = fileName,
                        mimeType = mimeType,
                        durationSeconds = durationSeconds,
                        replyDraft = replyDraft,
                        forwardOrigin = forwardOrigin,
                        optimisticMessageId = optimisticMessageId,
                        customUploadProgress = customUploadProgress
                    )
                }
                onComplete(true)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                onComplete(false)
                val fallback = "Не удалось отправить файл. Проверьте подключение и попробуйте ещё раз."
                // The error's own message is shown only if it is non-blank and at most 120
                // characters; otherwise the fallback text is shown.
                showStatus(error.message?.takeIf { it.isNotBlank() && it.length <= 120 } ?: fallback)
            } finally {
                // shouldTrackPrepared can be true only when trackPreparation is, so this
                // decrements exactly when the increment before launch was taken.
                if (shouldTrackPrepared || trackPreparation) adjustMediaPreparationCount(targetChatId, -1)
            }
        }
    }
}
