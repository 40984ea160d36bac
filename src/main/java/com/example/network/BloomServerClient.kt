/*
 * Sends the app's HTTPS and WebSocket traffic to a chat server as JSON over OkHttp, and parses the
 * replies into app models. Most calls build one JSON body or query, then walk the list from
 * candidateBaseUrls and return at the first base that answers. A Bearer interceptor adds the
 * session token to every client, so login, OTP verification and logout change what all later
 * requests send. Profiles, receipts and presence are stored as specially prefixed group or chat
 * records, and the directory, receipt and presence readers parse them back. Voice media travels as
 * numbered "voice_chunk_N" call-media frames under "voicemedia_<mediaId>", and the first frame's
 * ivB64 holds "count:iv". The downloaders read that count to reject incomplete sets, while the
 * upload maps let an interrupted upload resume.
 */
package com.example.network

import android.content.Context
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import com.example.data.DecryptedMessageUi
import com.example.data.PinnedMessage
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every function down to the last closing brace sits inside this object. That is why some bodies
 * call its members bare and others through BloomServerClient; both forms reach the same token,
 * clients and caches.
 */
object BloomServerClient {
    /**
     * normalizeSecureRestBaseUrl returns this for blank input, so candidateBaseUrls always yields
     * at least one base even when the setting is empty.
     */
    const val DEFAULT_API = "https://rest.chat-service.example/v1"
    /**
     * normalizeSecureWsUrl returns this for blank input.
     */
    const val DEFAULT_SOCKET_URL = "wss://rest.chat-service.example/e2ee"
    val DEFAULT_REST_API_URLS: List<String> = listOf(DEFAULT_API)
    const val DEFAULT_UPDATE_INFO_URL = "$DEFAULT_API/app/config"

    /**
     * Every JSON request body in this object is built with this media type.
     */
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    @Volatile
    private var bearerToken: String = ""

    /** The session token from login or OTP verification; blank when signed out. */
    val authToken: String
        get() = bearerToken

    /**
     * Returns the same value as authToken. checkEmailAvailability and logoutFromServer read it to
     * decide whether an authorised follow-up is worth attempting.
     */
    val activeAuthToken: String
        get() = bearerToken

    /**
     * Surrounding whitespace is trimmed. A token that is blank after trimming makes the
     * interceptor send no header, which is the same as being signed out.
     */
    fun setAuthToken(token: String) {
        bearerToken = token.trim()
    }

    /**
     * logoutFromServer calls this whether or not the server confirmed, so the local session always
     * ends.
     */
    fun clearAuthToken() {
        bearerToken = ""
    }

    /** Base URL that last answered; tried first among the candidates of the same setting. */
    @Volatile
    var preferredWorkingBaseUrl: String? = null

    // Every client sends the session token as a Bearer header unless the request sets its own.
    private val bearerInterceptor = Interceptor { chain ->
        val request = chain.request()
        // The token is read once per request, so the blank check and the header it builds use the
        // same snapshot even if another thread changes the token meanwhile.
        val token = bearerToken
        // A request that already carries Authorization is left as it is. registerPushDevice and
        // deleteUserAccount set their own header, and their explicit token wins over the stored
        // one.
        if (token.isBlank() || request.header("Authorization") != null) {
            chain.proceed(request)
        } else {
            chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
        }
    }

    // Built on first use, so the platform trust store in force at the first request is the one used.
    val httpClient: OkHttpClient by lazy {
        // Timeouts are 10 s to connect and 20 s for each read and write. The 25 s ping interval
        // applies to WebSockets opened from this client and keeps sync and signalling sockets
        // alive through idle periods. The interceptor is registered here, so clients derived with
        // newBuilder inherit it.
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .pingInterval(25, TimeUnit.SECONDS)
            .addInterceptor(bearerInterceptor)
            .build()
    }

    /** Large media bodies (voice chunks, attachments, OTA packages). */
    val attachmentHttpClient: OkHttpClient by lazy {
        // newBuilder keeps the interceptor and shares the connection pool. Read and write are
        // raised to 60 s, and a whole call is capped at 5 minutes, which the voice downloader
        // lifts again on its own copy.
        httpClient.newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .callTimeout(5, TimeUnit.MINUTES)
            .build()
    }

    /** Speech recognition answers slowly. */
    val transcriptionHttpClient: OkHttpClient by lazy {
        // Only the read timeout changes, to 90 s. Connect and write stay at the base client's 10 s
        // and 20 s.
        httpClient.newBuilder()
            .readTimeout(90, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Maps each mediaId to the chunk indexes already accepted by the server. Both file uploaders
     * skip these indexes on a retry and remove the entry only after every chunk succeeds, so a
     * failed upload resumes where it stopped.
     */
    val completedUploadChunks = ConcurrentHashMap<String, MutableSet<Int>>()
    /**
     * Maps each mediaId to the chunk indexes currently being sent by
     * uploadVoiceMediaChunkFromDisk. A second call for an index already in the set returns at
     * once, and uploadEncryptedVoiceChunks polls this map before it sends.
     */
    val inFlightUploadChunks = ConcurrentHashMap<String, MutableSet<Int>>()
    /**
     * Keyed "chatId|readerPhone". pushChatReceipt merges each call's played timestamps into the
     * entry, so every receipt carries the union of what was reported before, trimmed to the newest
     * 80.
     */
    val knownPlayedTimestampsByChatReader = ConcurrentHashMap<String, Set<Long>>()

    /**
     * The REST setting may list several bases (comma, semicolon or whitespace between them); they
     * are tried in order, the one that last answered first.
     */
    fun candidateBaseUrls(restBaseUrl: String): List<String> {
        val bases = restBaseUrl.split(',', ';', ' ', '\n', '\t')
            .filter { it.isNotBlank() }
            .map { normalizeSecureRestBaseUrl(it) }
            .ifEmpty { listOf(normalizeSecureRestBaseUrl("")) }
            .distinct()
        // The volatile field is read once into a local, so the check and the reordering below use
        // the same value.
        val preferred = preferredWorkingBaseUrl
        // The last working base moves to the front only when it belongs to this setting; a base
        // remembered from a different setting is ignored. Example: bases [A, B, C] with preferred
        // B give [B, A, C].
        return if (preferred != null && preferred in bases) listOf(preferred) + (bases - preferred) else bases
    }

    /**
     * Gives the base a single-shot call should use: the last working base if it is in the list,
     * otherwise the first listed base, or DEFAULT_API for null or blank input.
     */
    fun effectiveBaseUrl(restBaseUrl: String?): String = candidateBaseUrls(restBaseUrl.orEmpty()).first()

    /** https only: a bare host gets https://, http:// becomes https://; blank gives the default. */
    fun normalizeSecureRestBaseUrl(url: String): String {
        // Every trailing slash is removed, so callers can append "/path" and get exactly one
        // separator.
        val trimmed = url.trim().trimEnd('/')
        if (trimmed.isEmpty()) return DEFAULT_API
        return when {
            trimmed.startsWith("https://", ignoreCase = true) -> "https://" + trimmed.substring(8)
            trimmed.startsWith("http://", ignoreCase = true) -> "https://" + trimmed.substring(7)
            trimmed.startsWith("wss://", ignoreCase = true) -> "https://" + trimmed.substring(6)
            trimmed.startsWith("ws://", ignoreCase = true) -> "https://" + trimmed.substring(5)
            else -> "https://$trimmed"
        }
    }

    /** wss only: a bare host gets wss://, ws:// and http(s):// become wss://; blank gives the default. */
    fun normalizeSecureWsUrl(url: String): String {
        // Trailing slashes go first, so the query separator appended by openMessageSyncWebSocket
        // follows the host or path directly.
        val trimmed = url.trim().trimEnd('/')
        // Blank input falls back to the default socket endpoint.
        if (trimmed.isEmpty()) return DEFAULT_SOCKET_URL
        return when {
            trimmed.startsWith("wss://", ignoreCase = true) -> "wss://" + trimmed.substring(6)
            trimmed.startsWith("ws://", ignoreCase = true) -> "wss://" + trimmed.substring(5)
            trimmed.startsWith("https://", ignoreCase = true) -> "wss://" + trimmed.substring(8)
            trimmed.startsWith("http://", ignoreCase = true) -> "wss://" + trimmed.substring(7)
            else -> "wss://$trimmed"
        }
    }

    /**
     * "+7" and ten digits for Kazakh/Russian numbers (8…, 7… or ten bare digits); other numbers
     * keep "+" and their digits. Sentinel identities ("__presence__:…", "__receipts__:…") pass
     * unchanged; input without digits gives "".
     */
    fun normalizeKzRuPhone(phone: String): String {
        // Identifiers starting with "__" are returned trimmed and untouched. This is how the
        // "__receipts__:" and "__presence__:" owners survive upsertUserChat and fetchUserChats,
        // which both pass them through here.
        val trimmed = phone.trim()
        if (trimmed.startsWith("__")) return trimmed
        // Every non-digit is dropped, including a leading "+", so a number with spaces, dashes and
        // parentheses reduces to its digits before the length checks.
        val digits = trimmed.filter { it.isDigit() }
        return when {
            digits.isEmpty() -> ""
            // Eleven digits starting with 7 or 8 keep their last ten digits behind "+7". For
            // example, "8 701 123 45 67" becomes "+77011234567".
            digits.length == 11 && (digits[0] == '7' || digits[0] == '8') -> "+7" + digits.substring(1)
            // Ten digits become a "+7" number only when the input did not start with "+".
            // "+1234567890" falls through to the next case and stays "+1234567890".
            digits.length == 10 && !trimmed.startsWith("+") -> "+7$digits"
            else -> "+$digits"
        }
    }

    /**
     * E-mail-only accounts are routed by a synthetic "+70" number taken from the SHA-256 of the
     * trimmed, lowercased address, so every device derives the same one.
     */
    fun deriveVdsRoutingPhoneForEmail(email: String): String {
        // The address is trimmed and lowercased with Locale.ROOT first, so differently cased
        // spellings of one address give the same number on every device.
        val normalized = email.trim().lowercase(Locale.ROOT)
        if (normalized.isBlank()) return ""
        val hash = MessageDigest.getInstance("SHA-256").digest(normalized.toByteArray(Charsets.UTF_8))
        var value = 0L
        // The first eight digest bytes are packed big-endian into a Long. The 0xff mask stops
        // negative bytes from sign-extending over the bits already packed.
        for (index in 0 until 8) value = (value shl 8) or (hash[index].toLong() and 0xffL)
        // The unsigned remainder stays in 0..999_999_999 even when the packed value has its top
        // bit set, where a signed remainder would go negative.
        val nineDigits = java.lang.Long.remainderUnsigned(value, 1_000_000_000L)
        // Padding keeps the result at "+70" plus exactly nine digits, 12 characters in all. For
        // example, a remainder of 42 gives "+70000000042". Because of this shape,
        // requestPasswordRecoveryOtp's "+7" and length-12 check accepts it.
        return "+70" + nineDigits.toString().padStart(9, '0')
    }

    /** The bare login: no leading "@", lowercase, only letters, digits, "_" and ".". */
    fun extractCleanHandle(username: String): String =
        username.trim().trimStart('@').trim().lowercase(Locale.ROOT)
            .filter { (it in 'a'..'z') || (it in '0'..'9') || it == '_' || it == '.' }

    /** "@login", or "" when there is no login. */
    fun normalizeUsername(username: String): String =
        extractCleanHandle(username).let { if (it.isBlank()) "" else "@$it" }

    /** Null when the login is acceptable, else the message to show. */
    fun validateUsername(username: String): String? {
        // Only one leading "@" is removed and case is kept. This is stricter than
        // extractCleanHandle, which lowercases and also allows ".", so a handle containing "." can
        // be cleaned there but fails here.
        val raw = username.trim().removePrefix("@")
        return when {
            raw.isBlank() -> "Введите @логин"
            // Length is checked before the character set, so an over-long handle with bad
            // characters reports the length problem.
            raw.length !in 4..32 -> "Логин должен содержать от 4 до 32 символов"
            !raw.all { (it in 'a'..'z') || (it in 'A'..'Z') || (it in '0'..'9') || it == '_' } ->
                "Логин может содержать только латинские буквы, цифры и _"
            // Runs last, after the character check has limited raw to letters, digits and "_". For
            // example, "@1abc" passes the length and character checks and fails here.
            !raw[0].isLetter() -> "Логин должен начинаться с буквы"
            else -> null
        }
    }

    /** The server's user name field carries the display name and the login: "Name (@login)". */
    fun formatServerUserDisplay(name: String, handle: String): String {
        val cleanName = name.trim()
        // The handle arrives in normalised "@login" form, or blank when nothing usable remains
        // after cleaning.
        val cleanHandle = normalizeUsername(handle)
        return when {
            cleanHandle.isBlank() -> cleanName
            // A blank name, or a name equal to the handle, yields the handle alone rather than "@x
            // (@x)". Otherwise "Name" with "login" gives "Name (@login)".
            cleanName.isBlank() || cleanName.equals(cleanHandle, ignoreCase = true) -> cleanHandle
            else -> "$cleanName ($cleanHandle)"
        }
    }

    /** Splits [formatServerUserDisplay]'s form back into (display name, "@login" or ""). */
    fun parseServerUserDisplay(accountName: String): Pair<String, String> {
        val raw = accountName.trim()
        // The name part is greedy, must be followed by one whitespace character, and the string
        // must end with a parenthesised handle starting with "@". "Name (@login)" yields groups
        // "Name" and "@login".
        val match = Regex("""^(.*)\s\((@[A-Za-z0-9_.]+)\)$""").find(raw)
        if (match != null) {
            val name = match.groupValues[1].trim()
            val handle = normalizeUsername(match.groupValues[2])
            // When the text before the parentheses is blank, the handle stands in as the display
            // name.
            return (name.ifBlank { handle }) to handle
        }
        // A bare "@login" counts as a handle only if it passes validateUsername. The display name
        // then keeps the raw text, including its "@".
        if (raw.startsWith("@") && validateUsername(raw) == null) return raw to normalizeUsername(raw)
        // Anything else is treated as a plain name with no handle.
        return raw to ""
    }

    /**
     * Shared by the OTP reply parsers. A handle found in the "name" field takes precedence over
     * the separate "username" field, the phone is normalised, and a missing avatarKey becomes
     * "aurora_blue".
     */
    private fun parseVerifiedUser(json: JSONObject): VerifiedUserAccount {
        val (displayName, handle) = parseServerUserDisplay(json.optString("name"))
        return VerifiedUserAccount(
            id = json.optString("id"),
            name = displayName,
            phone = normalizeKzRuPhone(json.optString("phone")),
            email = json.optString("email"),
            username = handle.ifBlank { normalizeUsername(json.optString("username")) },
            avatarKey = json.optString("avatarKey", "aurora_blue"),
            publicKeyHex = json.optString("publicKeyHex"),
        )
    }

    /**
     * Reads an OTP-style reply. Success needs the HTTP success and no `"ok": false`; a failure
     * keeps the server's "error" (or "message"), else a generic text.
     */
    fun parseOtpDispatchResponse(isSuccessful: Boolean, body: String): OtpDispatchResponse {
        // An unparsable body still produces a failure. Its text depends only on whether the HTTP
        // status was a success, since no server message can be read.
        val json = runCatching { JSONObject(body) }.getOrNull()
            ?: return OtpDispatchResponse(
                ok = false,
                error = if (isSuccessful) "Некорректный ответ сервера" else "Сервер отклонил запрос",
            )
        // A missing "ok" field counts as true, so a plain 2xx JSON reply is a success; an explicit
        // false or a non-2xx status is not.
        val ok = isSuccessful && json.optBoolean("ok", true)
        // On failure the "message" field stands in when "error" is blank. A successful reply never
        // picks up "message" here.
        val serverError = json.optString("error").ifBlank { if (ok) "" else json.optString("message") }
        return OtpDispatchResponse(
            ok = ok,
            email = json.optString("email"),
            phone = normalizeKzRuPhone(json.optString("phone")),
            name = json.optString("name"),
            purpose = json.optString("purpose"),
            smtpDelivered = json.optBoolean("smtpDelivered", false),
            smtpDetail = json.optString("smtpDetail"),
            message = json.optString("message"),
            token = json.optString("token").trim(),
            user = json.optJSONObject("user")?.let { parseVerifiedUser(it) },
            error = if (ok) "" else serverError.ifBlank { "Сервер отклонил запрос" },
        )
    }

    /**
     * A missing array gives an empty list, and blank entries are removed.
     */
    private fun JSONObject.stringList(key: String): List<String> {
        val array = optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).map { array.optString(it) }.filter { it.isNotBlank() }
    }

    /**
     * Both phones are normalised. A missing per-side video flag inherits the call-level "isVideo",
     * so an old record still shows video on for both sides of a video call. Missing times read as
     * 0.
     */
    fun parseRemoteCallState(json: JSONObject): RemoteCallState = RemoteCallState(
        callId = json.optString("callId"),
        chatId = json.optString("chatId"),
        callerPhone = normalizeKzRuPhone(json.optString("callerPhone")),
        callerName = json.optString("callerName"),
        calleePhone = normalizeKzRuPhone(json.optString("calleePhone")),
        calleeName = json.optString("calleeName"),
        isVideo = json.optBoolean("isVideo", false),
        status = json.optString("status"),
        sdpOffer = json.optString("sdpOffer"),
        sdpAnswer = json.optString("sdpAnswer"),
        callerIce = json.stringList("callerIce"),
        calleeIce = json.stringList("calleeIce"),
        callerMuted = json.optBoolean("callerMuted", false),
        calleeMuted = json.optBoolean("calleeMuted", false),
        callerVideoEnabled = json.optBoolean("callerVideoEnabled", json.optBoolean("isVideo", false)),
        calleeVideoEnabled = json.optBoolean("calleeVideoEnabled", json.optBoolean("isVideo", false)),
        e2eeEmojis = json.optString("e2eeEmojis"),
        createdAt = json.optLong("createdAt", 0L),
        updatedAt = json.optLong("updatedAt", 0L),
        endedAt = json.optLong("endedAt", 0L),
    )

    /**
     * Reads a receipt record's preview "DELIVERED:<ms>|READ:<ms>[|PLAYED:<ms>,<ms>…]"; null when
     * it carries neither mark.
     */
    fun parseReceiptPreview(chatId: String, author: String, preview: String, sortOrder: Long): RemoteChatReceiptState? {
        // Absent marks stay null so that a record with no parsable marks can be told apart from
        // one carrying zeros.
        var delivered: Long? = null
        var read: Long? = null
        var played: Set<Long> = emptySet()
        // Segments are split on "|", and each key is the text before its first ":". Unknown keys
        // are ignored, and a number that does not parse leaves its mark null.
        for (part in preview.split('|')) {
            val key = part.substringBefore(':').trim()
            val value = part.substringAfter(':', "").trim()
            when (key) {
                "DELIVERED" -> delivered = value.toLongOrNull()
                "READ" -> read = value.toLongOrNull()
                "PLAYED" -> played = value.split(',').mapNotNull { it.trim().toLongOrNull() }.filter { it > 0L }.toSet()
            }
        }
        // A record with neither mark tells nothing about the chat, so fetchChatReceipts drops it
        // through mapNotNull.
        if (delivered == null && read == null) return null
        val readUpTo = read ?: 0L
        return RemoteChatReceiptState(
            chatId = chatId,
            peerPhone = normalizeKzRuPhone(author),
            deliveredUpToMillis = maxOf(delivered ?: sortOrder, readUpTo),
            readUpToMillis = readUpTo,
            playedTimestamps = played,
        )
    }

    /** A heartbeat older than this no longer counts as online. */
    private const val PRESENCE_FRESH_MS = 90_000L

    /**
     * Presence from the "presence_<device>" records that heartbeats leave under
     * "__presence__:<phone>": online while some device's last ONLINE beat is fresh.
     */
    fun evaluatePresenceFromRecords(phone: String, records: List<RemoteChatSummary>, referenceNowMs: Long): RemoteUserPresence? {
        // Only records whose id starts with "presence_" count, which are the per-device records
        // written by pushPresenceHeartbeat. State is the preview text before ":", falling back to
        // the title.
        val beats = records.filter { it.id.startsWith("presence_") }.map { record ->
            val state = record.lastMessagePreview.substringBefore(':').ifBlank { record.title }
            // The time is the preview text after ":", falling back to sortOrder. The fallback
            // matters because fetchUserPresence defaults sortOrder to 0, which makes such a beat
            // read as stale.
            val at = record.lastMessagePreview.substringAfter(':', "").toLongOrNull() ?: record.sortOrder
            state to at
        }
        // With no heartbeat records at all, presence is unknown, and the result is null rather
        // than offline.
        if (beats.isEmpty()) return null
        // A beat counts as online only if its state is ONLINE and it is at most 90 000 ms old. For
        // example, a beat 60 000 ms old is online and one 120 000 ms old is not.
        val online = beats.filter { (state, at) -> state == "ONLINE" && referenceNowMs - at <= PRESENCE_FRESH_MS }
        // lastSeenMillis is the newest beat of any state, including OFFLINE. activeDeviceCount
        // counts only the fresh ONLINE beats.
        return RemoteUserPresence(
            phone = phone,
            isOnline = online.isNotEmpty(),
            lastSeenMillis = beats.maxOf { it.second },
            activeDeviceCount = online.size,
        )
    }

    /**
     * Runs secureJson on the IO dispatcher. Only the first candidate base is tried, and any
     * non-2xx reply, unparsable body or "ok": false is thrown as a BloomApiException.
     */
    suspend fun secureGet(restBaseUrl: String, path: String, parameters: Map<String, String> = emptyMap()): JSONObject =
        withContext(Dispatchers.IO) { secureJson(restBaseUrl, parameters, path) }

    /**
     * Same as secureGet, but posts payload as the JSON body.
     */
    suspend fun securePost(restBaseUrl: String, path: String, payload: JSONObject): JSONObject =
        withContext(Dispatchers.IO) { secureJson(restBaseUrl, emptyMap(), path, payload) }

    /**
     * The other optional fields stay null, so updateCallState leaves them out of the body and the
     * server sees only the changed flags.
     */
    suspend fun updateParticipantFlags(restBaseUrl: String, callId: String, phone: String, isMuted: Boolean, isVideoEnabled: Boolean): Boolean =
        updateCallState(restBaseUrl, callId, phone, isMuted = isMuted, isVideoEnabled = isVideoEnabled)

    /**
     * Sends only callId, phone and status, through the same leave-out-null mechanism.
     */
    suspend fun declineOrEndCall(restBaseUrl: String, callId: String, phone: String, status: String): Boolean =
        updateCallState(restBaseUrl, callId, phone, status = status)

    /** The message-sync channel: the server pushes a frame whenever something for [userPhone] changes. */
    fun openMessageSyncWebSocket(
        serverWebSocketUrl: String,
        userPhone: String,
        callback: (JSONObject) -> Unit,
        onSubscribed: (Boolean) -> Unit,
    ): WebSocket {
        // The URL is normalised to wss first, so an https or bare-host setting also works.
        val base = normalizeSecureWsUrl(serverWebSocketUrl)
        // An existing query string on the base is kept by appending with "&" instead of starting a
        // second "?".
        val separator = if (base.contains('?')) '&' else '?'
        // The phone is normalised and URL-encoded so "+" reaches the server as a literal plus.
        val url = "$base${separator}phone=${URLEncoder.encode(normalizeKzRuPhone(userPhone), "UTF-8")}"
        // Opened on httpClient, so the Bearer header and the 25 s ping apply to the socket. The
        // callbacks go to the listener unchanged.
        return httpClient.newWebSocket(Request.Builder().url(url).build(), MessageSyncSocketListener(onSubscribed, callback))
    }

    /** The per-call signalling channel; the listener subscribes to [callId] once it opens. */
    fun openCallSignalingWebSocket(
        wsUrl: String,
        callId: String,
        myPhone: String,
        onMessage: (JSONObject) -> Unit,
        onConnectedChanged: (Boolean) -> Unit,
    ): WebSocket = httpClient.newWebSocket(
        Request.Builder().url(normalizeSecureWsUrl(wsUrl)).build(),
        CallSignalingSocketListener(onConnectedChanged, callId, myPhone, onMessage),
    )

    /** The caller's private groups; the server knows the caller by the session token. */
    suspend fun fetchSharedGroups(restBaseUrl: String): List<SharedGroupInfo> {
        // Goes through secureGet, so a failure throws instead of returning an empty list. A
        // missing "groups" array does give an empty list.
        val groups = secureGet(restBaseUrl, "groups/shared").optJSONArray("groups") ?: JSONArray()
        // getJSONObject throws on an entry that is not an object, and that failure propagates to
        // the caller.
        return (0 until groups.length()).map { SharedGroupInfo.fromJson(groups.getJSONObject(it)) }
    }

    private fun pinList(reply: JSONObject): List<PinnedMessage> {
        val pins = reply.optJSONArray("pins") ?: JSONArray()
        // Entries that are not objects are skipped, because optJSONObject returns null for them.
        return (0 until pins.length()).mapNotNull { pins.optJSONObject(it) }.map { PinnedMessage.parse(it) }
    }

    /** The chat's pinned messages, newest pin first. */
    suspend fun fetchPinnedMessages(restBaseUrl: String, chatId: String): List<PinnedMessage> =
        pinList(secureGet(restBaseUrl, "messages/pins", mapOf("chatId" to chatId)))

    /** Pins or unpins [message]; the reply is the chat's pin list after the change. */
    suspend fun setMessagePinned(restBaseUrl: String, message: DecryptedMessageUi, pinned: Boolean): List<PinnedMessage> =
        pinList(
            securePost(
                restBaseUrl,
                "messages/pin",
                JSONObject()
                    .put("chatId", message.chatId)
                    .put("id", message.serverId)
                    .put("localId", message.id)
                    .put("clientMessageId", message.clientMessageId)
                    .put("senderPhone", message.senderPhone)
                    .put("pinned", pinned),
            ),
        )

    /**
     * Takes the first element of the directory triple, the profiles left after deletion markers
     * are applied. The whole directory is downloaded on every call.
     */
    suspend fun fetchDirectoryProfiles(restBaseUrl: String): List<VerifiedUserAccount> =
        withContext(Dispatchers.IO) { fetchDirectoryState(restBaseUrl).first }

    /** The directory profile routed to [phone], if one is published. */
    suspend fun findRegisteredProfile(restBaseUrl: String, phone: String): VerifiedUserAccount? {
        // Input that normalises to blank returns null without any network call.
        val normalized = normalizeKzRuPhone(phone)
        if (normalized.isBlank()) return null
        // Matches on the normalised phone. Directory phones are normalised too, or derived from
        // the e-mail, so both sides use the same form.
        return fetchDirectoryProfiles(restBaseUrl).firstOrNull { it.phone == normalized }
    }

    suspend fun transcribeVoiceNote(
        restBaseUrl: String,
        audioBytes: ByteArray,
        format: String,
        mediaId: String,
    ): VoiceTranscriptionResponse = withContext(Dispatchers.IO) {
        // Empty audio is rejected locally before any request is made.
        if (audioBytes.isEmpty()) {
            return@withContext VoiceTranscriptionResponse(
                ok = false,
                error = "Пустой аудиофайл голосового сообщения",
            )
        }

        // NO_WRAP keeps the Base64 free of line breaks, and the whole recording travels in this
        // one JSON body.
        val payload = JSONObject().apply {
            put("audioBase64", Base64.encodeToString(audioBytes, Base64.NO_WRAP))
            put("format", format)
            put("mediaId", mediaId)
        }

        // Carries across candidates, so the final error is the most specific message any base
        // produced, or this connection text if none answered.
        var lastError = "Не удалось подключиться к серверу распознавания речи"
        for (base in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder().url("$base/media/voice-notes/transcribe")
                    .post(payload.toString().toRequestBody(jsonMediaType)).build()
                // Uses the transcription client, whose 90 s read timeout allows for a slow
                // recognition reply.
                transcriptionHttpClient.newCall(request).execute().use { response ->
                    val rawBody = response.body?.string().orEmpty()
                    val decoded = runCatching { JSONObject(rawBody) }.getOrNull()

                    // Success needs a 2xx status, a parsable body and "ok": true. A blank
                    // transcript is replaced by a placeholder, so a successful result never
                    // carries empty text.
                    if (response.isSuccessful && decoded != null && decoded.optBoolean("ok", false)) {
                        return@withContext VoiceTranscriptionResponse(
                            ok = true,
                            text = decoded.optString("text", "").trim().ifBlank { "(Речь не распознана)" },
                        )
                    }

                    // Error priority: the server's "error" text, then a dedicated message for 401,
                    // otherwise the previous lastError. A failing base therefore never erases a
                    // better message from an earlier one.
                    lastError =
                        decoded?.optString("error", "")?.takeIf { it.isNotBlank() }
                            ?: if (response.code == 401) {
                                "Требуется авторизация для расшифровки голосового сообщения"
                            } else {
                                lastError
                            }
                }
            } catch (_: Exception) {
                // Try next candidate URL before returning an error.
            }
        }

        // Reached only when no base returned a success, including when every attempt threw.
        VoiceTranscriptionResponse(
            ok = false,
            error = lastError,
        )
    }

    suspend fun sendCallOffer(
        restBaseUrl: String,
        callId: String,
        chatId: String,
        callerPhone: String,
        callerName: String,
        calleePhone: String,
        calleeName: String,
        isVideo: Boolean,
        sdpOffer: String,
        callerIce: List<String>,
        e2eeEmojis: String,
    ): Boolean = withContext(Dispatchers.IO) {
        // Both phones are normalised, and the ICE candidates go as a JSON array of strings.
        val payload = JSONObject().apply {
            put("callId", callId)
            put("chatId", chatId)
            put("callerPhone", normalizeKzRuPhone(callerPhone))
            put("callerName", callerName)
            put("calleePhone", normalizeKzRuPhone(calleePhone))
            put("calleeName", calleeName)
            put("isVideo", isVideo)
            put("sdpOffer", sdpOffer)
            put("callerIce", JSONArray().apply { callerIce.forEach { put(it) } })
            put("e2eeEmojis", e2eeEmojis)
        }

        // The first 2xx base returns true. Exceptions and other statuses move on to the next base,
        // and false means no base accepted the offer.
        for (base in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder().url("$base/calls/offer")
                    .post(payload.toString().toRequestBody(jsonMediaType)).build()
                val success = httpClient.newCall(request).execute().use { response -> response.isSuccessful }
                if (success) return@withContext true
            } catch (_: Exception) {
            }
        }
        false
    }

    suspend fun updateCallState(
        restBaseUrl: String,
        callId: String,
        phone: String,
        status: String? = null,
        isMuted: Boolean? = null,
        isVideoEnabled: Boolean? = null,
        iceCandidate: String? = null,
        sdpOffer: String? = null,
        sdpAnswer: String? = null,
    ): Boolean = withContext(Dispatchers.IO) {
        // Only non-null optionals are written, so one call can send a single change such as an ICE
        // candidate without overwriting the other fields.
        val payload = JSONObject().apply {
            put("callId", callId)
            put("phone", normalizeKzRuPhone(phone))
            status?.let { put("status", it) }
            isMuted?.let { put("isMuted", it) }
            isVideoEnabled?.let { put("isVideoEnabled", it) }
            iceCandidate?.let { put("iceCandidate", it) }
            sdpOffer?.let { put("sdpOffer", it) }
            sdpAnswer?.let { put("sdpAnswer", it) }
        }

        for (base in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder().url("$base/calls/update")
                    .post(payload.toString().toRequestBody(jsonMediaType)).build()
                val success = httpClient.newCall(request).execute().use { response -> response.isSuccessful }
                if (success) return@withContext true
            } catch (_: Exception) {
            }
        }
        false
    }

    suspend fun uploadEncryptedVoiceMedia(
        mediaId: String,
        encryptedAudioBase64: String,
        restBaseUrl: String,
        recipientPhone: String,
        ivBase64: String,
        senderPhone: String,
        chatId: String,
    ): Boolean = withContext(Dispatchers.IO) {
        // Blank ids or payloads fail before any work is done.
        if (mediaId.isBlank() || encryptedAudioBase64.isBlank()) {
            return@withContext false
        }
        // A base ending in ".local" fails at once, before any request is made.
        if (restBaseUrl.endsWith(".local")) {
            return@withContext false
        }

        val uploadStartedAt = System.nanoTime()
        // Every chunk goes to the pseudo-call "voicemedia_<mediaId>", which is the id both
        // downloaders read back.
        val callId = "voicemedia_$mediaId"
        // Frames are addressed to the recipient, then to the chat id, then to the sender,
        // whichever is first non-blank.
        val targetPhone =
            recipientPhone.ifBlank {
                chatId.ifBlank { senderPhone }
            }
        // Base64 characters sent per relay request.
        val chunkChars = 786_432
        val totalCharacters = encryptedAudioBase64.length
        // Ceiling division. 2 000 000 characters give (2 000 000 + 786 431) / 786 432 = 3
        // requests, the last one carrying 427 136 characters.
        val requestCount = (totalCharacters + chunkChars - 1) / chunkChars
        Log.i("BloomMediaPerf", "upload_start encoded_chars=$totalCharacters requests=$requestCount")

        for (chunkIndex in 0 until requestCount) {
            val start = chunkIndex * chunkChars
            val end = minOf(totalCharacters, start + chunkChars)
            val chunkPayload = encryptedAudioBase64.substring(start, end)
            // The first frame's ivB64 holds "count:iv" and later frames hold "count:index". The
            // downloaders take the chunk count and the IV from the first frame's value.
            val frameData = if (chunkIndex == 0) "$requestCount:$ivBase64" else "$requestCount:$chunkIndex"
            // The chunk index lives in mediaType. Both downloaders sort and de-duplicate on it.
            val frameContent = "voice_chunk_$chunkIndex"
            val success =
                pushCallMediaFrame(
                    restBaseUrl = restBaseUrl,
                    callId = callId,
                    senderPhone = senderPhone,
                    recipientPhone = targetPhone,
                    mediaType = frameContent,
                    payloadB64 = chunkPayload,
                    ivB64 = frameData,
                    chatId = chatId,
                )
            // Stops at the first chunk that no base accepted, with no retry. Chunks sent earlier
            // stay on the server.
            if (!success) {
                Log.i(
                    "BloomMediaPerf",
                    "upload_failed chunk=$chunkIndex elapsed_ms=${(System.nanoTime() - uploadStartedAt) / 1_000_000}",
                )
                return@withContext false
            }
        }
        Log.i(
            "BloomMediaPerf",
            "upload_done requests=$requestCount elapsed_ms=${(System.nanoTime() - uploadStartedAt) / 1_000_000}",
        )
        true
    }

/**
 * Runs the blocking calls on the caller's dispatcher, without withContext.
 */
suspend fun answerCall(restBaseUrl: String, callId: String, status: String, sdpAnswer: String?, calleeIce: List<String>): Boolean {
        val ice = org.json.JSONArray(); calleeIce.forEach { cand -> ice.put(cand) }
        // org.json drops a key whose value is null, so a null sdpAnswer leaves "sdpAnswer" out of
        // the body.
        val body = org.json.JSONObject().apply { put("callId", callId); put("status", status); put("sdpAnswer", sdpAnswer); put("calleeIce", ice) }
        candidateBaseUrls(restBaseUrl).forEach { base ->
            try {
                val request = Request.Builder().apply { url("$base/calls/answer"); post(body.toString().toRequestBody(jsonMediaType)) }.build()
                // The return inside use exits answerCall itself; a non-2xx reply falls through to
                // the next base.
                httpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) return true
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }
        return false
    }

suspend fun deleteEncryptedMessage(
    restBaseUrl: String,
    messageId: Long,
    clientMessageId: String,
    chatId: String,
): Boolean {
    val payload = JSONObject().apply {
        // The same number is sent as both id and localId, next to clientMessageId, so the server
        // can match the message by any of the three.
        put("id", messageId)
        put("localId", messageId)
        put("clientMessageId", clientMessageId)
        put("chatId", chatId)
    }
    val bases = candidateBaseUrls(restBaseUrl)
    // The first base that answers 2xx returns true; the method returns false only when every base
    // fails.
    bases.forEach { baseUrl ->
        try {
            val request = Request.Builder().apply {
                url("$baseUrl/messages/delete")
                post(payload.toString().toRequestBody(jsonMediaType))
            }.build()
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) return true
            }
        } catch (_: Exception) {
        }
    }
    return false
}

/**
 * Удаление профиля: для каждого базового URL публикует записи удалённого профиля (по @username и email)
 * и вызывает эндпоинты удаления; после базового URL, на котором что-то удалось, остальные не пробуются.
 */
suspend fun deleteUserAccount(
    restBaseUrl: String,
    username: String,
    email: String,
    vdsPhone: String,
    authToken: String,
): Boolean {
    // The handle is cleaned the same way publishUserProfileToServer cleans it, so the tombstone
    // ids below match the ids of the published records.
    val cleanUsername = extractCleanHandle(username)
    val usernameAt = if (cleanUsername.isNotBlank()) "@$cleanUsername" else ""
    // Lowercased with the default locale, unlike the Locale.ROOT used by most e-mail paths.
    val emailNorm = email.trim().lowercase()
    var normalizedPhone = normalizeKzRuPhone(vdsPhone)
    // With no usable phone, the e-mail-derived routing number is used, matching the creatorPhone
    // that publishing would have sent.
    if (normalizedPhone.isBlank()) {
        normalizedPhone = if (emailNorm.isNotBlank()) deriveVdsRoutingPhoneForEmail(emailNorm) else ""
    }
    // Written as "bloom_profile_deleted|handle=…|email=…|ts=…". fetchDirectoryState reads these
    // markers through parseDescriptionMap and removes the matching profiles.
    val tombstoneDescription = buildString {
        append("bloom_profile_deleted|handle=")
        append(usernameAt)
        append("|email=")
        append(emailNorm)
        append("|ts=")
        append(System.currentTimeMillis())
    }
    // Shared across the handle tombstone, the e-mail tombstone and both deletion endpoints; a
    // single success among any of them makes the result true.
    var anyOk = false
    for (baseUrl in candidateBaseUrls(restBaseUrl)) {
        try {
            // Posts under the same "uprof_@login" id that publishUserProfileToServer uses, with
            // membersCount 0.
            if (usernameAt.isNotBlank()) {
                val tombstonePayload = JSONObject().apply {
                    put("id", "uprof_$usernameAt")
                    put("title", "Удалённый аккаунт")
                    put("description", tombstoneDescription)
                    put("creatorPhone", normalizedPhone)
                    put("membersCount", 0)
                }
                val tombstoneRequest = Request.Builder().apply {
                    url("$baseUrl/groups")
                    post(tombstonePayload.toString().toRequestBody(jsonMediaType))
                }.build()
                httpClient.newCall(tombstoneRequest).execute().use { resp ->
                    if (resp.isSuccessful) anyOk = true
                }
            }
            // The second tombstone covers the "uprof_email_<email>" index record.
            if (emailNorm.isNotBlank()) {
                val tombstonePayload = JSONObject().apply {
                    put("id", "uprof_email_$emailNorm")
                    put("title", "Удалённый аккаунт")
                    put("description", tombstoneDescription)
                    put("creatorPhone", normalizedPhone)
                    put("membersCount", 0)
                }
                val tombstoneRequest = Request.Builder().apply {
                    url("$baseUrl/groups")
                    post(tombstonePayload.toString().toRequestBody(jsonMediaType))
                }.build()
                httpClient.newCall(tombstoneRequest).execute().use { resp ->
                    if (resp.isSuccessful) anyOk = true
                }
            }
            // preserveChatMessages is always true. The token goes in the body and also as an
            // explicit header, which the interceptor then leaves alone.
            val payload = JSONObject().apply {
                put("email", emailNorm)
                put("phone", normalizedPhone)
                put("username", usernameAt)
                put("preserveChatMessages", true)
                if (authToken.isNotBlank()) put("token", authToken)
            }
            // Each endpoint has its own try, so an exception on the first still lets the second
            // run.
            for (url in listOf("$baseUrl/auth/delete-account", "$baseUrl/users/delete")) {
                try {
                    val request = Request.Builder().apply {
                        url(url)
                        post(payload.toString().toRequestBody(jsonMediaType))
                        if (authToken.isNotBlank()) addHeader("Authorization", "Bearer $authToken")
                    }.build()
                    httpClient.newCall(request).execute().use { response ->
                        if (response.isSuccessful) anyOk = true
                    }
                } catch (_: Exception) {
                }
            }
            // After a base where anything succeeded, the remaining bases are skipped. A tombstone
            // success alone is enough to stop.
            if (anyOk) break
        } catch (_: Exception) {
        }
    }
    return anyOk
}

/**
 * Собирает голосовое сообщение из Base64-чанков и значение из ivB64 первого чанка в [Pair]
 * (first: IV из первого чанка, second: Base64-данные), как его читает вызывающий код.
 */
suspend fun downloadEncryptedVoiceMedia(
    restBaseUrl: String,
    mediaId: String,
    requesterPhone: String,
    chatId: String,
): Pair<String, String>? {
    // A blank mediaId returns null with no request.
    if (mediaId.isBlank()) return null
    val callSessionId = "voicemedia_$mediaId"
    // pullCallMediaFrames returns an empty list when every base fails, which leads to null below.
    val frames = pullCallMediaFrames(
        restBaseUrl,
        callSessionId,
        normalizeKzRuPhone(requesterPhone),
        0L,
        chatId,
    )
    // Frames are sorted by the index in mediaType, falling back to seq when the suffix is not a
    // number. distinctBy then keeps the first frame for each mediaType, so a re-uploaded chunk
    // counts once.
    val chunkFrames = frames.filter { it.mediaType.startsWith("voice_chunk_") }
        .sortedBy { frame -> frame.mediaType.removePrefix("voice_chunk_").toIntOrNull() ?: frame.seq.toInt() }
        .distinctBy { it.mediaType }
    if (chunkFrames.isEmpty()) return null
    val first = chunkFrames.first()
    // The uploaders write the first frame's ivB64 as "count:iv": "3:abc" gives the key part "abc"
    // and the declared count 3. Without a colon, the key is the whole string.
    val keyPart = first.ivB64.substringAfter(":", first.ivB64)
    val declaredCount = first.ivB64.substringBefore(":", "").toIntOrNull() ?: chunkFrames.size
    // Fewer chunks than the declared count means the upload is incomplete, and the method returns
    // null rather than a truncated payload.
    if (chunkFrames.size < declaredCount) return null
    // Only the declared number of chunks is joined. With "2:iv" and three distinct chunks, the
    // first two are joined and the third is ignored.
    val fullPayload = chunkFrames.take(declaredCount).joinToString("") { it.payloadB64 }
    // An empty payload or a missing key part returns null; the pair is (key part, joined Base64).
    if (fullPayload.isBlank() || keyPart.isBlank()) return null
    return Pair(keyPart, fullPayload)
}

/**
 * Сохраняет чат пользователя на сервере.
 * Возвращает true, как только один из базовых адресов принял запрос.
 */
suspend fun upsertUserChat(
    restBaseUrl: String,
    ownerPhone: String,
    chatId: String,
    title: String,
    peerPhone: String,
    peerEmail: String,
    avatarKey: String,
    isGroup: Boolean,
    lastMessagePreview: String,
    lastMessageTime: String,
    sortOrder: Long
): Boolean = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher. The owner is normalised, so a sentinel owner starting with "__"
    // passes unchanged.
    val normalizedOwner = BloomServerClient.normalizeKzRuPhone(ownerPhone)
    // Requests without an owner or chat id fail before any request is made.
    if (normalizedOwner.isBlank() || chatId.isBlank()) return@withContext false
    val json = JSONObject().apply {
        put("ownerPhone", normalizedOwner)
        put("chatId", chatId)
        put("title", title)
        // Group chats keep peerPhone as given; direct chats normalise it.
        put("peerPhone", if (isGroup) peerPhone else BloomServerClient.normalizeKzRuPhone(peerPhone))
        put("peerEmail", peerEmail)
        put("avatarKey", avatarKey)
        put("isGroup", isGroup)
        // Превью отправляется только для владельцев с префиксом "__"
        put("lastMessagePreview", if (ownerPhone.startsWith("__")) lastMessagePreview else "")
        put("lastMessageTime", lastMessageTime)
        // sortOrder is sent as given. The receipt and presence writers put their timestamps here,
        // and the readers fall back to it.
        put("sortOrder", sortOrder)
    }
    // Returns true at the first base that answers 2xx, otherwise false.
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val req = Request.Builder()
                .url("$baseUrl/chats/upsert")
                .post(json.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()
            BloomServerClient.httpClient.newCall(req).execute().use { resp ->
                if (resp.isSuccessful) return@withContext true
            }
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    false
}

suspend fun verifyEmailOtp(
    app: Context,
    restBaseUrl: String,
    email: String,
    code: String
): OtpVerifyResponse = withContext(Dispatchers.IO) {
    // The e-mail is trimmed and lowercased so it matches the form used at registration.
    val normalizedEmail = email.trim().lowercase()
    val normalizedCode = code.trim()

    val json = JSONObject().apply {
        put("email", normalizedEmail)
        put("code", normalizedCode)
    }

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/auth/verify-otp")
                .post(
                    json.toString().toRequestBody(BloomServerClient.jsonMediaType)
                )
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                val bodyStr = response.body?.string().orEmpty()
                // An unreadable body becomes an empty object, whose "ok" reads false, so it cannot
                // pass as a success.
                val responseJson = try { JSONObject(bodyStr) } catch (e: Exception) { JSONObject() }

                // Success needs both a 2xx status and an explicit "ok": true.
                if (response.isSuccessful && responseJson.optBoolean("ok", false)) {
                    val userObj = responseJson.optJSONObject("user")
                    // The user is parsed the same way as parseVerifiedUser: a handle in "name"
                    // wins over "username".
                    val user = userObj?.let {
                        val (displayName, bloomHandle) = BloomServerClient.parseServerUserDisplay(it.optString("name"))
                        VerifiedUserAccount(
                            id = it.optString("id"),
                            name = displayName,
                            phone = BloomServerClient.normalizeKzRuPhone(it.optString("phone")),
                            email = it.optString("email"),
                            username = bloomHandle.ifBlank { BloomServerClient.normalizeUsername(it.optString("username")) },
                            avatarKey = it.optString("avatarKey", "aurora_blue"),
                            publicKeyHex = it.optString("publicKeyHex")
                        )
                    }
                    // Keep the returned token for later requests
                    val token = responseJson.optString("token").trim()
                    // Stored only when non-blank. From then on the interceptor sends it on every
                    // client request.
                    if (token.isNotBlank()) BloomServerClient.setAuthToken(token)
                    return@withContext OtpVerifyResponse(ok = true, user = user, token = token)
                }

                // A 4xx is a definite rejection of the code, so other bases are not tried. 5xx
                // replies and exceptions fall through to the next base.
                if (response.code in 400..499) {
                    return@withContext OtpVerifyResponse(
                        ok = false,
                        error = responseJson.optString("error", "Неверный или истёкший код подтверждения")
                    )
                }
            }
        } catch (e: Exception) {
            // try the next base URL
        }
    }

    // Reached when no base gave a success or a 4xx, which in practice means the network or the
    // servers failed.
    OtpVerifyResponse(
        ok = false,
        error = "Не удалось проверить код на сервере. Проверьте подключение к интернету."
    )
}

suspend fun fetchChatReceipts(
    restBaseUrl: String,
    chatId: String
): List<RemoteChatReceiptState> {
    // A blank chat id returns an empty list with no request.
    if (chatId.isBlank()) return emptyList()
    // Receipts are listed as chats of a per-chat sentinel identity.
    val sentinelIdentity = "__receipts__:$chatId"
    // fetchUserChats passes the "__receipts__:" owner through normalizeKzRuPhone unchanged, so the
    // same chat-listing endpoint serves receipts.
    return BloomServerClient.fetchUserChats(
        restBaseUrl,
        sentinelIdentity
    ).mapNotNull { remote ->
        if (!remote.id.startsWith("rcpt_")) return@mapNotNull null
        // The author is the record's phone, or its title when the phone is blank. pushChatReceipt
        // puts the reader's phone in both.
        val author = remote.phone.ifBlank { remote.title }
        BloomServerClient.parseReceiptPreview(
            chatId,
            author,
            remote.lastMessagePreview,
            remote.sortOrder
        )
    }
}

suspend fun checkEmailAvailability(restBaseUrl: String, email: String): Pair<Boolean, String?> {
        val normalizedEmail = email.trim().lowercase(Locale.ROOT)
        // A quick local check for "@" and "." avoids a request for obviously malformed input.
        if (normalizedEmail.isBlank() || !normalizedEmail.contains("@") || !normalizedEmail.contains(".")) {
            return Pair(false, "Введите корректный адрес электронной почты")
        }
        val encoded = URLEncoder.encode(normalizedEmail, "UTF-8")
        // Each base is asked in turn. A network exception, a non-2xx status or "ok": false moves
        // on to the next base.
        candidateBaseUrls(restBaseUrl).forEach { base ->
            val response = try {
                val request = Request.Builder()
                    .apply { url("$base/auth/check-availability?email=$encoded"); get() }
                    .build()
                httpClient.newCall(request).execute()
            } catch (e: Exception) {
                return@forEach
            }
            try {
                response.use { resp ->
                    if (!resp.isSuccessful) return@forEach
                    val body = org.json.JSONObject(resp.body?.string().orEmpty())
                    if (!body.optBoolean("ok", false)) return@forEach
                    // A reply without "available" counts as available.
                    val available = body.optBoolean("available", true)
                    val error = body.optString("error").takeIf { it.isNotBlank() }
                    // A non-local return out of forEach: the first usable answer is final for the
                    // whole function.
                    return Pair(
                        available,
                        if (available) null else (error ?: "Эта почта уже зарегистрирована в Bloom"),
                    )
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }
        // Without a session token no directory fallback is attempted, and the e-mail is reported
        // as available.
        if (activeAuthToken.isBlank()) {
            return Pair(true, null)
        }
        // Fallback when no base answered the availability check: the published directory is
        // searched instead.
        val directory = fetchDirectoryState(restBaseUrl)
        // An e-mail with a deletion marker and no live profile counts as free.
        if (normalizedEmail in directory.second) return Pair(true, null)
        // Compared ignoring case against the e-mails of the live profiles.
        val taken = directory.first.any { it.email.equals(normalizedEmail, ignoreCase = true) }
        if (taken) {
            return Pair(false, "Эта почта уже зарегистрирована в Bloom")
        }
        return Pair(true, null)
    }

suspend fun checkUsernameAvailability(restBaseUrl: String, username: String, excludeEmail: String): Pair<Boolean, String?> {
        // Format errors return the validation message before any network call.
        validateUsername(username)?.let { return Pair(false, it) }
        // The handle is lowercased, so the checks below are case-insensitive.
        val handle = extractCleanHandle(username)
        val atUsername = "@$handle"
        val excludeEmailNorm = excludeEmail.trim().lowercase(Locale.ROOT)
        // "root" is reserved unless the excluded e-mail is the one specific system address checked
        // here.
        if (handle == "root" && excludeEmailNorm != "root@app.example") {
            return Pair(false, "Логин @root уже занят системным аккаунтом")
        }
        val encodedUsername = URLEncoder.encode(atUsername, "UTF-8")
        val encodedExclude = URLEncoder.encode(excludeEmailNorm, "UTF-8")
        // Same per-base handling as the e-mail check: exceptions, non-2xx and "ok": false move on
        // to the next base.
        candidateBaseUrls(restBaseUrl).forEach { base ->
            val response = try {
                val request = Request.Builder()
                    .apply {
                        // excludeEmail lets the server ignore the caller's own profile, so
                        // re-saving an unchanged handle is not reported as taken.
                        url("$base/auth/check-availability?username=$encodedUsername&excludeEmail=$encodedExclude")
                        get()
                    }
                    .build()
                httpClient.newCall(request).execute()
            } catch (e: Exception) {
                return@forEach
            }
            try {
                response.use { resp ->
                    if (!resp.isSuccessful) return@forEach
                    val body = org.json.JSONObject(resp.body?.string().orEmpty())
                    if (!body.optBoolean("ok", false)) return@forEach
                    val available = body.optBoolean("available", true)
                    val error = body.optString("error").takeIf { it.isNotBlank() }
                    return Pair(
                        available,
                        if (available) null else (error ?: "Логин $atUsername уже занят другим пользователем"),
                    )
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }
        // Directory fallback used when no base answered the availability endpoint.
        val directory = fetchDirectoryState(restBaseUrl)
        val accounts = directory.first
        val excludeNorm = excludeEmailNorm
        // A handle whose deletion marker has no live profile is free again.
        if (atUsername.lowercase(Locale.ROOT) in directory.third) {
            return Pair(true, null)
        }
        // Another account holding the handle makes it taken. An account whose e-mail equals the
        // excluded one is the caller's own and does not count.
        val taken = accounts.any { acc ->
            acc.username.equals(atUsername, ignoreCase = true) &&
                (excludeNorm.isBlank() || !acc.email.equals(excludeNorm, ignoreCase = true))
        }
        if (taken) {
            return Pair(false, "Логин $atUsername уже занят другим пользователем")
        }
        // Last check, against live search. searchUsers returns an empty list on failure, so in
        // that case the result is (true, null).
        val liveMatches = searchUsers(restBaseUrl, handle)
        val liveTaken = liveMatches.any { acc ->
            acc.username.equals(atUsername, ignoreCase = true) &&
                (excludeNorm.isBlank() || !acc.email.equals(excludeNorm, ignoreCase = true))
        }
        if (liveTaken) {
            return Pair(false, "Логин $atUsername уже занят другим пользователем")
        }
        return Pair(true, null)
    }

suspend fun checkVdsHealth(restBaseUrl: String): VdsPingResult {
        // Timed from before the first candidate, so the reported latency includes time spent on
        // bases that failed.
        val startTime = System.currentTimeMillis()
        candidateBaseUrls(restBaseUrl).forEach { base ->
            val healthUrl = if (base.endsWith("/health")) base else "$base/health"
            try {
                val request = Request.Builder()
                    .apply {
                        url(healthUrl)
                        get()
                        addHeader("Accept", "application/json")
                        addHeader("X-Bloom-Protocol", "E2EE-v2")
                    }
                    .build()
                httpClient.newCall(request).execute().use { response ->
                    val latency = System.currentTimeMillis() - startTime
                    if (response.isSuccessful) {
                        // Recording the answering base makes candidateBaseUrls put it first for
                        // later calls.
                        preferredWorkingBaseUrl = base
                        return VdsPingResult(
                            isReachable = true,
                            statusCode = response.code,
                            latencyMs = latency,
                            message = "Сервер api.app.example онлайн ($latency мс)",
                            0,
                        )
                    }
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }

        // Failure result after every base failed, with status code 0.
        val latency = System.currentTimeMillis() - startTime
        return VdsPingResult(
            isReachable = false,
            statusCode = 0,
            latencyMs = latency,
            message = "Не удалось связаться с api.app.example. Проверьте интернет-соединение.",
        )
    }

suspend fun fetchDirectoryState(restBaseUrl: String): Triple<List<VerifiedUserAccount>, Set<String>, Set<String>> {
    // The first base that yields a non-null triple wins; null results move on to the next base,
    // and if all fail the result is three empty collections.
    return BloomServerClient.candidateBaseUrls(restBaseUrl).firstNotNullOfOrNull { baseUrl ->
        val responseBody = try {
            val requestBuilder = Request.Builder()
            requestBuilder.url("$baseUrl/groups")
            requestBuilder.get()
            val request = requestBuilder.build()
            BloomServerClient.httpClient.newCall(request).execute()
        } catch (e: Exception) {
            return@firstNotNullOfOrNull null
        }

        // Any failure while reading this server falls through to the next candidate.
        try {
            responseBody.use { response ->
                if (!response.isSuccessful) return@firstNotNullOfOrNull null

                // A successful reply without "groups" returns empty collections and ends the
                // search, rather than trying another base.
                val groups = JSONObject(response.body?.string().orEmpty()).optJSONArray("groups")
                    ?: return@firstNotNullOfOrNull Triple(
                        emptyList<VerifiedUserAccount>(),
                        emptySet<String>(),
                        emptySet<String>()
                    )
                val verifiedUsers = mutableListOf<VerifiedUserAccount>()
                val liveEmails = linkedSetOf<String>()
                val liveUsernames = linkedSetOf<String>()
                val deletedEmails = linkedSetOf<String>()
                val deletedUsernames = linkedSetOf<String>()

                for (index in 0 until groups.length()) {
                    val group = groups.getJSONObject(index)
                    val id = group.optString("id")
                    val description = group.optString("description")
                    // Only "uprof_" records are profile data. This prefix covers both the handle
                    // records and the "uprof_email_" index records.
                    if (!id.startsWith("uprof_")) continue

                    when {
                        // Live profile markers are "bloom_profile|key=value|…", in the format
                        // written by publishUserProfileToServer.
                        description.startsWith("bloom_profile|") -> {
                            val fields = description.parseDescriptionMap()
                            val username = BloomServerClient.normalizeUsername(fields["handle"].orEmpty())
                            // A missing name field falls back to the record's title.
                            val name = fields["name"].orEmpty().ifBlank { group.optString("title") }
                            val email = fields["email"].orEmpty().lowercase()
                            val avatar = fields["avatar"].orEmpty().ifBlank { "aurora_blue" }
                            val publicKey = fields["pk"].orEmpty()
                            // The record's creatorPhone is used, or the number derived from the
                            // e-mail when it is blank, matching how publishing chooses
                            // creatorPhone.
                            val phone = BloomServerClient.normalizeKzRuPhone(group.optString("creatorPhone"))
                                .ifBlank { BloomServerClient.deriveVdsRoutingPhoneForEmail(email) }
                            // Records without a handle are skipped entirely; their e-mail is not
                            // recorded as live either.
                            if (username.isBlank()) continue
                            liveUsernames += username.lowercase()
                            if (email.isNotBlank()) liveEmails += email
                            verifiedUsers.add(
                                VerifiedUserAccount(
                                    id.removePrefix("uprof_"),
                                    name,
                                    phone,
                                    email,
                                    username,
                                    avatar,
                                    publicKey
                                )
                            )
                        }
                        // Deletion markers contribute only to the deleted handle and e-mail sets.
                        description.startsWith("bloom_profile_deleted|") -> {
                            val fields = description.parseDescriptionMap()
                            // Lowercased "@login" form, matching how liveUsernames stores handles.
                            val username = BloomServerClient.normalizeUsername(fields["handle"].orEmpty()).lowercase()
                            val email = fields["email"].orEmpty().trim().lowercase()
                            if (username.isNotBlank()) deletedUsernames += username
                            if (email.isNotBlank()) deletedEmails += email
                        }
                    }
                }

                // Deletion markers only count for emails and usernames without a live profile.
                deletedEmails.removeAll(liveEmails)
                deletedUsernames.removeAll(liveUsernames)
                val activeUsers = verifiedUsers.filterNot { user ->
                    (user.email.isNotBlank() && user.email.lowercase() in deletedEmails) ||
                        (user.username.isNotBlank() && user.username.lowercase() in deletedUsernames)
                }
                // Returns (active profiles, deleted e-mails, deleted lowercase "@login" handles).
                // The availability checks read the second and third as "free again".
                Triple(activeUsers, deletedEmails, deletedUsernames)
            }
        } catch (e: Exception) {
            // A parse or read failure yields null, and the next base is tried.
            null
        }
    } ?: Triple(emptyList(), emptySet(), emptySet())
}

private fun String.parseDescriptionMap(): Map<String, String> {
    // The first segment is the marker and is dropped. Each remaining segment splits at its first
    // "=", so "name=X=Y" gives the value "X=Y". A segment with no key or no "=" is skipped, and a
    // repeated key keeps its last value.
    return split("|")
        .drop(1)
        .mapNotNull { segment ->
            val separator = segment.indexOf('=')
            if (separator <= 0) return@mapNotNull null
            segment.substring(0, separator) to segment.substring(separator + 1)
        }
        .toMap()
}

/**
 * Downloads a chunked encrypted voice stream (`voicemedia_<mediaId>` on the call-media endpoint) and joins the
 * chunk payloads, in chunk order, into [destinationFile] (the payloads are written as received, Base64 text).
 *
 * @return IV Base64 (the part before `:`) from the first chunk record, or null on failure (network, empty, missing chunks).
 */
suspend fun downloadEncryptedVoiceMediaToFile(
    restBaseUrl: String,
    mediaId: String,
    requesterPhone: String,
    destinationFile: File,
    chatId: String,
): String? {
    if (mediaId.isBlank()) return null
    val frameChannelId = "voicemedia_${mediaId}"
    val normalizedPhone = BloomServerClient.normalizeKzRuPhone(requesterPhone)
    val encPhone = URLEncoder.encode(normalizedPhone, "UTF-8")
    val encFrameChannel = URLEncoder.encode(frameChannelId, "UTF-8")
    val encChatId = if (!chatId.isBlank()) "&chatId=${URLEncoder.encode(chatId, "UTF-8")}" else ""
    // A hidden sibling directory with a random UUID, so two downloads to the same destination
    // never share part files.
    val chunkDir = File(destinationFile.parentFile, ".${destinationFile.name}_${UUID.randomUUID()}.chunks")
    try {
        for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
            // Cleared and recreated for each base, so parts from a base that failed halfway cannot
            // mix with parts from the next.
            chunkDir.deleteRecursively()
            chunkDir.mkdirs()
            try {
                val request = Request.Builder()
                    .url("$baseUrl/calls/media?callId=$encFrameChannel&phone=$encPhone&sinceSeq=0$encChatId")
                    .get()
                    .build()
                // A copy of the attachment client with no total call limit and a 45 s read
                // timeout, so a long body is not cut by the 5-minute cap while data keeps
                // arriving.
                val voiceClient = BloomServerClient.attachmentHttpClient
                    .newBuilder()
                    .callTimeout(0, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
                    .build()
                val response = voiceClient.newCall(request).execute()
                response.use { res: Response ->
                    if (!res.isSuccessful) return@use null
                    // The base is recorded as working as soon as it answers 2xx, before the body
                    // has been checked.
                    BloomServerClient.preferredWorkingBaseUrl = baseUrl
                    val body = res.body ?: return@use null
                    val bodyStream = body.byteStream()
                    val seen = sortedSetOf<Int>()
                    var ivB64 = ""
                    // The body is streamed with JsonReader so it never sits in memory whole; each
                    // chunk payload is written to its own part file as soon as it is read.
                    JsonReader(InputStreamReader(bodyStream, Charsets.UTF_8)).use { jr ->
                        jr.beginObject()
                        while (jr.hasNext()) {
                            when (jr.nextName()) {
                                "frames" -> {
                                    jr.beginArray()
                                    var fileCounter = 0
                                    while (jr.hasNext()) {
                                        jr.beginObject()
                                        // Defaults used when a frame object lacks a field.
                                        var mediaType = "audio"
                                        var payloadB64 = ""
                                        var ival = ""
                                        var serverSeq = 0L
                                        while (jr.hasNext()) {
                                            when (jr.nextName()) {
                                                "seq" -> serverSeq = runCatching { jr.nextLong() }.getOrDefault(0L)
                                                "mediaType" -> mediaType = runCatching { jr.nextString() }.getOrDefault("audio")
                                                "payloadB64" -> payloadB64 = runCatching { jr.nextString() }.getOrDefault("")
                                                "ivB64" -> ival = runCatching { jr.nextString() }.getOrDefault("")
                                                else -> jr.skipValue()
                                            }
                                        }
                                        jr.endObject()
                                        // Frames that are not voice chunks, or that have an empty
                                        // payload, are skipped without counting toward
                                        // fileCounter.
                                        if (!mediaType.startsWith("voice_chunk_") || payloadB64.isEmpty()) {
                                            continue
                                        }
                                        // The index comes from the mediaType suffix, else from seq
                                        // minus one when seq is positive, else from a running
                                        // counter. "voice_chunk_3" gives 3; an unparsable suffix
                                        // with seq 5 gives 4.
                                        val chunkIdx = mediaType.removePrefix("voice_chunk_").toIntOrNull()
                                            ?: (serverSeq.toInt().takeIf { it > 0 }?.let { it - 1 } ?: fileCounter)
                                        fileCounter++
                                        if (chunkIdx in seen) continue
                                        seen.add(chunkIdx)
                                        // Chunk 0 always sets the IV value. Any other chunk sets
                                        // it only while it is still empty, so the first chunk seen
                                        // stands in until chunk 0 arrives.
                                        if (chunkIdx == 0 || ivB64.isEmpty()) {
                                            if (chunkIdx == 0 || !ivB64.contains(":")) {
                                                ivB64 = ival
                                            }
                                        }
                                        // Payloads are stored as ASCII Base64 text, so the
                                        // destination file ends up holding Base64, not decoded
                                        // bytes.
                                        val part = File(chunkDir, "chunk_$chunkIdx.part")
                                        FileOutputStream(part).use { out ->
                                            out.write(payloadB64.toByteArray(Charsets.US_ASCII))
                                        }
                                    }
                                    jr.endArray()
                                }
                                else -> jr.skipValue()
                            }
                        }
                        jr.endObject()
                    }
                    // No chunks, or no IV value, returns null for this base, and the loop moves on
                    // to the next one.
                    if (seen.isEmpty()) return@use null
                    if (ivB64.isBlank()) return@use null
                    // The IV field carries the total chunk count as "total:iv", as the uploaders write it
                    val ivFinal = if (ivB64.contains(":")) ivB64.substringAfter(":") else ivB64
                    // `"12:abc"` gives 12. Without a colon this usually falls back to the number
                    // of distinct chunks.
                    val totalHeader = ivB64.substringBefore(":", "").toIntOrNull() ?: seen.size
                    if (ivFinal.isBlank()) return@use null
                    // With `"5:iv"` and only 4 distinct chunks, the download fails.
                    if (seen.size < totalHeader) return@use null
                    destinationFile.parentFile?.mkdirs()
                    BufferedOutputStream(FileOutputStream(destinationFile), 64 * 1024).use { dest ->
                        val buf = ByteArray(64 * 1024)
                        // seen is a sorted set, so the smallest totalHeader indexes are written in
                        // ascending order. With {0,1,2,5} and a count of 3, parts 0, 1 and 2 are
                        // joined.
                        for (i in seen.take(totalHeader)) {
                            val part = File(chunkDir, "chunk_$i.part")
                            if (!part.isFile) break
                            part.inputStream().use { input ->
                                while (true) {
                                    val n = input.read(buf)
                                    if (n < 0) break
                                    dest.write(buf, 0, n)
                                }
                            }
                        }
                        dest.flush()
                    }
                    // An empty result counts as a failure.
                    if (destinationFile.length() <= 0L) return@use null
                    // Returns from the whole function with the IV text; the finally block still
                    // removes the part directory.
                    return ivFinal
                }
            } catch (_: Exception) {
                // Any exception removes the partial destination file before the next base is
                // tried.
                destinationFile.delete()
            }
        }
        return null
    } finally {
        // Runs on every exit path, including success and cancellation, so no part files are left
        // behind.
        chunkDir.deleteRecursively()
    }
}

/** One byte of a digest as two lowercase hex digits. */
fun formatByte(byte: Byte): String = "%02x".format(byte)

/** One query parameter, key and value URL-encoded. */
fun formatEntry(entry: Map.Entry<String, String>): String =
    "${URLEncoder.encode(entry.key, "UTF-8")}=${URLEncoder.encode(entry.value, "UTF-8")}"

suspend fun downloadOtaApkWithSha256(
    apkUrl: String,
    expectedSha256: String,
    destFile: File,
    onProgress: (Float) -> Unit,
): Result<File> {
    return withContext(Dispatchers.IO) {
        try {
            val safeUrl = apkUrl.trim()
            if (!safeUrl.startsWith("https://")) {
                throw IllegalArgumentException("Обновление должно загружаться только по защищённому HTTPS")
            }

            val request = Request.Builder()
                .url(safeUrl)
                .get()
                .build()

            // The update host comes from the remote config, so the session's Bearer token is not sent there.
            val updateClient = BloomServerClient.attachmentHttpClient.newBuilder().apply { interceptors().clear() }.build()
            updateClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // A non-2xx status fails without creating any file.
                    return@withContext Result.failure(IllegalStateException("Сервер вернул код ${response.code} при скачивании APK"))
                }

                val body = response.body ?: throw IllegalStateException("Пустой ответ при скачивании APK")
                // contentLength is -1 when the server does not send a length. Progress is then
                // reported only at the end, as 1f.
                val total = body.contentLength()
                destFile.parentFile?.mkdirs()
                // Data goes to a ".part" file beside the destination and is renamed only after the
                // hash matches, so the destination never holds an unverified download.
                val tmpFile = File(destFile.parentFile, "${destFile.name}.part")

                val digest = MessageDigest.getInstance("SHA-256")

                body.byteStream().use { input ->
                    FileOutputStream(tmpFile).use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 4)
                        var copied = 0L
                        var read: Int
                        while (input.read(buffer).also { read = it } >= 0) {
                            output.write(buffer, 0, read)
                            // The digest receives exactly the bytes written, so the hash covers
                            // the file as stored.
                            digest.update(buffer, 0, read)
                            copied += read.toLong()
                            if (total > 0L) {
                                // Progress is a fraction clamped to 0..1. For example, 5 MB copied
                                // of 20 MB reports 0.25.
                                onProgress((copied.toFloat() / total.toFloat()).coerceIn(0f, 1f))
                            }
                        }
                        output.flush()
                    }
                }

                // Lowercase hex via formatByte, matching the trimmed and lowercased expected
                // value.
                val actualHash = digest.digest().joinToString(separator = "") { formatByte(it) }
                val expectedHash = expectedSha256.trim().lowercase(Locale.US)
                // A blank expected hash fails the verification.
                if (expectedHash.isBlank() || actualHash != expectedHash) {
                    // A mismatched download is deleted, so it cannot be installed later by
                    // mistake.
                    tmpFile.delete()
                    return@withContext Result.failure(SecurityException("Контрольная сумма SHA-256 не совпала! Установка отменена в целях безопасности."))
                }

                // An older file at the destination is removed before the verified download is
                // renamed onto it.
                if (destFile.exists()) {
                    destFile.delete()
                }
                if (!tmpFile.renameTo(destFile)) {
                    throw IllegalStateException("Не удалось сохранить проверенный APK")
                }

                onProgress(1f)
                Result.success(destFile)
            }
        } catch (e: Exception) {
            // Every exception, including the https check and IO errors, becomes Result.failure
            // instead of propagating.
            Result.failure(e)
        }
    }
}

    /**
     * Runs on the IO dispatcher. It identifies the message like deleteEncryptedMessage and adds
     * the new ciphertext, IV, tag and key fingerprint; it returns true at the first 2xx base.
     */
    suspend fun editEncryptedMessage(
        restBaseUrl: String,
        messageId: Long,
        clientMessageId: String,
        chatId: String,
        cipherTextBase64: String,
        ivBase64: String,
        authTagHex: String,
        keyFingerprint: String,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val payload = JSONObject().apply {
                put("id", messageId)
                put("localId", messageId)
                put("clientMessageId", clientMessageId)
                put("chatId", chatId)
                put("cipherTextBase64", cipherTextBase64)
                put("ivBase64", ivBase64)
                put("authTagHex", authTagHex)
                put("keyFingerprint", keyFingerprint)
            }

            BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
                try {
                    val req = Request.Builder()
                        .url("$baseUrl/messages/edit")
                        .post(payload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                        .build()
                    BloomServerClient.httpClient.newCall(req).execute().use { response ->
                        if (response.isSuccessful) return@withContext true
                    }
                } catch (e: Exception) {
                    // Try the next base URL.
                }
            }
            false
        }
    }

suspend fun fetchEncryptedMessages(
    restBaseUrl: String,
    chatId: String = "",
    phone: String = "",
    since: Long = 0L,
    throwOnFailure: Boolean = false
): List<RemoteEncryptedEnvelope> {
    // Only non-blank filters and a positive since are sent, and the phone is normalised and
    // encoded. No parameters means a plain "/messages" request.
    val params = buildList {
        if (chatId.isNotBlank()) add("chatId=${URLEncoder.encode(chatId, "UTF-8")}")
        if (phone.isNotBlank()) add("phone=${URLEncoder.encode(BloomServerClient.normalizeKzRuPhone(phone), "UTF-8")}")
        if (since > 0L) add("since=$since")
    }
    val query = if (params.isEmpty()) "" else "?" + params.joinToString("&")

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        // A base that cannot be reached is skipped.
        val response = try {
            val requestBuilder = Request.Builder()
            requestBuilder.url("$baseUrl/messages$query")
            requestBuilder.get()
            val request = requestBuilder.build()
            BloomServerClient.httpClient.newCall(request).execute()
        } catch (e: Exception) {
            continue
        }

        // Any failure while reading this server falls through to the next candidate.
        val result = try {
            response.use { serverResponse ->
                if (!serverResponse.isSuccessful) return@use null
                val payload = JSONObject(serverResponse.body?.string().orEmpty())
                // A successful reply with no "messages" array is treated as an empty result and
                // ends the search.
                val rawMessages = payload.optJSONArray("messages") ?: return@use emptyList<RemoteEncryptedEnvelope>()
                // Missing fields get defaults: "timestamp" falls back to the current time, and
                // "updatedAt" to the timestamp, or 0 when that is missing too.
                buildList {
                    for (index in 0 until rawMessages.length()) {
                        val item = rawMessages.getJSONObject(index)
                        add(
                            RemoteEncryptedEnvelope(
                                item.optLong("id", 0L),
                                item.optLong("localId", 0L),
                                item.optString("chatId"),
                                item.optString("sender"),
                                item.optString("senderPhone"),
                                item.optString("recipientPhone"),
                                item.optString("cipherTextBase64"),
                                item.optString("ivBase64"),
                                item.optString("authTagHex"),
                                item.optString("keyFingerprint"),
                                item.optBoolean("isEdited", false),
                                item.optBoolean("isDeleted", false),
                                item.optString("attachmentType", "NONE"),
                                item.optString("attachmentTitle", ""),
                                item.optInt("voiceDurationSec", 0),
                                item.optLong("timestamp", System.currentTimeMillis()),
                                item.optString("clientMessageId"),
                                item.optLong("updatedAt", item.optLong("timestamp", 0L))
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
        // The first base that gives a list, even an empty one, wins.
        if (result != null) return result
    }
    // Lets a caller tell "no new messages" apart from "no server reachable": error() throws
    // IllegalStateException.
    if (throwOnFailure) {
        error("Message synchronization unavailable")
    }
    return emptyList()
}

suspend fun fetchAppConfigAndVersion(restBaseUrl: String): RemoteConfigAndUpdateResponse? {
    return withContext(Dispatchers.IO) {
        for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
            try {
                val req = Request.Builder().url("$baseUrl/app/config").get().build()
                BloomServerClient.httpClient.newCall(req).execute().use { response ->
                    if (!response.isSuccessful) return@use null
                    // Recorded as the working base on any 2xx reply, even when "ok" then turns out
                    // false.
                    BloomServerClient.preferredWorkingBaseUrl = baseUrl
                    val bodyStr = response.body?.string().orEmpty()
                    val json = JSONObject(bodyStr)
                    // "ok": false yields null, and the next base is tried.
                    if (!json.optBoolean("ok", false)) return@use null

                    val configJson = json.optJSONObject("config") ?: JSONObject()
                    val updateJson = json.optJSONObject("update") ?: JSONObject()

                    // Sizes are clamped, so a configured 5000 MB becomes 2048 and 0 becomes 1.
                    // Flags default to the values shown when absent.
                    val config = RemoteAppConfig(
                        maxFileSizeMb = configJson.optInt("maxFileSizeMb", 512).coerceIn(1, 2048),
                        maxPhotoSourceMb = configJson.optInt("maxPhotoSourceMb", 64).coerceIn(1, 512),
                        voiceTranscriptionEnabled = configJson.optBoolean("voiceTranscriptionEnabled", true),
                        videoNotesEnabled = configJson.optBoolean("videoNotesEnabled", true),
                        groupCallsEnabled = configJson.optBoolean("groupCallsEnabled", true),
                        gifsEnabled = configJson.optBoolean("gifsEnabled", true),
                        maintenanceMode = configJson.optBoolean("maintenanceMode", false),
                        maintenanceMessage = configJson.optString("maintenanceMessage", ""),
                        announcementEnabled = configJson.optBoolean("announcementEnabled", false),
                        announcementText = configJson.optString("announcementText", ""),
                        announcementType = configJson.optString("announcementType", "info"),
                        updatedAt = configJson.optLong("updatedAt", 0L),
                    )

                    // Without an "update" object every field takes its default, so "enabled" is
                    // false.
                    val update = RemoteOtaRelease(
                        enabled = updateJson.optBoolean("enabled", false),
                        versionCode = updateJson.optInt("versionCode", 0),
                        versionName = updateJson.optString("versionName", ""),
                        minRequiredVersionCode = updateJson.optInt("minRequiredVersionCode", 1),
                        mandatory = updateJson.optBoolean("mandatory", false),
                        apkUrl = updateJson.optString("apkUrl", ""),
                        sha256 = updateJson.optString("sha256", ""),
                        fileSize = updateJson.optLong("fileSize", 0L),
                        changelog = updateJson.optString("changelog", ""),
                        publishedAt = updateJson.optLong("publishedAt", 0L),
                    )

                    // The ?.let returns from withContext only for a non-null result; null and
                    // parse exceptions fall through to the next base.
                    return@use RemoteConfigAndUpdateResponse(ok = true, config = config, update = update)
                }?.let { return@withContext it }
            } catch (e: Exception) {
                // Try the next base URL.
            }
        }
        null
    }
}

suspend fun fetchCallState(restBaseUrl: String, callId: String): RemoteCallState? {
    return withContext(Dispatchers.IO) {
        // A blank call id returns null without any request.
        if (callId.isBlank()) return@withContext null
        val encodedCallId = URLEncoder.encode(callId, "UTF-8")
        for (baseUrl in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder()
                    .url("$baseUrl/calls/state?callId=$encodedCallId")
                    .get()
                    .build()
                // Non-2xx replies and exceptions move on to the next base.
                httpClient.newCall(request).execute().use { resp ->
                    if (resp.isSuccessful) {
                        val json = JSONObject(resp.body?.string().orEmpty())
                        // A successful reply without a call object ends the lookup.
                        val callObj = json.optJSONObject("call") ?: return@withContext null
                        return@withContext parseRemoteCallState(callObj)
                    }
                }
            } catch (e: Exception) {
                // Try the next base URL.
            }
        }
        null
    }
}

suspend fun fetchGroupAvatar(
    restBaseUrl: String,
    groupId: String
): ByteArray {
    // Only the first candidate is used. Network errors and the exceptions below reach the caller,
    // and the blocking call runs on the caller's dispatcher.
    val baseUrl = BloomServerClient.candidateBaseUrls(restBaseUrl).first()
    val encodedId = URLEncoder.encode(groupId, "UTF-8")
    val request = Request.Builder()
        .url("$baseUrl/groups/avatar?id=$encodedId")
        .get()
        .build()
    BloomServerClient.httpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw IllegalStateException("Не удалось загрузить фото группы")
        }
        // Avatars larger than 256 KiB are rejected
        val maxBytes = 262144
        val output = ByteArrayOutputStream()
        response.body!!.byteStream().use { input ->
            val buffer = ByteArray(8 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                // Checked before each write, so the buffer never exceeds 262 144 bytes. Holding
                // 262 000 bytes and reading 8 192 more throws.
                if (output.size() + read > maxBytes) {
                    throw IllegalArgumentException("Фото слишком большое")
                }
                output.write(buffer, 0, read)
            }
        }
        return output.toByteArray()
    }
}

suspend fun fetchIncomingCalls(restBaseUrl: String, phone: String): List<RemoteCallState> {
    // A phone that normalises to blank returns an empty list without any request.
    val normalized = BloomServerClient.normalizeKzRuPhone(phone)
    if (normalized.isBlank()) return emptyList()

    val encodedPhone = URLEncoder.encode(normalized, "UTF-8")

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/calls/incoming?phone=$encodedPhone")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = JSONObject(response.body?.string().orEmpty())
                // A successful reply without "calls" ends the search with an empty list.
                val array = json.optJSONArray("calls") ?: return emptyList()
                val calls = mutableListOf<RemoteCallState>()
                for (index in 0 until array.length()) {
                    // getJSONObject throws on a non-object entry; the catch then moves on to the
                    // next base.
                    calls.add(BloomServerClient.parseRemoteCallState(array.getJSONObject(index)))
                }
                return calls
            }
        } catch (_: Exception) {
        }
    }
    return emptyList()
}

suspend fun fetchTurnIceServers(
    restBaseUrl: String,
    phone: String
): WebRtcTurnCredentialsResponse {
    // STUN-only configuration used when no server returns usable ICE servers
    val fallback = WebRtcTurnCredentialsResponse(
        iceServers = listOf(
            WebRtcIceServerConfig(
                urls = listOf(
                    "stun:api.chat-server.example:3478",
                    "stun:stun.l.google.com:19302",
                    "stun:stun1.l.google.com:19302",
                    "stun:stun.cloudflare.com:3478"
                )
            )
        ),
        turnConfiguredOnServer = false,
        ttlSeconds = 86400
    )

    // The phone is normalised and encoded once for every base.
    val encodedPhone = URLEncoder.encode(BloomServerClient.normalizeKzRuPhone(phone), "UTF-8")
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/calls/turn-credentials?phone=$encodedPhone")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = JSONObject(response.body?.string().orEmpty())
                val turnConfigured = json.optBoolean("turnConfigured", false)
                val ttlSeconds = json.optInt("ttl", 86400)
                // A missing or empty "iceServers" array leaves this base without a result, and the
                // loop moves on.
                val array = json.optJSONArray("iceServers") ?: return@use
                if (array.length() <= 0) return@use
                val servers = ArrayList<WebRtcIceServerConfig>()
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val urls = mutableListOf<String>()
                    // "urls" may be either an array or a single string
                    val urlsArray = item.optJSONArray("urls")
                    // "urls" may be an array or a single string. Blank URLs are dropped either
                    // way.
                    if (urlsArray != null) {
                        for (urlIndex in 0 until urlsArray.length()) {
                            val url = urlsArray.optString(urlIndex).trim()
                            if (url.isNotBlank()) urls.add(url)
                        }
                    } else {
                        val url = item.optString("urls").trim()
                        if (url.isNotBlank()) urls.add(url)
                    }
                    // An entry left without URLs is skipped.
                    if (urls.isEmpty()) continue
                    servers.add(
                        WebRtcIceServerConfig(
                            urls = urls,
                            username = item.optString("username", ""),
                            credential = item.optString("credential", "")
                        )
                    )
                }
                // Returns the server's list only when it holds at least one usable entry;
                // otherwise the loop goes on, and the STUN-only fallback is used at the end.
                if (servers.isNotEmpty()) {
                    return WebRtcTurnCredentialsResponse(servers, turnConfigured, ttlSeconds)
                }
            }
        } catch (_: Exception) {
        }
    }
    return fallback
}

suspend fun fetchUserChats(restBaseUrl: String, ownerPhone: String): List<RemoteChatSummary> {
    // Sentinel owners starting with "__" pass normalisation unchanged, which lets
    // fetchChatReceipts list receipt records through this function.
    val normalized = BloomServerClient.normalizeKzRuPhone(ownerPhone)
    if (normalized.isBlank()) return emptyList()

    val encodedPhone = URLEncoder.encode(normalized, "UTF-8")

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/chats?phone=$encodedPhone")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = JSONObject(response.body?.string().orEmpty())
                // A successful reply without "chats" ends the search with an empty list.
                val array = json.optJSONArray("chats") ?: return emptyList()
                val chats = mutableListOf<RemoteChatSummary>()
                for (index in 0 until array.length()) {
                    // Defaults: avatarKey "aurora_blue", and sortOrder the current time when
                    // absent.
                    val item = array.getJSONObject(index)
                    chats.add(
                        RemoteChatSummary(
                            id = item.optString("id"),
                            title = item.optString("title"),
                            phone = item.optString("phone"),
                            email = item.optString("email"),
                            avatarKey = item.optString("avatarKey", "aurora_blue"),
                            isGroup = item.optBoolean("isGroup", false),
                            lastMessagePreview = item.optString("lastMessagePreview"),
                            lastMessageTime = item.optString("lastMessageTime", "Сейчас"),
                            sortOrder = item.optLong("sortOrder", System.currentTimeMillis())
                        )
                    )
                }
                return chats
            }
        } catch (_: Exception) {
        }
    }
    return emptyList()
}

suspend fun fetchUserPresence(
    restBaseUrl: String,
    phone: String,
    referenceNowMs: Long = System.currentTimeMillis()
): RemoteUserPresence? {
    val normalizedPhone = BloomServerClient.normalizeKzRuPhone(phone)
    // Only numbers that normalise to "+7…" are looked up, which includes the e-mail-derived "+70…"
    // routing numbers.
    if (normalizedPhone.isBlank() || !normalizedPhone.startsWith("+7")) return null
    // The sentinel owner is built and encoded directly, matching the owner pushPresenceHeartbeat
    // writes to.
    val encodedPhone = URLEncoder.encode("__presence__:$normalizedPhone", "UTF-8")
    
    for (base in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val req = Request.Builder().apply {
                url("$base/chats?phone=$encodedPhone")
                get()
            }.build()
                
            BloomServerClient.httpClient.newCall(req).execute().use { response ->
                if (!response.isSuccessful) return@use
                val body = response.body?.string() ?: ""
                val chatsArray = JSONObject(body).optJSONArray("chats") ?: JSONArray()
                
                // Unlike fetchUserChats, a missing sortOrder defaults to 0 here, so a beat without
                // a time reads as stale and offline.
                val records = buildList {
                    for (i in 0 until chatsArray.length()) {
                        val chat = chatsArray.getJSONObject(i)
                        add(
                            RemoteChatSummary(
                                id = chat.optString("id"),
                                title = chat.optString("title"),
                                phone = chat.optString("phone"),
                                email = chat.optString("email"),
                                avatarKey = chat.optString("avatarKey"),
                                isGroup = chat.optBoolean("isGroup", false),
                                lastMessagePreview = chat.optString("lastMessagePreview"),
                                lastMessageTime = chat.optString("lastMessageTime"),
                                sortOrder = chat.optLong("sortOrder", 0L)
                            )
                        )
                    }
                }
                
                val presence = BloomServerClient.evaluatePresenceFromRecords(
                    normalizedPhone,
                    records,
                    referenceNowMs
                )
                // Returns from the whole function once a base answered, even when the result is
                // null because no heartbeat records exist.
                return presence
            }
        } catch (e: Exception) {
            continue
        }
    }
    return null
}

suspend fun logoutFromServer(restBaseUrl: String): Boolean {
    // With no token, no logout request is sent.
    val hasToken = BloomServerClient.activeAuthToken.isNotBlank()
    var serverConfirmed = false

    if (hasToken) {
        for (base in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
            val response = try {
                val request = Request.Builder().apply {
                    url("$base/auth/logout")
                    // The body is an empty JSON object; the interceptor supplies the session token
                    // as the Bearer header.
                    post("{}".toRequestBody(BloomServerClient.jsonMediaType))
                }.build()

                BloomServerClient.httpClient.newCall(request).execute()
            } catch (e: Exception) {
                continue
            }

            try {
                response.use {
                    if (it.isSuccessful) {
                        serverConfirmed = true
                    }
                }
            } catch (e: Exception) {
                continue
            }

            // Stops at the first base that confirms the logout.
            if (serverConfirmed) {
                break
            }
        }
    }

    // The local token is cleared in every case, so signing out works offline; the return value
    // only reports whether a server confirmed.
    BloomServerClient.clearAuthToken()
    return serverConfirmed
}

suspend fun matchContactsByPhoneHashes(
    phoneHashes: List<String>,
    restBaseUrl: String,
    requesterPhone: String
): List<VerifiedUserAccount> {
    // An empty list returns at once, with no request.
    if (phoneHashes.isEmpty()) return emptyList()
    // Duplicate hashes are removed before sending.
    val normalizedHashes = phoneHashes.distinct()
    
    val payload = JSONObject().apply {
        put("phoneHashes", JSONArray().apply {
            normalizedHashes.forEach { put(it) }
        })
        put("requesterPhone", BloomServerClient.normalizeKzRuPhone(requesterPhone))
    }
    
    for (base in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder().apply {
                url("$base/contacts/match")
                post(payload.toString().toRequestBody(BloomServerClient.jsonMediaType))
            }.build()
                
            val response = BloomServerClient.httpClient.newCall(request).execute()
                
            response.use { res ->
                if (!res.isSuccessful) return@use
                val body = res.body?.string() ?: ""
                // A successful reply without "matches" ends the search over base URLs.
                val rawResults = JSONObject(body).optJSONArray("matches") ?: return emptyList()
                
                // The returned accounts take their name and handle from the "name" field only; the
                // username and avatar fields are not read.
                return buildList {
                    for (i in 0 until rawResults.length()) {
                        val matchObj = rawResults.getJSONObject(i)
                        // The pair's first value becomes name and its second username.
                        val displayNameResult = BloomServerClient.parseServerUserDisplay(
                            accountName = matchObj.optString("name")
                        )
                        add(
                            VerifiedUserAccount(
                                id = matchObj.optString("id"),
                                name = displayNameResult.first,
                                phone = BloomServerClient.normalizeKzRuPhone(matchObj.optString("phone")),
                                email = matchObj.optString("email"),
                                username = displayNameResult.second,
                                publicKeyHex = matchObj.optString("publicKeyHex"),
                                phoneHash = matchObj.optString("phoneHash")
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            continue
        }
    }
    
    return emptyList()
}

/**
 * Публикует профиль пользователя через /groups POST (группа uprof_HANDLE)
 * с description, содержащим handle, имя, email, аватар и pk.
 */
fun publishUserProfileToServer(
    restBaseUrl: String,
    username: String,
    fullName: String,
    email: String,
    vdsPhone: String,
    avatarKey: String,
    publicKeyHex: String
): Boolean {
    // Not suspend, so the network calls block the caller. Without a usable handle nothing is
    // published and the result is false.
    val cleanHandle = BloomServerClient.extractCleanHandle(username).ifBlank { return false }
    val canonicalHandle = "@$cleanHandle"
    // "|" is replaced by a space because it separates fields in the description. A blank name
    // falls back to the handle.
    val friendlyName = fullName.trim().replace("|", " ").ifBlank { cleanHandle }
    val cleanEmail = email.trim().lowercase(Locale.ROOT)
    // Avatar keys that look like local paths or content URIs are replaced with the default, so
    // only named keys are published.
    val safeAvatarKey = avatarKey.takeUnless { it.startsWith("/") || it.startsWith("content:") }
        .orEmpty().ifBlank { "aurora_blue" }
    // With no phone, the e-mail-derived number is used; fetchDirectoryState derives the same one
    // when it reads the record.
    val routingPhone = BloomServerClient.normalizeKzRuPhone(vdsPhone)
        .ifBlank { BloomServerClient.deriveVdsRoutingPhoneForEmail(cleanEmail) }
    // This marker string is what fetchDirectoryState parses, so a key renamed here must also be
    // renamed there.
    val description = "bloom_profile|handle=$canonicalHandle|name=$friendlyName|email=$cleanEmail" +
        "|avatar=$safeAvatarKey|pk=$publicKeyHex"

    // POST группы uprof_HANDLE.
    val payload = JSONObject().apply {
        put("id", "uprof_$canonicalHandle")
        put("title", BloomServerClient.formatServerUserDisplay(friendlyName, canonicalHandle))
        put("description", description)
        put("creatorPhone", routingPhone)
        // Live profiles use membersCount 1; deleteUserAccount's tombstones use 0.
        put("membersCount", 1)
    }.toString()

    var publishedViaGroups = false
    BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
        try {
            val request = Request.Builder().url("$baseUrl/groups")
                .post(payload.toRequestBody(BloomServerClient.jsonMediaType)).build()
            // Success is judged only on the main handle record.
            BloomServerClient.httpClient.newCall(request).execute().use { if (it.isSuccessful) publishedViaGroups = true }
            // Вторая попытка: публикуем email-индекс uprof_email_EMAIL.
            if (cleanEmail.isNotBlank()) {
                // The e-mail index record carries the same description. Its reply is ignored, so a
                // failure there does not change the result.
                val payload2 = JSONObject().apply {
                    put("id", "uprof_email_$cleanEmail")
                    put("title", canonicalHandle)
                    put("description", description)
                    put("creatorPhone", routingPhone)
                    put("membersCount", 1)
                }.toString()
                val req2 = Request.Builder().url("$baseUrl/groups")
                    .post(payload2.toRequestBody(BloomServerClient.jsonMediaType)).build()
                BloomServerClient.httpClient.newCall(req2).execute().use { }
            }
            // Stops after the first base that accepted the handle record.
            if (publishedViaGroups) return true
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    return false
}

fun pullCallMediaFrames(restBaseUrl: String, callId: String, phone: String, sinceSeq: Long, chatId: String?): List<RemoteMediaFrame> {
    val normalizedPhone = BloomServerClient.normalizeKzRuPhone(phone)
    val encodedPhone = URLEncoder.encode(normalizedPhone, "UTF-8")
    val encodedCallId = URLEncoder.encode(callId, "UTF-8")
    // The chat id is added only when present.
    val chatQuery = if (!chatId.isNullOrBlank()) "&chatId=${URLEncoder.encode(chatId, "UTF-8")}" else ""
    BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
        try {
            val request = Request.Builder()
                .url("$baseUrl/calls/media?callId=$encodedCallId&phone=$encodedPhone&sinceSeq=$sinceSeq$chatQuery")
                .get().build()
            // Для voice-media используем attachmentHttpClient.
            val callHttpClient = if (callId.startsWith("voicemedia_")) BloomServerClient.attachmentHttpClient else BloomServerClient.httpClient
            callHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                // Recorded as the working base on any 2xx reply.
                BloomServerClient.preferredWorkingBaseUrl = baseUrl
                val bodyString = response.body?.string().orEmpty()
                val outerJson = JSONObject(bodyString)
                // A successful reply without "frames" ends the search with an empty list.
                val framesArray = outerJson.optJSONArray("frames") ?: return emptyList()
                val results = mutableListOf<RemoteMediaFrame>()
                for (i in 0 until framesArray.length()) {
                    val f = framesArray.getJSONObject(i)
                    results.add(RemoteMediaFrame(
                        seq = f.optLong("seq", 0),
                        senderPhone = f.optString("senderPhone"),
                        mediaType = f.optString("mediaType", "audio"),
                        payloadB64 = f.optString("payloadB64"),
                        ivB64 = f.optString("ivB64"),
                        timestamp = f.optLong("timestamp", 0)
                    ))
                }
                return results
            }
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    return emptyList()
}

fun pushCallMediaFrame(restBaseUrl: String, callId: String, senderPhone: String, recipientPhone: String, mediaType: String, payloadB64: String, ivB64: String, chatId: String?): Boolean {
    // Both phones are normalised. Not suspend, so callers run it inside their own IO context.
    val framePayload = JSONObject().apply {
        put("callId", callId)
        put("senderPhone", BloomServerClient.normalizeKzRuPhone(senderPhone))
        put("recipientPhone", BloomServerClient.normalizeKzRuPhone(recipientPhone))
        put("mediaType", mediaType)
        put("payloadB64", payloadB64)
        put("ivB64", ivB64)
        // chatId is sent only when non-blank.
        if (!chatId.isNullOrBlank()) put("chatId", chatId)
    }
    BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
        try {
            val request = Request.Builder().url("$baseUrl/calls/media")
                .post(framePayload.toString().toRequestBody(BloomServerClient.jsonMediaType)).build()
            // Используем attachmentHttpClient только для голосовых фреймов.
            val callHttpClient = if (callId.startsWith("voicemedia_")) BloomServerClient.attachmentHttpClient else BloomServerClient.httpClient
            callHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // A base that accepted a frame moves to the front of candidateBaseUrls, so the
                    // next chunks of the same upload try it first.
                    BloomServerClient.preferredWorkingBaseUrl = baseUrl
                    return true
                }
            }
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    return false
}

fun mergePlayedTimestamps(
    playedTimestamps: Set<Long>,
    key: String,
    previous: Set<Long>?
): Set<Long> {
        // The previous set is unioned with the new positive timestamps, sorted ascending, and cut
        // to the newest 80. For example, 79 stored values plus 3 new larger ones drop the 2
        // oldest.
        val merged = (previous.orEmpty() + playedTimestamps.filter { it > 0L })
            .sortedBy { it }
            .takeLast(80)
            .toSet()
        return merged
}

suspend fun pushChatReceipt(
    restBaseUrl: String,
    chatId: String,
    readerPhone: String,
    deliveredUpToMillis: Long,
    readUpToMillis: Long,
    playedTimestamps: Set<Long> = emptySet()
): Boolean {
    val cleanReader = BloomServerClient.normalizeKzRuPhone(readerPhone)
    // ".local" anywhere in the base fails the call, unlike the endsWith check used elsewhere.
    if (chatId.isBlank() || cleanReader.isBlank() || restBaseUrl.contains(".local")) return false
    val cacheKey = "$chatId|$cleanReader"
    // ConcurrentHashMap.compute runs the merge atomically per key, so concurrent receipts for the
    // same chat and reader do not lose each other's played timestamps.
    val cachedPlayed = BloomServerClient.knownPlayedTimestampsByChatReader.compute(cacheKey) { _, previous ->
        mergePlayedTimestamps(playedTimestamps, cacheKey, previous)
    }.orEmpty()
    val allPlayedTimestamps = cachedPlayed
    
    val confirmationPlaintext = buildString {
        // DELIVERED is raised to at least the read mark and the newest played time. Delivered 100,
        // read 300 and played {250} give "DELIVERED:300|READ:300|PLAYED:250".
        val deliveredMs = maxOf(deliveredUpToMillis, readUpToMillis, allPlayedTimestamps.maxOrNull() ?: 0L)
        append("DELIVERED:").append(deliveredMs)
        append("|READ:").append(readUpToMillis)
        if (allPlayedTimestamps.isNotEmpty()) {
            append("|PLAYED:")
            append(allPlayedTimestamps.joinToString(",") { it.toString() })
        }
    }
    
    // The receipt owner starts with "__". Because of that, upsertUserChat keeps this preview
    // instead of blanking it.
    val systemPhone = "__receipts__:$chatId"
    // The record id uses only the reader's digits: "+77011234567" gives "rcpt_77011234567", the
    // prefix fetchChatReceipts filters on.
    val receiptChatId = "rcpt_${cleanReader.filter { it.isDigit() }}"
    
    // Any read mark or played timestamp labels the record READ; otherwise it is DELIVERED.
    val fallbackState = when {
        readUpToMillis > 0L -> "READ"
        allPlayedTimestamps.isNotEmpty() -> "READ"
        else -> "DELIVERED"
    }
    // sortOrder also includes the current time, so it is never older than the moment this receipt
    // was sent.
    val deliveredMs = maxOf(deliveredUpToMillis, readUpToMillis, allPlayedTimestamps.maxOrNull() ?: 0L, System.currentTimeMillis())
    
    return BloomServerClient.upsertUserChat(
        restBaseUrl = restBaseUrl,
        ownerPhone = systemPhone,
        chatId = receiptChatId,
        title = cleanReader,
        peerPhone = cleanReader,
        peerEmail = "",
        avatarKey = "receipt",
        isGroup = false,
        lastMessagePreview = confirmationPlaintext,
        lastMessageTime = fallbackState,
        sortOrder = deliveredMs
    )
}

suspend fun pushPresenceHeartbeat(
    restBaseUrl: String,
    phone: String,
    deviceId: String,
    isOnline: Boolean,
    timestampMs: Long = System.currentTimeMillis()
): Boolean = withContext(Dispatchers.IO) {
    // A blank phone, or a base ending in ".local", fails before any request is made.
    val normalizedPhone = normalizeKzRuPhone(phone)
    if (normalizedPhone.isBlank()) return@withContext false
    if (restBaseUrl.endsWith(".local")) return@withContext false

    // The device id keeps only letters, digits, "_" and "-"; a blank result becomes "default". The
    // record id "presence_<id>" is what evaluatePresenceFromRecords filters on.
    val safeDeviceId = deviceId.filter { it.isLetterOrDigit() || it == '_' || it == '-' }.ifBlank { "default" }
    val presenceState = if (isOnline) "ONLINE" else "OFFLINE"
    val payload = JSONObject().apply {
        put("phone", normalizedPhone)
        put("deviceId", safeDeviceId)
        put("isOnline", isOnline)
        put("timestamp", timestampMs)
    }

    for (candidateBase in candidateBaseUrls(restBaseUrl)) {
        try {
            val response = httpClient.newCall(
                Request.Builder()
                    .url("$candidateBase/presence/heartbeat")
                    .post(payload.toString().toRequestBody(jsonMediaType))
                    .build()
            ).execute()
            response.use {
                if (it.isSuccessful) {
                    // After the heartbeat is accepted, the presence record is written too, in the
                    // "STATE:ms" preview form that evaluatePresenceFromRecords parses. Its result
                    // is ignored.
                    upsertUserChat(
                        restBaseUrl,
                        "__presence__:$normalizedPhone",
                        "presence_$safeDeviceId",
                        presenceState,
                        normalizedPhone,
                        "",
                        "presence",
                        false,
                        "$presenceState:$timestampMs",
                        presenceState,
                        timestampMs
                    )
                    // Reports success of the heartbeat itself, whatever the record write returned.
                    return@withContext true
                }
            }
        } catch (_: Exception) {
            // Try next candidate.
        }
    }

    // No candidate accepted the heartbeat: record the presence as a chat entry instead.
    return@withContext upsertUserChat(
        restBaseUrl,
        "__presence__:$normalizedPhone",
        "presence_$safeDeviceId",
        presenceState,
        normalizedPhone,
        "",
        "presence",
        false,
        "$presenceState:$timestampMs",
        presenceState,
        timestampMs
    )
}

suspend fun registerPushDevice(
    baseUrl: String,
    owner: String,
    deviceId: String,
    pushToken: String,
    authToken: String
): Boolean = withContext(Dispatchers.IO) {
    // The owner is sent as given, without normalisation.
    val payload = JSONObject()
        .put("phone", owner)
        .put("deviceId", deviceId)
        .put("token", pushToken)

    return@withContext try {
        // Only the one normalised base is used, with no fallback loop. The explicit Authorization
        // header keeps the interceptor from replacing it with the stored token.
        httpClient.newCall(
            Request.Builder()
                .url("${normalizeSecureRestBaseUrl(baseUrl)}/push/devices/register")
                .addHeader("Authorization", "Bearer $authToken")
                .post(payload.toString().toRequestBody(jsonMediaType))
                .build()
        ).execute().use { response -> response.isSuccessful }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled coroutine stops instead of reporting false.
        throw e
    } catch (_: Exception) {
        false
    }
}

suspend fun relayEncryptedEnvelope(
    restBaseUrl: String,
    localId: Long,
    clientMessageId: String,
    chatId: String,
    senderName: String,
    senderPhone: String,
    recipientPhone: String,
    cipherTextBase64: String,
    ivBase64: String,
    authTagHex: String,
    keyFingerprint: String,
    attachmentType: String,
    voiceDurationSec: Int,
    timestampMs: Long
): Boolean = withContext(Dispatchers.IO) {
    // A base ending in ".local" fails before any request is made.
    if (restBaseUrl.endsWith(".local")) return@withContext false

    // The recipient is normalised only when it starts with "+" or contains a digit; other
    // identifiers pass as given. attachmentTitle is a fixed label for three known types and empty
    // for the rest.
    val payload = JSONObject()
        .put("localId", localId)
        .put("clientMessageId", clientMessageId)
        .put("chatId", chatId)
        .put("sender", senderName)
        .put("senderPhone", normalizeKzRuPhone(senderPhone))
        .put("recipientPhone", if (recipientPhone.startsWith("+") || recipientPhone.any { it.isDigit() }) normalizeKzRuPhone(recipientPhone) else recipientPhone)
        .put("cipherTextBase64", cipherTextBase64)
        .put("ivBase64", ivBase64)
        .put("authTagHex", authTagHex)
        .put("keyFingerprint", keyFingerprint)
        .put("attachmentType", attachmentType)
        .put("attachmentTitle", when (attachmentType) {
            "VOICE_NOTE" -> "Голосовое сообщение"
            "CUSTOM_PHOTO" -> "Фотография"
            "FILE_DOC" -> "Файл"
            else -> ""
        })
        .put("voiceDurationSec", voiceDurationSec)
        .put("timestamp", timestampMs)

    // Returns true at the first base that answers 2xx.
    for (candidateBase in candidateBaseUrls(restBaseUrl)) {
        try {
            val response = httpClient.newCall(
                Request.Builder()
                    .url("$candidateBase/messages")
                    .post(payload.toString().toRequestBody(jsonMediaType))
                    .build()
            ).execute()
            response.use {
                if (it.isSuccessful) return@withContext true
            }
        } catch (_: Exception) {
            // Try next candidate.
        }
    }

    return@withContext false
}

suspend fun resendEmailOtp(app: Context, restBaseUrl: String, email: String): OtpDispatchResponse {
    // The e-mail is trimmed and lowercased with the default locale before it is sent.
    val normalizedEmail = email.trim().lowercase()
    val body = JSONObject().put("email", normalizedEmail)
    val baseUrls = BloomServerClient.candidateBaseUrls(restBaseUrl)
    for (baseUrl in baseUrls) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/auth/resend-otp")
                .post(body.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()
            // A 2xx or 4xx reply is final and is parsed into the response. 5xx replies and
            // exceptions move on to the next base.
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                val responseBody = response.body?.string().orEmpty()
                // Client errors carry the server's answer; any other failure moves on to the next base URL
                if (response.isSuccessful || response.code in 400..499) {
                    return BloomServerClient.parseOtpDispatchResponse(response.isSuccessful, responseBody)
                }
            }
        } catch (e: Exception) {
            continue
        }
    }
    // After every base failed, the failure text goes in message rather than in error.
    return OtpDispatchResponse(
        ok = false,
        message = "Не удалось повторно запросить код на сервере. Проверьте подключение к сети."
    )
}

suspend fun searchUsers(
    restBaseUrl: String,
    query: String,
    failOnNetworkError: Boolean = false,
): List<VerifiedUserAccount> {
    // One leading "@" and surrounding spaces are removed, and the query is lowercased; a blank
    // query returns an empty list without any request.
    val cleanQuery = query.trim().removePrefix("@").trim().lowercase()
    if (cleanQuery.isBlank()) return emptyList()
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val result = try {
            val request = Request.Builder()
                .url("$baseUrl/users/search?q=${URLEncoder.encode(cleanQuery, "UTF-8")}")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return@use null
                }
                val body = response.body?.string().orEmpty()
                val json = JSONObject(body)
                // getJSONArray throws when "users" is missing; the catch turns that into null and
                // the next base.
                val entries = json.getJSONArray("users")
                val usersMap = LinkedHashMap<String, VerifiedUserAccount>()
                repeat(entries.length()) { index ->
                    val item = entries.getJSONObject(index)
                    // Accounts flagged as deleted are left out.
                    if (item.optBoolean("isDeleted", false)) return@repeat
                    val displayName = BloomServerClient.parseServerUserDisplay(item.optString("name"))
                    val profileName = displayName.first
                    val fallbackTag = displayName.second
                    val normalizedEmail = item.optString("email").trim().lowercase()
                    // Here the username field wins over the handle parsed from the name, the
                    // reverse of parseVerifiedUser's order.
                    val username = BloomServerClient.normalizeUsername(item.optString("username")).ifBlank { fallbackTag }
                    val storedPhone = BloomServerClient.normalizeKzRuPhone(item.optString("phone"))
                    // The stored phone is used, else the e-mail-derived routing number.
                    val routingPhone = storedPhone.ifBlank {
                        if (normalizedEmail.isNotBlank()) BloomServerClient.deriveVdsRoutingPhoneForEmail(normalizedEmail) else ""
                    }
                    // Accounts without any routing phone are dropped. Keying by phone makes a
                    // later entry replace an earlier one while keeping the first one's position.
                    if (routingPhone.isNotBlank()) {
                        usersMap[routingPhone] = VerifiedUserAccount(
                            id = item.optString("id"),
                            name = profileName,
                            phone = routingPhone,
                            email = normalizedEmail,
                            username = username,
                            avatarKey = item.optString("avatarKey").ifBlank { "aurora_blue" },
                            publicKeyHex = item.optString("publicKeyHex"),
                        )
                    }
                }
                // Exact handle matches come first, then results are ordered by lowercased name and
                // then by username.
                usersMap.values
                    .sortedWith(
                        compareByDescending<VerifiedUserAccount> {
                            it.username.removePrefix("@").equals(cleanQuery, ignoreCase = true)
                        }
                            .thenBy { it.name.lowercase() }
                            .thenBy { it.username },
                    )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of being treated as a failed base.
            throw e
        } catch (e: Exception) {
            null
        }
        if (result != null) {
            return result
        }
    }
    // Lets a caller tell "no matches" apart from "search unreachable": error() throws
    // IllegalStateException.
    if (failOnNetworkError) {
        error("User search unavailable")
    }
    return emptyList()
}

suspend fun secureJson(
    restBaseUrl: String,
    parameters: Map<String, String>,
    path: String,
    payload: JSONObject? = null,
): JSONObject {
    // Only the first candidate is tried; there is no fallback to the other bases.
    val baseUrl = BloomServerClient.candidateBaseUrls(restBaseUrl).first()
    // Keys and values are URL-encoded by formatEntry. An empty map gives no query string.
    val query = parameters.entries.joinToString("&") { formatEntry(it) }
    val request = Request.Builder()
        .url("$baseUrl/${path.trimStart('/')}${if (query.isBlank()) "" else "?$query"}")
        .apply {
            if (payload != null) {
                post(payload.toString().toRequestBody(BloomServerClient.jsonMediaType))
            } else {
                get()
            }
        }
        .build()
    return BloomServerClient.httpClient.newCall(request).execute().use { response ->
        val json = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull()
        // A 2xx reply without "ok": true, or with an unparsable body, also throws. The exception
        // carries the HTTP code, the server's "code" and its error text, or a generic text.
        if (!response.isSuccessful || json == null || !json.optBoolean("ok", false)) {
            throw BloomApiException(
                response.code,
                json?.optString("code").orEmpty(),
                json?.let { responseJson ->
                    responseJson.optString("error").takeIf { it.isNotBlank() }
                } ?: "Не удалось связаться с сервером",
            )
        }
        json
    }
}

/**
 * Отправляет запрос на вход по паролю через сервер Bloom.
 */
suspend fun requestLoginOtp(
    app: Context,
    restBaseUrl: String,
    identifier: String,
    password: String,
): OtpDispatchResponse {
    val text = identifier.trim()
    // The identifier counts as an e-mail when it contains "@" but does not start with it, and the
    // part after the last "@" contains ".". Anything else is treated as a handle.
    val isEmail = text.contains("@") && !text.startsWith("@") && text.substringAfterLast("@", text).contains(".")
    // E-mails are lowercased; handles are cleaned and sent as "@login".
    val cleanIdentifier = if (isEmail) {
        text.lowercase()
    } else {
        "@" + BloomServerClient.extractCleanHandle(text)
    }

    val jsonPayload = JSONObject().apply {
        put("identifier", cleanIdentifier)
        put("password", password)
    }

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val loginUrl = "$baseUrl/auth/login"
        try {
            val request = Request.Builder()
                .url(loginUrl)
                .post(jsonPayload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { built ->
                val body = built.body?.string().orEmpty()
                // A 2xx reply is parsed as a success, and that answer is final.
                val responseOrNull = if (built.isSuccessful) {
                    BloomServerClient.parseOtpDispatchResponse(true, body)
                } else {
                    // A non-2xx reply is final for any 4xx on an e-mail login, but only for 401 or
                    // 404 on a handle login. Other codes move on to the next base.
                    if (
                        (built.code in 400..499 && isEmail) ||
                        built.code == HttpURLConnection.HTTP_UNAUTHORIZED ||
                        built.code == HttpURLConnection.HTTP_NOT_FOUND
                    ) {
                        BloomServerClient.parseOtpDispatchResponse(false, body)
                    } else null
                }

                // A non-null response ends the loop and is returned as is.
                if (responseOrNull != null) return responseOrNull
            }
        } catch (e: Exception) {
            // Адрес недоступен — пробуем следующий
        }
    }

    return OtpDispatchResponse(
        ok = false,
        error = "Нет соединения с сервером Bloom (api.service.example). Проверьте подключение к сети."
    )
}

/**
 * Восстановление доступа: сброс пароля на сервере и запрос OTP на почту акаунта.
 */
suspend fun requestPasswordRecoveryOtp(
    context: Context,
    restBaseUrl: String,
    identifier: String,
    newPassword: String,
    publicKeyHex: String,
): OtpDispatchResponse {
    val defaultName = "Пользователь Bloom"
    val text = identifier.trim()
    val isEmail = text.contains("@") && !text.startsWith("@") && text.substringAfterLast("@", text).contains(".")
    val cleanIdentifier = if (isEmail) {
        text.lowercase()
    } else {
        "@" + BloomServerClient.extractCleanHandle(text)
    }

    // The new password is sent under both "newPassword" and "password", and an e-mail also goes
    // under "email".
    val jsonPayload = JSONObject().apply {
        put("identifier", cleanIdentifier)
        if (isEmail) put("email", cleanIdentifier)
        put("newPassword", newPassword)
        put("password", newPassword)
    }

    val candidates = BloomServerClient.candidateBaseUrls(restBaseUrl)
    var matchedName: String = defaultName

    // 1. Пытаемся сбросить пароль на сервере по указанному идентификатору
    for (baseUrl in candidates) {
        val resetUrl = "$baseUrl/auth/reset-password"
        try {
            val request = Request.Builder()
                .url(resetUrl)
                .post(jsonPayload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { built ->
                val body = built.body?.string().orEmpty()
                // A 2xx whose body is not ok is not final, so the next base is tried.
                if (built.isSuccessful) {
                    val success = BloomServerClient.parseOtpDispatchResponse(true, body)
                    if (success.ok) {
                        return success.copy(purpose = "RECOVERY")
                    }
                } else if (built.code == HttpURLConnection.HTTP_NOT_FOUND || built.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    return BloomServerClient.parseOtpDispatchResponse(false, body)
                }
            }
        } catch (e: Exception) {
            // Адрес недоступен — пробуем следующий
        }
    }

    // Every later step needs an e-mail; a handle-only identifier gets no further attempt.
    val recoveryEmail = if (isEmail) cleanIdentifier else ""

    val recoveryPhone = if (recoveryEmail.isNotBlank()) {
        BloomServerClient.deriveVdsRoutingPhoneForEmail(recoveryEmail)
    } else {
        ""
    }

    if (recoveryEmail.isBlank()) {
        return OtpDispatchResponse(
            ok = false, 
            error = "Не найден аккаунт для $cleanIdentifier. Укажите ваш привязанный Email или точный @логин."
        )
    }

    // A derived routing number always starts with "+7" and is 12 characters long, so this holds
    // whenever an e-mail is present.
    val isStandardKzRu = recoveryPhone.startsWith("+7") && recoveryPhone.length == 12
    var attemptedRegister: OtpDispatchResponse? = null
    // Recovery through registration is attempted only with a password of at least six characters,
    // using the default name.
    if (isStandardKzRu && newPassword.length >= 6) {
        attemptedRegister = BloomServerClient.requestRegisterOtp(
            context,
            restBaseUrl,
            matchedName,
            recoveryPhone,
            recoveryEmail,
            newPassword,
            publicKeyHex
        )

        // A successful registration is relabelled RECOVERY, with blank fields filled from the
        // recovery values.
        if (attemptedRegister.ok) {
            return attemptedRegister.copy(
                purpose = "RECOVERY",
                email = attemptedRegister.email.ifBlank { recoveryEmail },
                phone = attemptedRegister.phone.ifBlank { recoveryPhone },
                name = attemptedRegister.name.ifBlank { matchedName },
                message = "Код для восстановления доступа и смены пароля отправлен на $recoveryEmail"
            )
        }
    }

    // Last step: re-send the e-mail OTP; its error text, when present, becomes the final error.
    val resendRes = BloomServerClient.resendEmailOtp(context, restBaseUrl, recoveryEmail)
    if (resendRes.ok) {
        return resendRes.copy(
            purpose = "RECOVERY",
            email = resendRes.email.ifBlank { recoveryEmail },
            phone = resendRes.phone.ifBlank { recoveryPhone },
            name = resendRes.name.ifBlank { matchedName },
            message = "Одноразовый 6-значный код для восстановления входа отправлен на $recoveryEmail"
        )
    }

    return OtpDispatchResponse(
        ok = false, 
        error = resendRes.error.ifBlank { "Аккаунт с указанными данными не найден или сервер временно недоступен" }
    )
}

/**
 * Регистрация нового пользователя через сервер Bloom.
 */
suspend fun requestRegisterOtp(
    app: Context,
    restBaseUrl: String,
    name: String,
    phone: String,
    email: String,
    password: String,
    publicKeyHex: String,
): OtpDispatchResponse {
    // The phone is normalised and the e-mail trimmed and lowercased; the name is trimmed.
    val jsonPayload = JSONObject().apply {
        put("name", name.trim())
        put("phone", BloomServerClient.normalizeKzRuPhone(phone))
        put("email", email.trim().lowercase())
        put("password", password)
        put("publicKeyHex", publicKeyHex)
    }

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val registerUrl = "$baseUrl/auth/register"
        try {
            val request = Request.Builder()
                .url(registerUrl)
                .post(jsonPayload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { built ->
                val body = built.body?.string().orEmpty()
                // A 2xx or 4xx reply is final; 5xx replies and exceptions move on to the next
                // base.
                if (built.isSuccessful || (built.code in 400..499)) {
                    return BloomServerClient.parseOtpDispatchResponse(built.isSuccessful, body)
                }
            }
        } catch (e: Exception) {
            // Адрес недоступен — пробуем следующий
        }
    }

    return OtpDispatchResponse(
        ok = false,
        error = "Нет соединения с сервером Bloom (api.service.example). Проверьте подключение к сети."
    )
}

private suspend fun uploadEncryptedVoiceChunks(
    totalChunks: Int,
    semaphore: Semaphore,
    failed: AtomicBoolean,
    doneSet: MutableSet<Int>,
    onProgress: (Int, Int) -> Unit,
    mediaId: String,
    payloadStart: Long,
    payloadEnd: kotlin.jvm.internal.Ref.LongRef,
    rafLock: Any,
    ivBase64: String,
    restBaseUrl: String,
    streamId: String,
    senderPhone: String,
    effectiveRecipient: String,
    chatId: String,
    startedAt: Long,
    raf: RandomAccessFile,
) = coroutineScope {
    // One async job per chunk; the semaphore limits how many run at once, and a failure flag
    // shared by all jobs stops the rest.
    val jobs = (0 until totalChunks).map { idx ->
        async {
            semaphore.acquire()
            try {
                // Once any chunk has failed, the remaining jobs return without sending.
                if (failed.get()) return@async
                // A chunk already confirmed only reports progress, so resumed uploads count toward
                // the total.
                if (doneSet.contains(idx)) {
                    onProgress(minOf(doneSet.size, totalChunks), totalChunks)
                    return@async
                }
                // Якщо цей чанк уже в польоті — чекаємо його завершення (до 40 разів по 50 мс).
                var stuck = 0
                @Suppress("UNCHECKED_CAST")
                val flight = BloomServerClient.inFlightUploadChunks[mediaId] as Set<Int>?
                while (true) {
                    // Waits while another sender holds this index: at most 40 rounds of 50 ms,
                    // about 2 s, then proceeds to send it anyway.
                    if (flight == null || !flight.contains(idx) || doneSet.contains(idx) || stuck >= 40) {
                        break
                    }
                    stuck++
                    delay(50L)
                }
                if (doneSet.contains(idx)) {
                    onProgress(minOf(doneSet.size, totalChunks), totalChunks)
                    return@async
                }
                // Chunks are 786432 bytes long, counted from payloadStart. For example, idx 2
                // starts at payloadStart + 1572864, and the last chunk reads only what remains
                // before payloadEnd.element.
                val offset = payloadStart + idx.toLong() * 786432L
                // payloadEnd is read at send time, and the final chunk takes only what is left
                // before it.
                val remaining = maxOf(0L, payloadEnd.element - offset)
                val toRead = minOf(786432L, remaining).toInt()
                // An offset at or past the end means there is no data for this chunk, and the
                // whole upload is marked failed.
                if (toRead <= 0) {
                    failed.set(true)
                    return@async
                }
                val bytes = ByteArray(toRead)
                // seek and read share one file handle, so they run under the lock to keep jobs
                // from moving each other's position.
                synchronized(rafLock) {
                    raf.seek(offset)
                    var read = 0
                    while (read < toRead) {
                        val n = raf.read(bytes, read, toRead - read)
                        if (n < 0) break
                        read += n
                    }
                    if (read != toRead) {
                        failed.set(true)
                        return@async
                    }
                }
                // The file holds ASCII Base64 text, so the bytes are sent as a string without
                // re-encoding.
                val base64Str = String(bytes, Charsets.UTF_8)
                val header =
                    if (idx == 0) "$totalChunks:$ivBase64" else "$totalChunks:$idx"
                var ok = false
                var attempt = 0
                // Up to three attempts, pausing 600 ms before the second and 1200 ms before the
                // third.
                while (attempt < 3) {
                    if (failed.get()) return@async
                    if (attempt > 0) delay(600L * attempt)
                    ok =
                        BloomServerClient.pushCallMediaFrame(
                            restBaseUrl, streamId, senderPhone, effectiveRecipient,
                            "voice_chunk_$idx", base64Str, header, chatId,
                        )
                    if (ok) break
                    attempt++
                }
                if (!ok) {
                    failed.set(true)
                    val elapsedMs = (System.nanoTime() - startedAt) / 1_000_000
                    Log.i("BloomMediaPerf", "upload_failed chunk=$idx elapsed_ms=$elapsedMs")
                    return@async
                }
                // Recorded as done before progress is reported.
                doneSet.add(idx)
                onProgress(minOf(doneSet.size, totalChunks), totalChunks)
            } finally {
                // Released in finally, so every return path and every exception frees the slot.
                semaphore.release()
            }
        }
    }
    // Waits for every job; an exception in one cancels the scope and reaches the caller.
    jobs.forEach { it.await() }
}

suspend fun uploadEncryptedVoiceMediaFile(
    mediaId: String,
    uploadFile: File,
    restBaseUrl: String,
    recipientPhone: String,
    chatId: String,
    senderPhone: String,
    onProgress: (Int, Int) -> Unit
): Boolean {
    // Missing files, and files of two bytes or less, are rejected, as is a ".local" base.
    if (mediaId.isBlank() || !uploadFile.isFile || uploadFile.length() <= 2L) return false
    if (restBaseUrl.contains(".local", false)) return false
    val startedNanos = System.nanoTime()
    val callId = "voicemedia_$mediaId"
    val targetPhone = recipientPhone.ifBlank { chatId.ifBlank { senderPhone } }
    RandomAccessFile(uploadFile, "r").use { file ->
        // First line holds the IV, the rest of the file is the encoded ciphertext
        val ivBase64 = file.readLine()?.trim().orEmpty()
        // The file pointer now sits just after the line terminator, at the start of the ciphertext
        // text.
        val ciphertextOffset = file.filePointer
        var end = file.length()
        // Ignore trailing line breaks and spaces
        while (end > ciphertextOffset) {
            file.seek(end - 1L)
            val byte = file.read()
            if (byte == '\n'.code || byte == '\r'.code || byte == ' '.code) end-- else break
        }
        // With the IV line and trailing whitespace excluded, what remains is the exact length of
        // the Base64 ciphertext.
        val ciphertextBytes = end - ciphertextOffset
        if (ivBase64.isBlank() || ciphertextBytes <= 0L) return false
        // Chunks of 786432 bytes, rounded up
        val totalChunks = ((ciphertextBytes + 786431L) / 786432L).toInt()
        // The resume set for this mediaId is shared with uploadVoiceMediaChunkFromDisk, so chunks
        // either path sent are skipped here.
        val completed = BloomServerClient.completedUploadChunks.getOrPut(mediaId) {
            Collections.synchronizedSet(LinkedHashSet<Int>())
        }
        // An index at or beyond the new chunk count means the set belongs to a different file
        // size, so it is cleared and the upload starts over.
        if (completed.any { it >= totalChunks }) completed.clear()
        Log.i(
            "BloomMediaPerf",
            "upload_start encoded_chars=$ciphertextBytes requests=$totalChunks resumed=${completed.size} workers=3"
        )
        // Reports resumed progress before any chunk is sent.
        onProgress(completed.size.coerceAtMost(totalChunks), totalChunks)
        val fileLock = Any()
        // Three permits let at most three chunks upload in parallel.
        val uploadSlots = Semaphore(3)
        val failed = AtomicBoolean(false)
        coroutineScope {
            for (chunkIndex in 0 until totalChunks) {
                launch {
                    uploadSlots.withPermit {
                        // Skips after a failure or when the chunk is already done. Every chunk is
                        // 786 432 bytes except the last; 2 000 000 bytes give chunks of 786 432,
                        // 786 432 and 427 136.
                        if (failed.get() || completed.contains(chunkIndex)) return@launch
                        val start = chunkIndex * 786432L
                        val count = minOf(786432L, ciphertextBytes - start)
                            .toInt()
                        val ciphertext = ByteArray(count)
                        // The file handle is shared between workers
                        val readComplete = synchronized(fileLock) {
                            file.seek(ciphertextOffset + start)
                            var read = 0
                            while (read < count) {
                                val n = file.read(ciphertext, read, count - read)
                                if (n < 0) break
                                read += n
                            }
                            read == count
                        }
                        if (!readComplete) { failed.set(true); return@launch }
                        val base64Ciphertext = String(ciphertext, 0, count, Charsets.UTF_8)
                        // Chunk 0 carries "total:iv" and the others "total:index", the header both
                        // downloaders expect.
                        val meta = if (chunkIndex == 0) {
                            "$totalChunks:$ivBase64"
                        } else "$totalChunks:$chunkIndex"
                        val ok = BloomServerClient.pushCallMediaFrame(
                            restBaseUrl,
                            callId,
                            senderPhone,
                            targetPhone,
                            "voice_chunk_$chunkIndex",
                            base64Ciphertext,
                            meta,
                            chatId
                        )
                        if (ok) {
                            // add returns false for an index already present, so progress is
                            // reported once per chunk.
                            if (completed.add(chunkIndex)) {
                                onProgress(completed.size.coerceAtMost(totalChunks), totalChunks)
                            }
                        } else {
                            failed.set(true)
                        }
                    }
                }
            }
        }
        // On failure the completed set is kept, so the next call for this mediaId resumes.
        if (failed.get() || completed.size < totalChunks) return false
        // Both maps are cleared only after a full upload.
        BloomServerClient.completedUploadChunks.remove(mediaId)
        BloomServerClient.inFlightUploadChunks.remove(mediaId)
        Log.i(
            "BloomMediaPerf",
            "upload_done requests=$totalChunks elapsed_ms=${(System.nanoTime() - startedNanos) / 1_000_000}"
        )
        return true
    }
}

suspend fun uploadVoiceMediaChunkFromDisk(
    mediaId: String,
    ivBase64: String,
    totalPayloadBytes: Long,
    restBaseUrl: String,
    chunkIndex: Int,
    onChunkCompleted: (Int, Int) -> Unit,
    payloadStart: Long,
    uploadFile: File,
    recipientPhone: String,
    senderPhone: String,
    chatId: String,
): Boolean {
    // Uploads a single chunk of an already-prepared payload. Blank ids, a blank IV, an empty
    // payload and a ".local" base fail.
    if (mediaId.isBlank() || ivBase64.isBlank() || totalPayloadBytes <= 0L) return false
    if (restBaseUrl.contains(".local", false)) return false
    // Chunks of 786432 bytes, rounded up
    val totalChunks = ((totalPayloadBytes + 786431L) / 786432L).toInt()
    // An index outside the chunk range fails.
    if (chunkIndex !in 0 until totalChunks) return false
    val completed = BloomServerClient.completedUploadChunks.getOrPut(mediaId) {
        Collections.synchronizedSet(LinkedHashSet<Int>())
    }
    // A chunk already done reports progress and counts as success.
    if (chunkIndex in completed) {
        onChunkCompleted(completed.size.coerceAtMost(totalChunks), totalChunks)
        return true
    }
    val inFlight = BloomServerClient.inFlightUploadChunks.getOrPut(mediaId) {
        Collections.synchronizedSet(LinkedHashSet<Int>())
    }
    // If another caller is already sending this index, the method returns true at once without
    // waiting for that send to finish.
    if (!inFlight.add(chunkIndex)) return true
    return try {
        // Checked again after claiming the index, because another caller may have finished it
        // since the first check.
        if (chunkIndex in completed) return true
        // For 1 000 000 payload bytes, chunk 1 starts at payloadStart + 786 432 and holds min(786
        // 432, 213 568) = 213 568 bytes.
        val start = payloadStart + chunkIndex * 786432L
        val byteCount = minOf(
            786432L,
            totalPayloadBytes - chunkIndex * 786432L
        ).toInt().coerceAtLeast(0)
        // A file too short for this chunk fails without reading.
        if (byteCount <= 0 || !uploadFile.isFile || uploadFile.length() < start + byteCount) return false
        val bytes = ByteArray(byteCount)
        RandomAccessFile(uploadFile, "r").use { file ->
            file.seek(start)
            var offset = 0
            while (offset < bytes.size) {
                val read = file.read(bytes, offset, bytes.size - offset)
                if (read < 0) break
                offset += read
            }
            // A short read fails the chunk.
            if (offset != bytes.size) return false
        }
        val base64Ciphertext = String(bytes, 0, bytes.size, Charsets.UTF_8)
        val callId = "voicemedia_$mediaId"
        val targetPhone = recipientPhone.ifBlank { chatId.ifBlank { senderPhone } }
        val meta = if (chunkIndex == 0) {
            "$totalChunks:$ivBase64"
        } else {
            "$totalChunks:$chunkIndex"
        }
        // Up to three attempts with a growing pause between them
        var ok = false
        var attempt = 0
        // Up to three attempts, pausing 600 ms then 1200 ms.
        while (attempt < 3) {
            if (attempt > 0) delay(attempt * 600L)
            ok = BloomServerClient.pushCallMediaFrame(
                restBaseUrl, callId, senderPhone, targetPhone,
                "voice_chunk_$chunkIndex", base64Ciphertext, meta, chatId
            )
            if (ok) break
            attempt++
        }
        // Only a confirmed chunk enters the resume set.
        if (ok) {
            completed.add(chunkIndex)
            onChunkCompleted(completed.size.coerceAtMost(totalChunks), totalChunks)
        }
        ok
    } finally {
        // The in-flight mark is removed on every exit, including the early returns inside try.
        inFlight.remove(chunkIndex)
    }
}
}
