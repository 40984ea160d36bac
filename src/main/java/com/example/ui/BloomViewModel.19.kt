/*
 * Holds the messenger's screen state as StateFlows, seeded from a private preferences file and
 * written back to it when settings or the session change. Chat, message and call flows wait for
 * the repository built in init, then follow it. _screenStack picks which chat's messages load, and
 * _activeCallId picks which call is watched. Init connects the WebRTC call manager's callbacks to
 * the server client, and an internal collector starts or tears down media as the stored call state
 * changes. The login and password recovery requests check input first, then call the server, and
 * either open the OTP step or store the returned session.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Supplies the starting values of the profile, intro, emoji, disappearing-message and
     * do-not-disturb flows below, and receives the session fields after a successful login.
     */
    private val prefs: SharedPreferences = application.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)

    /**
     * Evaluated on every read, so it reflects the latest _serverConfig; the auth requests below
     * read _serverConfig.value.restApiUrl directly.
     */
    private val restApiUrl: String
        get() = (_serverConfig.value as ServerConfigUiState).restApiUrl
    /**
     * Assigned as the first step of init; the derived flows below poll isInitialized before they
     * touch it.
     */
    private lateinit var repository: BloomRepository


    // ====================================================================
    // NAVIGATION & STATE
    // ====================================================================
    private val _screenStack = MutableStateFlow(listOf(BloomScreen.WELCOME))
    
    /**
     * Each profile field starts from its stored value, or an empty string when the key is missing;
     * login overwrites both the flow and the stored key.
     */
    private val _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
    private val _userAvatarKey = MutableStateFlow(prefs.getString("user_avatar_key", "") ?: "")
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
    private val _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")

    /**
     * Each auth request clears _authError and sets loading just before its network call;
     * validation failures only set the error and leave loading untouched.
     */
    private val _isAuthLoading = MutableStateFlow(false)
    private val _authError = MutableStateFlow<String?>(null)
    /**
     * The pending OTP fields are filled only when the server accepts the request without issuing a
     * session, and they carry its contact data to the OTP_VERIFY screen.
     */
    private val _pendingOtpEmail = MutableStateFlow<String?>(null)
    private val _pendingOtpPhone = MutableStateFlow<String?>(null)
    private val _pendingOtpName = MutableStateFlow<String?>(null)
    /** Назначение текущего шага OTP, например LOGIN или RECOVERY. */
    private val _pendingOtpPurpose = MutableStateFlow<String?>(null)
    private val _otpDeliveryNotice = MutableStateFlow<String?>(null)

    private val _isOnboarded = MutableStateFlow(true)

    /**
     * Used in activeChats only as a combine trigger; its value is discarded there.
     */
    private val _isSyncing = MutableStateFlow(false)

    private val _showNewChatDialog = MutableStateFlow(false)
    
    private val _callState = MutableStateFlow<CallState>(CallState.Idle)
    /**
     * Id of the call on screen; the WebRTC callbacks send it to the server as the chat id, and
     * currentCall loads the matching call through the repository.
     */
    private val _activeCallId = MutableStateFlow<Long?>(null)

    private val _activeCallUsesFrontCamera = MutableStateFlow(true)

    private val _isMuted = MutableStateFlow(false)
    
    // Message text input draft map
    private val _messageDrafts = MutableStateFlow<Map<Long, String>>(emptyMap())

    private val _introText = MutableStateFlow(prefs.getString("intro_text", "Привет! Я пользуюсь Bloom Messenger") ?: "")
    private val _introEmoji = MutableStateFlow(prefs.getString("intro_emoji", "🌱") ?: "🌱")
    /**
     * Stored as one comma-separated string with blank pieces dropped, so a stored "a,,b" becomes
     * [a, b]; when the key is missing, the default string gives the same six emojis as the literal
     * list.
     */
    private val _customEmojis = MutableStateFlow(
        prefs.getString("custom_emojis", "❤\uFE0F,🔥,👍,😂,😮,🌅")
            ?.split(",")
            ?.filter { it.isNotBlank() }
            ?: listOf("❤\uFE0F", "🔥", "👍", "😂", "😮", "🌅")
    )
    private val _recentEmojis = MutableStateFlow<List<String>>(emptyList())
    private val _ocrScanResults = MutableStateFlow<ChatEntity?>(null)
    private val _isOcrScanning = MutableStateFlow(false)
    private val _devicePublicKeyHex = MutableStateFlow("Не сгенерирован")

    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            compactSignatureUrl = "StFdAzJ",
            socketUrl = BloomServerClient.DEFAULT_SOCKET_URL,
            restUrls = BloomServerClient.DEFAULT_REST_API_URLS,
            proxyMode = "Система (Android Default)",
            mtProtoUrl = "tg://proxy?server=203.0.113.10&port=443&secret=YOUR_PROXY_SECRET"
        )
    )

    private val _landsatReviews = MutableStateFlow<List<LandsatReviewEntity>>(emptyList())
    private val _starredMessages = MutableStateFlow<List<StarredMessageEntity>>(emptyList())
    private val _disappearingMessages = MutableStateFlow(prefs.getBoolean("disappearing_messages", false))
    /**
     * Duration is kept in hours.
     */
    private val _disappearingDuration = MutableStateFlow(prefs.getInt("disappearing_duration_hours", 24))

    /**
     * Compares the stored day string with today in yyyy-MM-dd form, using device time, so it turns
     * false again after local midnight; setting false writes nothing and leaves the stored date in
     * place.
     */
    var isAnnouncementSeenToday: Boolean
        get() {
            val lastSeenDate = prefs.getString("announcement_seen_date", "")
            val todayDate = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
            return lastSeenDate == todayDate
        }
        set(value) {
            if (value) {
                val todayDate = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
                prefs.edit().putString("announcement_seen_date", todayDate).apply()
            }
        }

    private val _dndEnabled = MutableStateFlow(prefs.getBoolean("dnd_enabled", false))
    /**
     * The !! rests on getString returning the given non-null default when the key is absent.
     */
    private val _dndStartTime = MutableStateFlow(prefs.getString("dnd_start_time", "23:00")!!)
    private val _dndEndTime = MutableStateFlow(prefs.getString("dnd_end_time", "08:00")!!)

    private val _isRecording = MutableStateFlow(false)

    // ====================================================================
    // DERIVED / COMBINED DATA FLOWS
    // ====================================================================
    
    // Active Chats Flow
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeChats: StateFlow<List<ChatEntity>> = flow {
        // Waits in 50 ms steps until init has assigned repository, then emits a single Unit, so
        // flatMapLatest switches to the repository flow once; WhileSubscribed(5000) keeps the
        // upstream running 5 s after the last subscriber leaves.
        while (!::repository.isInitialized) {
            delay(50)
        }
        emit(Unit)
    }.flatMapLatest {
        repository.chatsFlow
    }.combine(_isSyncing) { chats, _ ->
        chats
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val selectedChatMessages: StateFlow<List<MessageEntity>> = flow {
        while (!::repository.isInitialized) {
            delay(50)
        }
        emit(Unit)
    }.flatMapLatest {
        _screenStack.flatMapLatest { stack ->
            val chatId = if (stack.size >= 2 && stack[stack.size - 1] == BloomScreen.CHAT_DETAIL) {
                stack[stack.size - 2].name.removePrefix("CHAT_ID_").toLongOrNull()
            } else null

            if (chatId != null) {
                // The inner flatMapLatest cancels the previous chat's query whenever the stack
                // changes.
                repository.getMessagesForChatFlow(chatId)
            } else {
                flowOf(emptyList())
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val currentCall: StateFlow<CallEntity?> = flow {
        while (!::repository.isInitialized) {
            delay(50)
        }
        emit(Unit)
    }.flatMapLatest {
        // A null call id maps to null, so clearing _activeCallId empties currentCall.
        _activeCallId.flatMapLatest { callId ->
            if (callId != null) repository.getCallFlow(callId) else flowOf(null)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Set by the collector in init the first time a call reads ACTIVE and cleared on END or
     * CANCELLED; null means no timer is running.
     */
    private val _callStartTime = MutableStateFlow<Long?>(null)
    
    /**
     * Recomputed only when currentCall or _callStartTime emits, not on a clock tick, so the text
     * shows time elapsed as of the last emission; 125 s gives 2 minutes and 5 seconds, shown as
     * 02:05.
     */
    val callDurationText: StateFlow<String> = combine(currentCall, _callStartTime) { call, startTime ->
        if (call?.state == "ACTIVE" && startTime != null) {
            val currentTime = System.currentTimeMillis()
            val elapsedSec = (currentTime - startTime) / 1000
            val minutes = elapsedSec / 60
            val seconds = elapsedSec % 60
            "%02d:%02d".format(minutes, seconds)
        } else if (call?.state == "RINGING") {
            "Соединение..."
        } else {
            "00:00"
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "00:00")

    // ====================================================================
    // INITIALIZATION
    // ====================================================================
    
    init {
        // Assigned first so the polling flows and the coroutines launched below find the
        // repository ready.
        repository = BloomRepository(BloomDatabase.getInstance(application).bloomDao())
        // Handle WebRTC ICE callbacks to sync server
        WebRtcCallManager.onIceCandidate = { candidateJson ->
            val chatId = _activeCallId.value
            if (chatId != null) {
                // Every callback reads _activeCallId when it fires; an event that arrives with no
                // active call is dropped.
                BloomServerClient.emitWebRtcIce(chatId, candidateJson)
            }
        }
        WebRtcCallManager.onLocalDescription = { offerJson ->
            val chatId = _activeCallId.value
            if (chatId != null) {
                // The local description is always sent as an offer, with fixed initiator and
                // recipient labels.
                BloomServerClient.emitWebRtcOffer(chatId, "initiator", "recipient", offerJson)
            }
        }
        // Both CONNECTED and lowercase active mark the call ACTIVE in the repository; that write
        // returns through currentCall to the collector below, which starts the timer and the
        // media.
        WebRtcCallManager.onCallStateChanged = { stateStr ->
            val callId = _activeCallId.value
            if (callId != null && (stateStr == "CONNECTED" || stateStr == "active")) {
                viewModelScope.launch {
                    repository.updateCallState(callId, "ACTIVE")
                }
            }
        }
        // Observe call state from repository
        viewModelScope.launch {
            // This collector keeps currentCall subscribed for the view model's whole life; the
            // null check on _callStartTime makes the start branch run once per call, and on
            // supported devices it waits until the engine is ready before creating the offer.
            currentCall.collect { call ->
                if (call?.state == "ACTIVE" && _callStartTime.value == null) {
                    _callStartTime.value = System.currentTimeMillis()
                    val context = getApplication<Application>()
                    if (WebRtcCallManager.isSupported(context)) {
                        WebRtcCallManager.isEngineReady.first { it }
                        WebRtcCallManager.createOffer { }
                    }
                    // Passes whether callerId equals local.
                    WebRtcCallManager.startCall(call.callerId == "local")
                } else if (call?.state == "END" || call?.state == "CANCELLED") {
                    // Clearing the start time lets the next ACTIVE call restart the timer.
                    _callStartTime.value = null
                    WebRtcCallManager.destroy()
                }
            }
        }
        viewModelScope.launch {
            // Runs to completion before the server settings below are read.
            LocalPhoneLookupService.ensureRootLookupIndex(getApplication())
            val defaultUrls = listOf(BloomServerClient.DEFAULT_SOCKET_URL)
            // The string-set key wins, then the single-string key, then the client default; if
            // only server_socket_url = X is stored, the list is [X].
            val savedUrls = prefs.getStringSet("server_socket_urls", null)?.toList() 
                ?: prefs.getString("server_socket_url", null)?.let { listOf(it) } 
                ?: defaultUrls
            
            val compactSignatureUrl = prefs.getString("compact_signature_url", "StFdAzJ") ?: "StFdAzJ"
            val restUrls = prefs.getStringSet("local_rest_api_urls", null)?.toList() 
                ?: prefs.getString("local_rest_api_url", null)?.let { listOf(it) } 
                ?: BloomServerClient.DEFAULT_REST_API_URLS
            
            // An empty stored set leaves socketUrl at its current value through firstOrNull.
            _serverConfig.update { current ->
                current.copy(
                    compactSignatureUrl = compactSignatureUrl,
                    restUrls = restUrls,
                    socketUrls = savedUrls,
                    socketUrl = savedUrls.firstOrNull() ?: current.socketUrl
                )
            }
            // Connects only when at least one socket URL exists; the REST URL passed may be null
            // when restUrls is empty.
            if (savedUrls.isNotEmpty()) {
                BloomServerClient.connectSocket(savedUrls.first(), restUrls.firstOrNull())
            }
            // Collecting a StateFlow never completes, so this loop runs for the scope's lifetime
            // and nothing after it in this coroutine would run.
            activeChats.collect { chats ->
                if (chats.isNotEmpty()) {
                    // Every emission rescans all chats: expired invite links are cleared, and
                    // other remote avatar URLs are fetched again, except local content URIs and
                    // links matched by isTelegramLink; a cleared avatar is empty on the next
                    // emission and is skipped.
                    chats.forEach { chat ->
                        if (chat.avatarUrl.isNotEmpty() && chat.avatarUrl.isExpiredInviteLink()) {
                            repository.updateChat(chat.copy(avatarUrl = ""))
                        } else if (chat.avatarUrl.isNotEmpty() && !chat.avatarUrl.isLocalContentUri() && !chat.avatarUrl.isTelegramLink()) {
                            repository.fetchVkAvatarFromUrl(chat.id, chat.avatarUrl)
                        }
                    }
                }
            }
        }
        viewModelScope.launch {
            // Each value the call manager emits is written to preferences straight away, as is the
            // missed-call setting below.
            WebRtcCallManager.ringtoneType.collect { type ->
                prefs.edit().putString("ringtone_type", type).apply()
            }
        }
        viewModelScope.launch {
            WebRtcCallManager.notifyMissedCallType.collect { missedCall ->
                prefs.edit().putString("notify_missed_call_type", missedCall).apply()
            }
        }
    }

    // ====================================================================
    // AUTH
    // ====================================================================

    fun requestLoginOtp(identifier: String, password: String) {
        val trimmedIdentifier = identifier.trim().toString()
        if (trimmedIdentifier.isBlank()) {
            _authError.value = "Введите ваш @логин или Email"
            return
        }
        if (password.isBlank()) {
            _authError.value = "Введите пароль от аккаунта"
            return
        }
        // Root is recognised from the raw input, either the handle root in any case with or
        // without @ or the fixed root email; the flag only changes fallback profile values after
        // login.
        val isRootLogin = trimmedIdentifier.removePrefix("@").equals("root", ignoreCase = true) ||
            trimmedIdentifier.equals("root@messenger.example", ignoreCase = true)
        // Email addresses are lowercased, anything else is treated as a @handle
        val normalizedIdentifier = if (trimmedIdentifier.contains("@") &&
            !trimmedIdentifier.startsWith("@") &&
            trimmedIdentifier.substringAfter("@", trimmedIdentifier).contains(".")
        ) {
            trimmedIdentifier.lowercase(Locale.ROOT)
        } else {
            // A non-null result from validateUsername is treated as the error, and the input is
            // rejected before any request.
            if (BloomServerClient.validateUsername(trimmedIdentifier) != null) {
                _authError.value = "Введите корректный @логин (4–32 символа) или Email"
                return
            }
            "@" + BloomServerClient.extractCleanHandle(trimmedIdentifier)
        }
        // Every return path inside the coroutine below resets _isAuthLoading.
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            val response = BloomServerClient.requestLoginOtp(
                getApplication<Application>(),
                _serverConfig.value.restApiUrl,
                normalizedIdentifier,
                password
            )
            // No session token yet: either an OTP was sent or the login failed
            if (!response.ok || response.token.isBlank()) {
                _isAuthLoading.value = false
                // An ok response with a blank token means a code was sent: the contact fields are
                // stored with purpose LOGIN and OTP_VERIFY is pushed; otherwise the server error,
                // or a default text, is shown.
                if (response.ok) {
                    _pendingOtpEmail.value = response.email
                    _pendingOtpPhone.value = response.phone
                    _pendingOtpName.value = response.name
                    _pendingOtpPurpose.value = "LOGIN"
                    _otpDeliveryNotice.value = response.message.ifBlank {
                        "Одноразовый код отправлен на " + response.email
                    }
                    navigateTo(BloomScreen.OTP_VERIFY)
                    return@launch
                }
                _authError.value = response.error.ifBlank { "Неверные данные или аккаунт не найден" }
                return@launch
            }
            val token = response.token
            val user = response.user
            // Each profile field prefers the user object, then the top-level response, then a
            // local fallback; with no email anywhere, a root login gets the fixed root email and
            // any other login gets the normalized identifier, even when that is a @handle.
            val email = (user?.email?.ifBlank { response.email } ?: response.email).ifBlank {
                if (isRootLogin) "root@messenger.example" else normalizedIdentifier
            }
            // When both phone sources are blank, the phone is derived from the resolved email, so
            // email must be settled first.
            val phone = (user?.phone?.ifBlank { response.phone } ?: response.phone).ifBlank {
                BloomServerClient.deriveVdsRoutingPhoneForEmail(email)
            }
            val username = user?.username?.takeIf { it.isNotBlank() }
                ?: if (isRootLogin) "@root" else normalizedIdentifier
            val name = user?.name?.takeIf { it.isNotBlank() }
                ?: response.name.ifBlank { if (isRootLogin) "Root" else username.removePrefix("@") }
            // Without a server avatar key the profile falls back to aurora_indigo.
            val avatarKey = user?.avatarKey?.takeIf { it.isNotBlank() } ?: "aurora_indigo"

            // The token is set on the client before the profile flows change, and the same values
            // go to preferences in one apply, so the profile flows above start from them the next
            // time the view model is created.
            BloomServerClient.setAuthToken(token)
            _userName.value = name
            _userHandle.value = BloomServerClient.normalizeUsername(username)
            _userAvatarKey.value = avatarKey
            _userPhone.value = phone
            _userEmail.value = email
            // user_id falls back to usr_verified when the server sends no id.
            prefs.edit()
                .putString("user_id", user?.id?.takeIf { it.isNotBlank() } ?: "usr_verified")
                .putString("user_name", _userName.value)
                .putString("user_handle", _userHandle.value)
                .putString("user_avatar_key", _userAvatarKey.value)
                .putString("user_phone", phone)
                .putString("user_email", email)
                .putString("auth_token", token)
                .apply()
            // These steps run one after another in the coroutine, so the main tabs appear only
            // after the full data sync call has returned.
            syncPrefsForBackgroundService(true)
            startRealtimeSyncService()
            repository.prepareAccount(phone)
            syncAllUserDataFromServer()
            _isAuthLoading.value = false
            // Replacing the stack instead of pushing drops WELCOME and the auth screens, so back
            // navigation cannot return to them.
            _screenStack.value = listOf(BloomScreen.MAIN_TABS)
            showStatus("Добро пожаловать, " + _userName.value + " (" + _userHandle.value + ")!")
        }
    }

    fun requestPasswordRecovery(identifier: String, newPassword: String, confirmPassword: String) {
        val trimmedIdentifier = identifier.trim().toString()
        if (trimmedIdentifier.isBlank()) {
            _authError.value = "Укажите ваш @логин или Email"
            return
        }
        // Unlike login, recovery rejects the root account outright, and it checks the new password
        // before any network call.
        if (trimmedIdentifier.removePrefix("@").equals("root", ignoreCase = true) ||
            trimmedIdentifier.equals("root@messenger.example", ignoreCase = true)
        ) {
            _authError.value = "Восстановление пароля для учётной записи @root недоступно"
            return
        }
        val normalizedIdentifier = if (trimmedIdentifier.contains("@") &&
            !trimmedIdentifier.startsWith("@") &&
            trimmedIdentifier.substringAfter("@", trimmedIdentifier).contains(".")
        ) {
            trimmedIdentifier.lowercase(Locale.ROOT)
        } else {
            if (BloomServerClient.validateUsername(trimmedIdentifier) != null) {
                _authError.value = "Введите корректный @логин (4–32 символа) или привязанный Email"
                return
            }
            "@" + BloomServerClient.extractCleanHandle(trimmedIdentifier)
        }
        // Only length is checked: abcde fails and abcdef passes.
        if (newPassword.length < 6) {
            _authError.value = "Новый пароль должен содержать минимум 6 символов"
            return
        }
        if (newPassword != confirmPassword) {
            _authError.value = "Новые пароли не совпадают"
            return
        }
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            // The new password and this device's public key are sent with the code request; no
            // session is created here, only the pending OTP fields with purpose RECOVERY.
            val response = BloomServerClient.requestPasswordRecoveryOtp(
                getApplication<Application>(),
                _serverConfig.value.restApiUrl,
                normalizedIdentifier,
                newPassword,
                E2EECryptoEngine.getDevicePublicKeyHex()
            )
            // Loading is cleared before branching because both outcomes end the request.
            _isAuthLoading.value = false
            if (response.ok) {
                _pendingOtpEmail.value = response.email
                _pendingOtpPhone.value = response.phone
                _pendingOtpName.value = response.name
                _pendingOtpPurpose.value = "RECOVERY"
                _otpDeliveryNotice.value = response.message.ifBlank {
                    "Одноразовый код восстановления отправлен на " + response.email
                }
                navigateTo(BloomScreen.OTP_VERIFY)
            } else {
                _authError.value = response.error.ifBlank {
                    "Не удалось отправить код восстановления. Проверьте введённый @логин или Email."
                }
            }
        }
    }

}
