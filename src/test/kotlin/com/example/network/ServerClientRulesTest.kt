/*
 * Exercises the pure rules of the shared BloomServerClient object, plus
 * GifkaRepositoryKt.parsePage and messageWebLinks, with literal inputs and no network. Groups
 * cover secure URL forcing and base ordering, phone/handle/username normalising and validation,
 * display-name formatting both ways, OTP reply parsing, call/receipt/presence records, GIF page
 * filtering and link finding. The only state shared between tests is
 * client.preferredWorkingBaseUrl, which candidateBaseUrls reads and forgetPreferredBase clears
 * after each test.
 */
package com.example.network

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules every BloomServerClient job rests on: URLs, identities, reply parsing, display names. */
class ServerClientRulesTest {
    /**
     * An object, not an instance: anything set on it outlives the test that set it.
     */
    private val client = BloomServerClient

    /**
     * Without this reset, a base preferred in one test would reorder candidateBaseUrls results in
     * the next.
     */
    @After
    fun forgetPreferredBase() {
        client.preferredWorkingBaseUrl = null
    }

    @Test
    fun serverUrlsAreForcedSecureAndCandidatesComeFromTheSettingOnly() {
        // Blank input falls back to the default; non-blank input is trimmed, stripped of a
        // trailing slash and given https in place of http, wss or no scheme, case-insensitively.
        assertEquals(BloomServerClient.DEFAULT_API, client.normalizeSecureRestBaseUrl("  "))
        assertEquals("https://127.0.0.1:8443/v1", client.normalizeSecureRestBaseUrl(" http://127.0.0.1:8443/v1/ "))
        assertEquals("https://chat.example/v1", client.normalizeSecureRestBaseUrl("chat.example/v1"))
        assertEquals("https://chat.example", client.normalizeSecureRestBaseUrl("WSS://chat.example"))
        // The socket form mirrors the REST form: blank gives the default, and ws, https or no
        // scheme become wss.
        assertEquals(BloomServerClient.DEFAULT_SOCKET_URL, client.normalizeSecureWsUrl(""))
        assertEquals("wss://127.0.0.1:8443/e2ee", client.normalizeSecureWsUrl("ws://127.0.0.1:8443/e2ee/"))
        assertEquals("wss://chat.example/e2ee", client.normalizeSecureWsUrl("https://chat.example/e2ee"))
        assertEquals("wss://chat.example/e2ee", client.normalizeSecureWsUrl("chat.example/e2ee"))

        // Several bases in one setting are tried in their order, duplicates once.
        val setting = "http://127.0.0.1:1/v1, https://127.0.0.1:2/v1;127.0.0.1:1/v1"
        // Commas and semicolons both split entries; the third entry normalises to the first, so
        // two bases remain in first-seen order.
        assertEquals(listOf("https://127.0.0.1:1/v1", "https://127.0.0.1:2/v1"), client.candidateBaseUrls(setting))
        // The base that answered last goes first, but only if the setting names it.
        client.preferredWorkingBaseUrl = "https://127.0.0.1:2/v1"
        assertEquals(listOf("https://127.0.0.1:2/v1", "https://127.0.0.1:1/v1"), client.candidateBaseUrls(setting))
        // A preferred base the setting doesn't name leaves the order untouched.
        client.preferredWorkingBaseUrl = "https://elsewhere.example/v1"
        assertEquals(listOf("https://127.0.0.1:1/v1", "https://127.0.0.1:2/v1"), client.candidateBaseUrls(setting))
        // An empty setting still yields one candidate, the default API.
        assertEquals(listOf(BloomServerClient.DEFAULT_API), client.candidateBaseUrls(""))
    }

    @Test
    fun phonesHandlesAndRoutingNumbersNormalise() {
        // A leading 8 becomes +7, ten bare digits get +7, and a non-7 country code is kept as
        // dialled.
        assertEquals("+77011234567", client.normalizeKzRuPhone("8 (701) 123-45-67"))
        assertEquals("+79161234567", client.normalizeKzRuPhone("+7 916 123 45 67"))
        assertEquals("+79161234567", client.normalizeKzRuPhone("9161234567"))
        assertEquals("+4915112345678", client.normalizeKzRuPhone("+49 151 12345678"))
        // A presence-prefixed value passes through, only trimmed; input without digits gives an
        // empty string.
        assertEquals("__presence__:+77011234567", client.normalizeKzRuPhone(" __presence__:+77011234567"))
        assertEquals("", client.normalizeKzRuPhone("no digits"))

        // The routing number is +70 then nine digits, the same for the trimmed lowercase email,
        // different for another email, and empty for blank input.
        val routed = client.deriveVdsRoutingPhoneForEmail(" Ann@Mail.Example ")
        assertTrue(routed, Regex("""\+70\d{9}""").matches(routed))
        assertEquals(routed, client.deriveVdsRoutingPhoneForEmail("ann@mail.example"))
        assertFalse(routed == client.deriveVdsRoutingPhoneForEmail("bob@mail.example"))
        assertEquals("", client.deriveVdsRoutingPhoneForEmail("  "))

        // Repeated @ signs are stripped and case lowered; normalizeUsername adds exactly one @,
        // and a lone @ normalises to empty.
        assertEquals("alice_1", client.extractCleanHandle(" @@Alice_1 "))
        assertEquals("@alice_1", client.normalizeUsername("Alice_1"))
        assertEquals("", client.normalizeUsername("@"))

        // Null means valid; checks run emptiness, then length 4 to 32, then charset, then a letter
        // first, so "1alice" passes the first three.
        assertNull(client.validateUsername("@Alice_1"))
        assertEquals("Введите @логин", client.validateUsername(" @ "))
        assertEquals("Логин должен содержать от 4 до 32 символов", client.validateUsername("abc"))
        assertEquals("Логин должен содержать от 4 до 32 символов", client.validateUsername("a".repeat(33)))
        assertEquals("Логин может содержать только латинские буквы, цифры и _", client.validateUsername("alice.b"))
        assertEquals("Логин должен начинаться с буквы", client.validateUsername("1alice"))
    }

    @Test
    fun serverUserNamesCarryDisplayNameAndLogin() {
        // The name is trimmed and the login lowercased with @; an empty name or a name that is
        // itself a handle shows only the handle, and an empty login shows only the name.
        assertEquals("Ann Lee (@ann_lee)", client.formatServerUserDisplay(" Ann Lee ", "Ann_Lee"))
        assertEquals("@ann_lee", client.formatServerUserDisplay("", "@ann_lee"))
        assertEquals("@ann_lee", client.formatServerUserDisplay("@Ann_Lee", "ann_lee"))
        assertEquals("Ann", client.formatServerUserDisplay("Ann", ""))

        // Only a trailing "(@…)" is read as the login; "(friend)" stays part of the name and the
        // login is empty.
        assertEquals("Ann Lee" to "@ann_lee", client.parseServerUserDisplay("Ann Lee (@ann_lee)"))
        assertEquals("@ann_lee" to "@ann_lee", client.parseServerUserDisplay("@ann_lee"))
        assertEquals("Ann (friend)" to "", client.parseServerUserDisplay(" Ann (friend) "))
    }

    @Test
    fun otpRepliesParseIntoSuccessOrTheServersError() {
        // The first argument tells whether the HTTP call succeeded. Here the token is trimmed, the
        // user's phone normalised and "Ann (@ann)" split into name and handle.
        val accepted = client.parseOtpDispatchResponse(
            true,
            """{"ok":true,"email":"ann@mail.example","purpose":"LOGIN","token":" t1 ",
               "user":{"id":"u1","name":"Ann (@ann)","phone":"87011234567","email":"ann@mail.example"}}""",
        )
        assertTrue(accepted.ok)
        assertEquals("t1", accepted.token)
        assertEquals("LOGIN", accepted.purpose)
        assertEquals("", accepted.error)
        assertEquals(VerifiedUserAccount("u1", "Ann", "+77011234567", "ann@mail.example", "@ann"), accepted.user)

        // A 2xx that says ok:false is a failure with the server's words.
        val refused = client.parseOtpDispatchResponse(true, """{"ok":false,"message":"Код уже отправлен"}""")
        assertFalse(refused.ok)
        assertEquals("Код уже отправлен", refused.error)

        // On a failed call the body's "error" text is used; with none a fixed refusal is given,
        // and an unparsable body gives its own message.
        val unauthorised = client.parseOtpDispatchResponse(false, """{"error":"Неверный пароль"}""")
        assertFalse(unauthorised.ok)
        assertEquals("Неверный пароль", unauthorised.error)
        assertEquals("Сервер отклонил запрос", client.parseOtpDispatchResponse(false, "{}").error)
        assertEquals("Некорректный ответ сервера", client.parseOtpDispatchResponse(true, "<html>").error)
    }

    @Test
    fun callReceiptAndPresenceRecordsParse() {
        // The caller phone is normalised, empty ICE entries are dropped, the missing callee list
        // comes out empty, missing endedAt reads 0, and callerVideoEnabled comes out true with no
        // field of its own here.
        val call = client.parseRemoteCallState(
            JSONObject(
                """{"callId":"call_1","chatId":"chat_7","callerPhone":"87011234567","calleePhone":"+79161234567",
                   "isVideo":true,"status":"RINGING","callerIce":["a","",  "b"],"calleeMuted":true,"createdAt":5}""",
            ),
        )
        assertEquals("+77011234567", call.callerPhone)
        assertEquals(listOf("a", "b"), call.callerIce)
        assertEquals(emptyList<String>(), call.calleeIce)
        assertTrue(call.calleeMuted)
        assertTrue(call.callerVideoEnabled)
        assertEquals(0L, call.endedAt)

        // READ 150 raises delivered from 100 to 150; the played set keeps 120 and drops "x" and
        // -1.
        val receipt = client.parseReceiptPreview("chat_7", "87011234567", "DELIVERED:100|READ:150|PLAYED:120,x,-1", 90L)!!
        assertEquals(RemoteChatReceiptState("chat_7", "+77011234567", 150L, 150L, setOf(120L)), receipt)
        // READ:0 gives delivered 90, the fourth argument; a preview without receipt entries gives
        // null.
        assertEquals(90L, client.parseReceiptPreview("chat_7", "a", "READ:0", 90L)!!.deliveredUpToMillis)
        assertNull(client.parseReceiptPreview("chat_7", "a", "presence", 90L))

        // One presence record per device, with state and time in several fields.
        fun beat(device: String, state: String, at: Long) =
            RemoteChatSummary("presence_$device", state, "+77011234567", "", "presence", false, "$state:$at", state, at)
        val now = 1_000_000L
        // With now at 1,000,000: device a was ONLINE 10 s ago, b ONLINE 500 s ago, c OFFLINE 5 s
        // ago. The result is online, last seen at now − 5,000 (the newest beat) and 1 in its last
        // field; a's beat is the only recent ONLINE one.
        val online = client.evaluatePresenceFromRecords(
            "+77011234567",
            listOf(beat("a", "ONLINE", now - 10_000), beat("b", "ONLINE", now - 500_000), beat("c", "OFFLINE", now - 5_000)),
            now,
        )!!
        assertEquals(RemoteUserPresence("+77011234567", true, now - 5_000, 1), online)
        // A lone ONLINE beat 500 s old is not enough to be online; no records at all give null.
        val stale = client.evaluatePresenceFromRecords("+77011234567", listOf(beat("a", "ONLINE", now - 500_000)), now)!!
        assertFalse(stale.isOnline)
        assertNull(client.evaluatePresenceFromRecords("+77011234567", emptyList(), now))
    }

    @Test
    fun gifPagesKeepOnlyValidDistinctItemsAndAdvancingCursors() {
        // The second argument is the offset of this page. Of six items only the first survives: a
        // repeated id, "SHORT", host xgifka.me, an api_key query and plain http are dropped.
        val page = GifkaRepositoryKt.parsePage(
            JSONObject(
                """{"items":[
                    {"id":"abcdefghijk1","previewUrl":"https://media.gifka.me/p.webp","displayUrl":"https://gifka.me/d.webp","width":0,"canSend":true},
                    {"id":"abcdefghijk1","previewUrl":"https://gifka.me/p2.webp","displayUrl":"https://gifka.me/d2.webp"},
                    {"id":"SHORT","previewUrl":"https://gifka.me/p.webp","displayUrl":"https://gifka.me/d.webp"},
                    {"id":"abcdefghijk2","previewUrl":"https://xgifka.me/p.webp","displayUrl":"https://gifka.me/d.webp"},
                    {"id":"abcdefghijk3","previewUrl":"https://gifka.me/p.webp?api_key=1","displayUrl":"https://gifka.me/d.webp"},
                    {"id":"abcdefghijk4","previewUrl":"http://gifka.me/p.webp","displayUrl":"https://gifka.me/d.webp"}
                ],"nextOffset":20,"hasMore":true,"nextCursor":"null"}""",
            ),
            0,
        )
        assertEquals(listOf("abcdefghijk1"), page.items.map { it.id })
        // Width 0 is raised to 1, and the string "null" as nextCursor reads as no cursor.
        assertEquals(1, page.items[0].width)
        assertEquals("https://media.gifka.me/p.webp", page.items[0].previewUrl)
        assertTrue(page.hasMore)
        assertNull(page.nextCursor)
        // Paging stops when the offset does not advance.
        assertFalse(GifkaRepositoryKt.parsePage(JSONObject("""{"nextOffset":20,"hasMore":true}"""), 20).hasMore)
    }

    @Test
    fun messageLinksAreFoundWithoutTrailingPunctuation() {
        val text = "See https://chat.example/a_(b)), www.example.org/x. and http://x"
        val links = messageWebLinks(text)
        assertEquals(listOf("https://chat.example/a_(b)", "https://www.example.org/x"), links.map { it.url })
        assertEquals("https://chat.example/a_(b)", text.substring(links[0].start, links[0].end))
        assertEquals("www.example.org/x", text.substring(links[1].start, links[1].end))
        assertEquals(emptyList<MessageWebLink>(), messageWebLinks("no links here"))
    }
}
