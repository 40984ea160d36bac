/*
 * Holds the Android UI state for a chat-and-call screen set: the navigation stack, the signed-in
 * profile read from shared preferences, the server settings, message search, the open conversation
 * and the active call. The init block subscribes for the view model's lifetime to messaging
 * events, which update the repository and call state. It also forwards local WebRTC ICE candidates
 * to the current peer and re-emits reactions. Calls run from requestCall or acceptIncomingCall
 * through ensureP2pConnection, a WebRTC offer or answer and a CallState, with a timer that can end
 * an unanswered call. Email sign-in needs loginWithEmail to succeed before verifyOtpCode, because
 * only the former stores the pending email and purpose that the latter reads.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.media.BloomAvatarManager
import com.example.network.BloomServerClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every StateFlow exposed here is a read-only view of a private MutableStateFlow, so only this
 * class's methods change UI state.
 */
class BloomViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Declared before repository because property initializers run top to bottom, and the
     * repository is built from this database.
     */
    private val db = BloomDatabase.getDatabase(application)
    val repository = BloomRepository(db)
    /**
     * Must stay above the profile and server-config fields, whose initial values are read from
     * these preferences.
     */
    val prefs = application.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)

    // Deep navigation stack
    private val _screenStack = MutableStateFlow<List<BloomScreen>>(listOf(BloomScreen.SPLASH))
    /**
     * Starts as SPLASH alone. verifyOtpCode replaces the whole list with a single screen, so no
     * back history survives sign-in.
     */
    val screenStack: StateFlow<List<BloomScreen>> = _screenStack.asStateFlow()

    private val _currentTab = MutableStateFlow(BloomTab.CHATS)
    val currentTab: StateFlow<BloomTab> = _currentTab.asStateFlow()

    // Profile states
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
    /**
     * An empty value means no signed-in account. updateProfileAvatarCustom returns early in that
     * case, and verifyOtpCode overwrites it after a successful code check.
     */
    val userPhone: StateFlow<String> = _userPhone.asStateFlow()

    private val _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    val userName: StateFlow<String> = _userName.asStateFlow()

    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
    val userHandle: StateFlow<String> = _userHandle.asStateFlow()

    /**
     * The same "aurora_blue" fallback is applied when the key is missing or null, and
     * verifyOtpCode uses it again when nothing better resolves.
     */
    private val _userAvatarKey = MutableStateFlow(prefs.getString("user_avatar_key", "aurora_blue") ?: "aurora_blue")
    val userAvatarKey: StateFlow<String> = _userAvatarKey.asStateFlow()

    private val _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")
    val userEmail: StateFlow<String> = _userEmail.asStateFlow()

    // Auth states
    private val _isAuthLoading = MutableStateFlow(false)
    /**
     * Set true just before each email request. Each result branch of loginWithEmail and
     * verifyOtpCode sets it back to false.
     */
    val isAuthLoading: StateFlow<Boolean> = _isAuthLoading.asStateFlow()

    private val _authError = MutableStateFlow<String?>(null)
    /**
     * null means no message to show. Each new auth attempt clears it before starting.
     */
    val authError: StateFlow<String?> = _authError.asStateFlow()

    /**
     * Written only when loginWithEmail succeeds. verifyOtpCode refuses to run while it is null or
     * blank.
     */
    private val _pendingOtpEmail = MutableStateFlow<String?>(null)
    /**
     * Compared with "REGISTER" after a valid code to decide between onboarding and a full sign-in.
     */
    private val _pendingOtpPurpose = MutableStateFlow<String?>(null)
    private var onboardingAvatarJob: Job? = null
    /**
     * While this job is active, a second avatar upload is refused rather than queued.
     */
    private var profileAvatarJob: Job? = null
    /**
     * At most one timer is kept. Starting a new one cancels the previous one first.
     */
    private var callTimeoutJob: Job? = null

    // Server configuration (Hybrid Offline / Online mode)
    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            restApiUrl = prefs.getString(
                "custom_server_url",
                "https://203.0.113.10:3000/bloom-api"
            ) ?: "https://203.0.113.10:3000/bloom-api",
            bootstrapServers = prefs.getString(
                "bootstrap_servers",
                "203.0.113.10:9092"
            ) ?: "203.0.113.10:9092",
            sniProxyUrl = prefs.getString(
                "sni_proxy_url",
                "http://203.0.113.10:3000/bloom-api/gateway"
            ) ?: "http://203.0.113.10:3000/bloom-api/gateway",
            topicInbox = prefs.getString("topic_inbox_phone", "") ?: "",
            topicPublic = prefs.getString("topic_public", "bloom.public.anonymous") ?: "bloom.public.anonymous",
            topicRegistry = prefs.getString("topic_registry", "bloom.server.registry") ?: "bloom.server.registry",
            autoSyncEnabled = prefs.getBoolean("auto_sync_enabled", false),
            manualOfflineMode = prefs.getBoolean("manual_offline_mode", false)
        )
    )
    /**
     * Each setting repeats its default after the elvis operator because getString is typed as
     * nullable in Kotlin. Auto-sync and manual offline mode default to false. The auth and avatar
     * calls read restApiUrl from the current value when they run, not when they were set up.
     */
    val serverConfig: StateFlow<ServerConfigUiState> = _serverConfig.asStateFlow()

    // CHATS tab states
    val chats = repository.chats
    /**
     * Both are passed through from the repository unchanged.
     */
    val stories = repository.stories
    private val _searchQuery = MutableStateFlow("")
    /**
     * Raw text as typed. It changes only through updateSearchQuery.
     */
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Debounce waits 300 ms of quiet, so typing "hel" then "hello" within that window runs only
     * the "hello" search. flatMapLatest drops the previous search flow when a new query arrives. A
     * blank query yields an empty list without calling the repository. WhileSubscribed(5000) keeps
     * the upstream alive for 5 s after the last collector leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val searchedMessages: StateFlow<List<MessageEntity>> = _searchQuery
        .debounce(300)
        .flatMapLatest { query ->
            if (query.isBlank()) flowOf(emptyList())
            else repository.searchMessages(query)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Open Conversation
    private val _currentChatPhone = MutableStateFlow<String?>(null)
    /**
     * null means no conversation is open. The inbound-message handler compares this value with
     * each sender to choose between read and delivered.
     */
    val currentChatPhone: StateFlow<String?> = _currentChatPhone.asStateFlow()

    /**
     * Each non-null phone switches to the repository's message flow for that chat. The side job
     * runs once per emission, including after sharing restarts. It is launched in viewModelScope,
     * so switching chats does not cancel it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val currentChatMessages: StateFlow<List<MessageEntity>> = _currentChatPhone
        .flatMapLatest { phone ->
            if (phone == null) {
                flowOf(emptyList())
            } else {
                // Initialize chat messages fetch
                viewModelScope.launch {
                    // Connection and read marking run 200 ms after the switch, in parallel with
                    // the message flow that is returned at once.
                    delay(200)
                    // Opening a chat is the only caller here that passes allowBootstrap = true.
                    // requestCall and acceptIncomingCall use the default.
                    ensureP2pConnection(phone, allowBootstrap = true)
                    markChatAsRead(phone)
                }
                repository.getMessagesForChat(phone)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Active Call State
    private val _activeCall = MutableStateFlow<CallState?>(null)
    /**
     * null means no call. While it is set, requestCall refuses to start another call and incoming
     * calls are ignored.
     */
    val activeCall: StateFlow<CallState?> = _activeCall.asStateFlow()

    // Toast helper
    private val _statusMessage = MutableStateFlow<String?>(null)
    /**
     * Message for a one-off toast, for example the text set when an outgoing call is answered.
     */
    val statusMessage: StateFlow<String?> = _statusMessage.asStateFlow()

    // Conversation Peer P2P Secure Relation Listener
    init {
        // E2EE: zapusk padenia/regeneracii + migracii poka v fone
        E2EECryptoEngine.scheduleStartupInit(application)
        restoreSessionState()
        checkOfflineInbox()
        // Runs until the view model's scope ends. The job is kept in createVdsRelationJob so it
        // can be cancelled separately.
        createVdsRelationJob = viewModelScope.launch {
            // stopTypingStatusJobs runs for every event type, including receipts and call
            // signalling, before the event is dispatched.
            messagingService.events.collect { event ->
                stopTypingStatusJobs(event.senderId)
                when (event) {
                    is PresionEvent.ConnectionQualityChanged -> {
                        // Stored per sender.
                        repository.updateContactQuality(event.senderId, event.quality)
                    }
                    is PresionEvent.AvatarChanged -> {
                        // Updates only the contact's avatar key; the log line records the new key.
                        repository.updateContactAvatarKey(event.senderId, event.avatarKey)
                        Log.i("P2P_RELATION", "Avatar updated for senderId:${event.senderId} -> ${event.avatarKey}")
                    }
                    is PresionEvent.TypingStateChanged -> {
                        // Stored per sender.
                        repository.updateTypingState(event.senderId, event.isTyping)
                    }
                    is PresionEvent.MessageReceived  -> {
                        Log.i("P2P_RELATION", "Message received! senderId:${event.message.senderId} receiverId:${event.message.receiverId} bodyCipher:${event.message.bodyCiphertext}")
                        // Every received message is stored first. Only inbound ones get a read or
                        // delivered acknowledgement below.
                        repository.addMessage(event.message)

                        // DELIVERY status if inbound message is in direction to us *AND* active chat is open for us
                        val isViewerOnline = _currentChatPhone.value == event.message.senderId
                        // Example: a message from "+100" while the open chat is "+100" marks that
                        // chat read. The same message while "+200" or nothing is open takes the
                        // delivered branch.
                        if (event.message.direction == DIRECTION_INBOUND && isViewerOnline) {
                            Log.i("P2P_RELATION", "Instant READ - viewer is online.")
                            markChatAsRead(event.message.senderId)
                        } else if (event.message.direction == DIRECTION_INBOUND) {
                            Log.i("P2P_RELATION", "Buffered DELIVERED acknowledgment back to sender.")
                            // Runs in its own coroutine so the event collector does not wait for
                            // the status write and the receipt send.
                            viewModelScope.launch {
                                repository.updateMessageStatus(event.message.id, STATUS_DELIVERED)
                                sendDeliveryReceipt(event.message)
                            }
                        }
                    }
                    is PresionEvent.ReceiptReceived  -> {
                        // Applies the peer's reported status to our message with that id.
                        repository.updateMessageStatus(event.messageId, event.status)
                    }
                    is PresionEvent.IncomingCallReceived -> {
                        // A second incoming call during an existing one is dropped with no state
                        // change.
                        if (_activeCall.value == null) {
                            // Derived from the caller's offer and kept on the call state as
                            // stQrCodeText.
                            val stState = StStateSymmetric64Format(event.call.sdpOffer)
                            _activeCall.value = CallState(
                                id = event.call.id,
                                peerPhone = event.call.senderId,
                                peerName = event.call.senderName.ifEmpty { "Аноним" },
                                peerHandle = event.call.senderHandle,
                                isIncoming = true,
                                isAccepted = false,
                                sdpOffer = event.call.sdpOffer,
                                sdpAnswer = "",
                                stQrCodeText = stState
                            )
                            // Uses the raw senderName, so an empty name shows without the
                            // placeholder used for peerName.
                            _uiEvent.update { "Входящий звонок от ${event.call.senderName}" }
                        }
                    }
                    is PresionEvent.CallAnswerReceived -> {
                        val current = _activeCall.value
                        // Applies only to our own outgoing call. Answering stops the
                        // unanswered-call timer.
                        if (current != null && !current.isIncoming) {
                            stopCallTimeEstimationJob()
                            // The answer arrives in the event's sdpOffer field. A "STANSY" prefix
                            // is six characters, so "STANSY abc" becomes "abc" after the trim.
                            val cleanAnswer = if (event.call.sdpOffer.startsWith("STANSY")) {
                                event.call.sdpOffer.substring(6).trim()
                            } else {
                                event.call.sdpOffer
                            }
                            // Clearing isCalling ends the "calling" state that requestCall set.
                            _activeCall.value = current.copy(
                                isAccepted = true,
                                sdpAnswer = cleanAnswer,
                                isCalling = false
                            )
                            _statusMessage.value = "На связи"
                        }
                    }
                    is PresionEvent.CallEndedReceived -> {
                        // The timer stops on any end event. WebRTC teardown and clearing the call
                        // happen only when the ended id matches the active call.
                        stopCallTimeEstimationJob()
                        if (_activeCall.value?.id == event.call.id) {
                            webRtcManager.endCall()
                            _activeCall.value = null
                        }
                    }
                }
            }
        }

        // WebRTC ICE Candidate listener
        viewModelScope.launch {
            // Candidates produced while no call is active are discarded.
            webRtcManager.candidatesFlow.collect { candidate ->
                val current = _activeCall.value
                if (current != null) {
                    // Builds the JSON by string template, with sdpMLineIndex written as an
                    // unquoted number. Example: sdp "x", mid "0", index 0 gives
                    // {"candidate":"x","sdpMid":"0","sdpMLineIndex":0}.
                    val iceJson = """{"candidate":"${candidate.sdp}","sdpMid":"${candidate.sdpMid}","sdpMLineIndex":${candidate.sdpMLineIndex}}"""
                    messagingService.sendIceCandidate(
                        concttId = current.id,
                        receiverId = current.peerPhone,
                        receiverName = current.peerName,
                        receiverHandle = current.peerHandle,
                        ice = iceJson
                    )
                }
            }
        }

        // Reaction Emoji listener
        viewModelScope.launch {
            // Re-emits each reaction into _reactionFlow for the UI.
            webRtcManager.reactionFlow.collect { emoji ->
                _reactionFlow.emit(emoji)
            }
        }
    }

    fun getMyQrConnectionCode(): String {
        val direct64 = kotlin.io.encoding.Base64.UrlSafe.encode(myPublicKey.encodeToByte())
        return "bloom://connect?did=${myPhone.replace("+", "%2B")}&handle=${myHandle.replace("@", "%40")}&pubkey=$direct64"
    }
    /**
     * Accepts two forms. A "STANSY"-prefixed state is resolved to an id in a coroutine; a link
     * carrying dst= is used directly. Any other text is ignored.
     */
    fun findConcttFromCallplaySWERNState(text: String) {
        if (text.startsWith("STANSY")) {
            val stateApi = text.substring(6).trim()
            viewModelScope.launch {
                val cid = StReceiverConcctlnterce(stateApi)
                // An empty resolved id shows an error event instead of calling.
                if (cid.isNotEmpty()) {
                    requestCall(cid)
                } else {
                    _uiEvent.update { "Неверный или устаревший ST-State" }
                }
            }
        } else if (text.contains("?") && text.contains("dst=")) {
            // Takes the text after the first "dst=" up to the next "&", so "x?dst=+123&v=1" yields
            // "+123".
            val phoneStr = text.substringAfter("dst=").substringBefore("&")
            requestCall(phoneStr)
        }
    }
    /**
     * Blank ids are ignored. Only one call may exist at a time.
     */
    fun requestCall(nodeId: String) {
        if (nodeId.isBlank()) return
        if (_activeCall.value != null) {
            _uiEvent.update { "Звонок уже идет" }
            return
        }

        // Looks up by phone first and by handle only for the name. Example: if "@ann" matches only
        // a handle, the name comes from that contact while peerPhone and peerHandle both stay
        // "@ann".
        val contact = repository.getContactByPhoneSync(nodeId)
        val peerName = contact?.name ?: repository.getContactByHandleSync(nodeId)?.name ?: "Аноним"
        val peerPhone = contact?.phone ?: nodeId
        val peerHandle = contact?.handle ?: nodeId

        viewModelScope.launch {
            // No offer is created unless the connection succeeds. On failure only an event is
            // shown and activeCall stays null.
            val connected = ensureP2pConnection(peerPhone)
            if (connected) {
                val sdp = webRtcManager.startOutboundCall()
                val concttId = messagingService.initiateCallsession(
                    receiverId = peerPhone,
                    receiverName = peerName,
                    receiverHandle = peerHandle,
                    sdp = sdp
                )
                // Set only after initiateCallsession returns the session id. isCalling stays true
                // until the answer handler clears it.
                _activeCall.value = CallState(
                    id = concttId,
                    peerPhone = peerPhone,
                    peerName = peerName,
                    peerHandle = peerHandle,
                    isIncoming = false,
                    isAccepted = false,
                    sdpOffer = sdp,
                    sdpAnswer = "",
                    isCalling = true
                )
                // Starts the unanswered-call timer for this session id.
                startCallTimeEstimationJob(concttId)
            } else {
                _uiEvent.update { "Мост не установлен! Проверьте интернет-соединение." }
            }
        }
    }

    /**
     * Acts only on an incoming call that is not yet accepted. Other states return without effect.
     */
    fun acceptIncomingCall() {
        val call = _activeCall.value ?: return
        if (call.isIncoming && !call.isAccepted) {
            viewModelScope.launch {
                val success = ensureP2pConnection(call.peerPhone)
                if (success) {
                    // The answer is built from the offer stored when the call arrived.
                    val sdpAnswer = webRtcManager.acceptInboundCall(call.sdpOffer)
                    messagingService.acceptCallsession(
                        callId = call.id,
                        receiverId = call.peerPhone,
                        receiverName = call.peerName,
                        receiverHandle = call.peerHandle,
                        sdpAnswer = sdpAnswer
                    )
                    _activeCall.value = call.copy(
                        isAccepted = true,
                        sdpAnswer = sdpAnswer
                    )
                    _authError.value = "На связи"
                    // The timer also starts after acceptance. Because the call is already
                    // accepted, its final check will not end it.
                    startCallTimeEstimationJob(call.id)
                } else {
                    _uiEvent.update { "Ошибка доступа к сокету. Отменяем вызов." }
                    // endCall also notifies the peer, so the caller learns the call was dropped.
                    endCall()
                }
            }
        }
    }

    /**
     * The timer is stopped even when there is no call. The peer is notified before local WebRTC
     * teardown, and the state is cleared last.
     */
    fun endCall() {
        stopCallTimeEstimationJob()
        val call = _activeCall.value ?: return
        messagingService.endCall(call.id, call.peerPhone)
        webRtcManager.endCall()
        _activeCall.value = null
    }

    /**
     * Each loop pass waits callTimeout * FILE_SIZE and increments the counter. On the tenth pass
     * it ends the call only if the same id is still active and unaccepted, then stops either way.
     */
    private fun startCallTimeEstimationJob(callId: String) {
        stopCallTimeEstimationJob()
        callTimeoutJob = viewModelScope.launch {
            var secondsWaited = 0
            while (true) {
                var callTimeout: Long = 30
                delay(callTimeout * FILE_SIZE)
                secondsWaited++
                if (secondsWaited == 10) {
                    val call = _activeCall.value
                    if (call != null && call.id == callId && !call.isAccepted) {
                        _uiEvent.update { "Ошибка! Отвечающий клиент не в сети." }
                        endCall()
                    }
                    break
                }
            }
        }
    }

    private fun stopCallTimeEstimationJob() {
        // Cancels only; the old reference stays until the next start replaces it.
        callTimeoutJob?.cancel()
    }
    /**
     * A blank email is ignored silently. Otherwise the text must contain both "@" and "."
     * somewhere, so "a@b" is rejected and "a.b@c" passes.
     */
    fun loginWithEmail(email: String, name: String, purpose: String) {
        val cleanEmail = email.trim()
        if (cleanEmail.isBlank()) return
        if (!cleanEmail.contains("@") || !cleanEmail.contains(".")) {
            _authError.value = "Введите корректный адрес электронной почты"
            return
        }

        // The loading flag goes on and any previous error is cleared before the request starts.
        _isAuthLoading.value = true
        _authError.value = null

        viewModelScope.launch {
            val config = _serverConfig.value
            val result = BloomServerClient.requestEmailOtp(
                getApplication(),
                config.restApiUrl,
                cleanEmail,
                purpose
            )
            // On success the email and purpose are stored for verifyOtpCode; the code itself is
            // never held here.
            if (result.success) {
                _pendingOtpEmail.value = cleanEmail
                _pendingOtpPurpose.value = purpose
                _authError.value = null
            } else {
                _authError.value = result.error ?: "Не удалось отправить код подтверждения"
            }
            _isAuthLoading.value = false
        }
    }

    /**
     * Allows one upload at a time and needs a signed-in phone. The phone is captured as owner so
     * an account switch during the upload can be detected.
     */
    fun updateProfileAvatarCustom(uri: Uri) {
        if (profileAvatarJob?.isActive == true) {
            showStatus("Фото ещё загружается")
            return
        }
        val owner = _userPhone.value
        if (owner.isBlank()) return

        profileAvatarJob = viewModelScope.launch {
            try {
                val avatarKey = BloomAvatarManager.prepareProfileAvatar(getApplication(), uri)
                // The account may have changed while the photo was being prepared
                check(owner == _userPhone.value)
                // Publishes the whole profile with the new avatar key and this device's public
                // key, using the values current at this moment.
                val published = BloomServerClient.publishUserProfileToServer(
                    _serverConfig.value.restApiUrl,
                    _userHandle.value,
                    _userName.value,
                    _userEmail.value,
                    owner,
                    avatarKey,
                    E2EECryptoEngine.getDevicePublicKeyHex()
                )
                // A failed publish or a changed account throws IllegalStateException, which the
                // generic catch turns into a failure message. The local key and prefs change only
                // after the server accepts.
                check(published && owner == _userPhone.value)
                _userAvatarKey.value = avatarKey
                prefs.edit().putString("user_avatar_key", avatarKey).apply()
                syncPrefsForBackgroundService(true)
                showStatus("Фото профиля обновлено")
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled job is not reported as a failed upload
                // by the catch below.
                throw e
            } catch (e: Exception) {
                showStatus("Не удалось обновить фото. Проверьте соединение и повторите")
            }
        }
    }

    fun updateSearchQuery(query: String) {
        // Feeds the debounced searchedMessages pipeline.
        _searchQuery.value = query
    }

    fun verifyOtpCode(code: String) {
        // Non-digits are stripped first, so "12 34-56" becomes "123456" and passes the length
        // check.
        val cleanCode = code.filter { it.isDigit() }
        if (cleanCode.length != 6) {
            _authError.value = "Введите 6-значный цифровой код из письма"
            return
        }
        // Comes from the last successful loginWithEmail.
        val emailToUse = _pendingOtpEmail.value
        if (emailToUse.isNullOrBlank()) {
            _authError.value = "Не найден Email для проверки. Вернитесь назад и повторите запрос."
            return
        }
        _authError.value = null
        _isAuthLoading.value = true

        viewModelScope.launch {
            val config = _serverConfig.value
            val result = BloomServerClient.verifyEmailOtp(
                getApplication(),
                config.restApiUrl,
                emailToUse,
                cleanCode
            )

            // A null or blank server error falls back to the default invalid-code message.
            if (!result.ok || result.user == null) {
                _isAuthLoading.value = false
                _authError.value = result.error?.ifBlank { "Неверный одноразовый код подтверждения" }
                    ?: "Неверный одноразовый код подтверждения"
                return@launch
            }

            val acc = result.user
            // When the account has no phone, a routing phone is derived from the account email, or
            // from the pending email if that is blank.
            val phoneToUse = acc.phone.ifBlank {
                BloomServerClient.deriveVdsRoutingPhoneForEmail(acc.email.ifBlank { emailToUse })
            }

            _userPhone.value = phoneToUse
            _userEmail.value = acc.email.ifBlank { emailToUse }

            // The token is set before the directory fetch below, which runs with it.
            com.example.network.BloomServerClient.setAuthToken(result.token)

            // Saved on both paths, including registration.
            prefs.edit()
                .putString("user_id", acc.id)
                .putString("user_phone", phoneToUse)
                .putString("user_email", _userEmail.value)
                .putString("auth_token", result.token)
                .apply()

            // Registration always goes to onboarding, without reading the directory.
            if (_pendingOtpPurpose.value == "REGISTER") {
                // Ponevat registraтsiya - vedti polzovatelia na aditsionalniji ekran vibora nika
                _isAuthLoading.value = false
                _screenStack.value = listOf(BloomScreen.ONBOARDING_PROFILE)
                showStatus("Почта подтверждена! Придумайте ваш @логин и укажите имя.")
            } else {
                // Ponevat voyti'. Zaveshaem sessiyu, zagrujaem profil`, vivzivaem servis
                val profiles = com.example.network.BloomServerClient.fetchDirectoryProfiles(config.restApiUrl)
                // The directory profile is matched by email, ignoring case.
                val matching = profiles.find { it.email.equals(_userEmail.value, ignoreCase = true) }

                // Handle priority is the directory, then the account, then the saved preference.
                // Blank values are skipped at each step.
                val resolvedHandle = matching?.username?.takeIf { it.isNotBlank() }
                    ?: acc.username?.takeIf { it.isNotBlank() }
                    ?: prefs.getString("user_handle", "") ?: ""

                val resolvedName = matching?.name?.takeIf { it.isNotBlank() }
                    ?: acc.name?.takeIf { it.isNotBlank() }
                    ?: prefs.getString("user_name", "") ?: ""

                // The avatar comes from the directory, then prefs, then the default; the account
                // object is not consulted.
                val resolvedAvatarKey = matching?.avatarKey?.takeIf { it.isNotBlank() }
                    ?: prefs.getString("user_avatar_key", "aurora_blue")?.takeIf { it.isNotBlank() }
                    ?: "aurora_blue"

                _isAuthLoading.value = false
                // A resolved handle means a complete profile and a full sign-in. Without one the
                // user finishes onboarding.
                if (resolvedHandle.isNotBlank()) {
                    // A missing name falls back to the handle without "@", so "@ann" becomes
                    // "ann".
                    _userName.value = resolvedName.ifBlank { resolvedHandle.removePrefix("@") }
                    _userHandle.value = com.example.network.BloomServerClient.normalizeUsername(resolvedHandle)
                    _userAvatarKey.value = resolvedAvatarKey

                    prefs.edit()
                        .putString("user_name", _userName.value)
                        .putString("user_handle", _userHandle.value)
                        .putString("user_avatar_key", _userAvatarKey.value)
                        .apply()

                    // Preferences are synced and the realtime service started before account data
                    // is prepared and pulled from the server.
                    syncPrefsForBackgroundService(true)
                    startRealtimeSyncService()

                    repository.prepareAccount(phoneToUse)
                    syncAllUserDataFromServer()
                    // Replacing the stack leaves MAIN_TABS as the only screen.
                    _screenStack.value = listOf(BloomScreen.MAIN_TABS)
                    showStatus("Добро пожаловать, ${_userName.value} (${_userHandle.value})!")
                } else {
                    // Only the name is kept. Handle and avatar are left for onboarding to set.
                    _userName.value = resolvedName
                    _screenStack.value = listOf(BloomScreen.ONBOARDING_PROFILE)
                    showStatus("Завершите настройку профиля: выберите ваш @логин")
                }
            }
        }
    }
}
