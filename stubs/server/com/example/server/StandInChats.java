// Stand-in server part: chat lists (also carrying receipts and presence records), relay of
// encrypted envelopes, edit/delete, pins, media chunks, presence, push devices, transcription.
package com.example.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.server.BloomStandInServer.ApiError;
import com.example.server.BloomStandInServer.Req;

/**
 * Keeps chat lists, messages, pins, presence and push records in memory; media payloads go to temp
 * files. route handles each request under server.lock, while media takes the lock itself so file
 * writes and reads happen outside it. A chat's members come from its group record in
 * StandInCrypto, or else from the first two phones a one-to-one chat saw. Each message change
 * takes a strictly rising updatedAt from stamp(), which fetch uses as its since cursor. Upserts,
 * relays, edits, deletes and pins notify members through server.sockets so they re-sync.
 */
final class StandInChats {
    private static final String[] MESSAGE_FIELDS = {"localId", "clientMessageId", "chatId", "sender", "senderPhone",
        "recipientPhone", "cipherTextBase64", "ivBase64", "authTagHex", "keyFingerprint", "attachmentType",
        "attachmentTitle", "voiceDurationSec", "timestamp"};

    private final BloomStandInServer server;
    /** owner → chatId → record as GET /chats returns it. */
    private final Map<String, Map<String, JSONObject>> chatLists = new HashMap<>();
    /** chatId → phones taking part (1:1 and saved chats; groups live in StandInCrypto). */
    private final Map<String, Set<String>> participants = new HashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, List<JSONObject>> pins = new HashMap<>();
    /** media call id → chunk name → frame (payload kept on disk). */
    private final Map<String, Map<String, JSONObject>> media = new HashMap<>();
    private final Map<String, JSONObject> presence = new HashMap<>();
    private final Map<String, JSONObject> pushDevices = new HashMap<>();
    private long nextMessageId = 1000;
    private long lastUpdatedAt;
    private long nextSeq = 1;
    private File mediaDir;

    StandInChats(BloomStandInServer server) {
        this.server = server;
    }

    static boolean isPhone(String s) {
        return s.startsWith("+") && s.length() > 5;
    }

    /** Members of a chat as far as this server knows them (groups from their records). */
    Set<String> members(String chatId) {
        Set<String> group = server.crypto.groupMembers(chatId);
        if (group != null) return group;
        Set<String> out = new LinkedHashSet<>(participants.getOrDefault(chatId, Set.of()));
        if (chatId.startsWith("saved_")) out.add("+" + chatId.substring(6));
        return out;
    }

    void addParticipant(String chatId, String phone) {
        if (chatId.isEmpty() || !isPhone(phone) || server.crypto.groupMembers(chatId) != null) return;
        Set<String> sides = participants.computeIfAbsent(chatId, k -> new LinkedHashSet<>());
        // A one-to-one chat keeps the two sides it first learnt.
        if (sides.size() < 2) sides.add(phone);
    }

    private long stamp() {
        lastUpdatedAt = Math.max(System.currentTimeMillis(), lastUpdatedAt + 1);
        return lastUpdatedAt;
    }

    Object route(Req r, boolean get, boolean post) throws JSONException {
        synchronized (server.lock) {
            switch (r.path) {
                case "/chats": if (get) return chats(r); break;
                case "/chats/upsert": if (post) return upsert(r); break;
                case "/messages": if (post) return relay(r); if (get) return fetch(r); break;
                case "/messages/edit": if (post) return edit(r); break;
                case "/messages/delete": if (post) return delete(r); break;
                case "/messages/pins": if (get) return pins(r.q("chatId")); break;
                case "/messages/pin": if (post) return pin(r); break;
                case "/presence/heartbeat": if (post) return heartbeat(r); break;
                case "/push/devices/register": if (post) return registerPush(r); break;
                case "/media/voice-notes/transcribe": if (post) return transcribe(r); break;
                default: break;
            }
        }
        throw new ApiError(404, "NOT_FOUND", "Неизвестный запрос");
    }

    // ---- chat lists, receipts, presence records --------------------------------------------

    private JSONObject chats(Req r) throws JSONException {
        String owner = r.q("phone");
        if (owner.isEmpty() && r.session != null) owner = r.session.phone();
        List<JSONObject> list = new ArrayList<>(chatLists.getOrDefault(owner, Map.of()).values());
        list.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("sortOrder")).reversed());
        return new JSONObject().put("chats", new JSONArray(list));
    }

    private void putChat(String owner, String chatId, JSONObject record) {
        chatLists.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(chatId, record);
    }

    private JSONObject upsert(Req r) throws JSONException {
        String owner = r.s("ownerPhone");
        String chatId = r.s("chatId");
        if (owner.isEmpty() || chatId.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан владелец или чат");
        boolean isGroup = r.body.optBoolean("isGroup", false);
        String peer = r.s("peerPhone");
        JSONObject record = new JSONObject().put("id", chatId).put("title", r.s("title")).put("phone", peer)
            .put("email", r.s("peerEmail")).put("avatarKey", r.body.optString("avatarKey", "aurora_blue"))
            .put("isGroup", isGroup).put("lastMessagePreview", r.body.optString("lastMessagePreview", ""))
            .put("lastMessageTime", r.body.optString("lastMessageTime", ""))
            .put("sortOrder", r.body.optLong("sortOrder", System.currentTimeMillis()));
        putChat(owner, chatId, record);
        if (owner.startsWith("__receipts__:")) {
            // A read/delivery receipt: the chat's other members re-sync.
            String receiptChat = owner.substring("__receipts__:".length());
            for (String phone : members(receiptChat)) {
                if (!phone.equals(peer)) server.sockets.notifySync(phone, receiptChat, "receipt");
            }
        } else if (!owner.startsWith("__") && !isGroup) {
            addParticipant(chatId, owner);
            addParticipant(chatId, peer);
            // The peer's list gets the mirror entry, so both sides hold the chat under one id.
            if (isPhone(peer) && !peer.equals(owner) && !chatLists.getOrDefault(peer, Map.of()).containsKey(chatId)) {
                StandInAccounts.User me = server.accounts.userByPhone(owner);
                putChat(peer, chatId, new JSONObject().put("id", chatId).put("title", me == null ? owner : me.name)
                    .put("phone", owner).put("email", me == null ? "" : me.email)
                    .put("avatarKey", me == null ? "aurora_blue" : me.avatarKey).put("isGroup", false)
                    .put("lastMessagePreview", "").put("lastMessageTime", record.optString("lastMessageTime"))
                    .put("sortOrder", record.optLong("sortOrder")));
                server.sockets.notifySync(peer, chatId, "chat");
            }
        }
        return BloomStandInServer.ok();
    }

    private JSONObject heartbeat(Req r) throws JSONException {
        String phone = r.s("phone");
        if (phone.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан телефон");
        String deviceId = r.body.optString("deviceId", "default");
        presence.put(phone + "|" + deviceId, new JSONObject().put("isOnline", r.body.optBoolean("isOnline"))
            .put("timestamp", r.body.optLong("timestamp", System.currentTimeMillis())));
        return BloomStandInServer.ok();
    }

    private JSONObject registerPush(Req r) throws JSONException {
        StandInAccounts.Session s = r.requireSession();
        String deviceId = r.s("deviceId");
        if (r.s("token").isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан токен");
        pushDevices.put(s.phone() + "|" + deviceId, new JSONObject().put("phone", s.phone())
            .put("deviceId", deviceId).put("token", r.s("token")).put("registeredAt", System.currentTimeMillis()));
        // Pushes leave through the push service, which this server can't reach: the log tells which device gets them.
        server.log("push device " + deviceId + " of " + s.phone() + " registered");
        return BloomStandInServer.ok();
    }

    private JSONObject transcribe(Req r) {
        // No served package can recognise speech here: an honest "not available".
        throw new ApiError(501, "TRANSCRIPTION_UNAVAILABLE", "Распознавание речи недоступно на этом сервере");
    }

    // ---- encrypted envelopes ---------------------------------------------------------------

    private JSONObject relay(Req r) throws JSONException {
        String chatId = r.s("chatId");
        String sender = r.s("senderPhone");
        if (chatId.isEmpty() || sender.isEmpty() || r.s("cipherTextBase64").isEmpty()) {
            throw new ApiError(400, "BAD_REQUEST", "Неполное сообщение");
        }
        if (r.session != null && !r.session.phone().equals(sender)) throw new ApiError(403, "FORBIDDEN", "Чужой отправитель");
        Set<String> group = server.crypto.groupMembers(chatId);
        if (group != null && !group.contains(sender)) throw new ApiError(403, "NOT_MEMBER", "Вы не участник группы");
        String clientId = r.s("clientMessageId");
        for (JSONObject m : messages) {
            if (!clientId.isEmpty() && m.optString("chatId").equals(chatId) && m.optString("senderPhone").equals(sender)
                && m.optString("clientMessageId").equals(clientId)) {
                return BloomStandInServer.ok().put("id", m.getLong("id")).put("updatedAt", m.getLong("updatedAt"));
            }
        }
        JSONObject m = new JSONObject();
        for (String key : MESSAGE_FIELDS) if (r.body.has(key)) m.put(key, r.body.get(key));
        m.put("id", nextMessageId++).put("isEdited", false).put("isDeleted", false).put("updatedAt", stamp());
        if (!m.has("timestamp")) m.put("timestamp", System.currentTimeMillis());
        messages.add(m);
        addParticipant(chatId, sender);
        addParticipant(chatId, r.s("recipientPhone"));
        notifyChat(chatId, "message");
        return BloomStandInServer.ok().put("id", m.getLong("id")).put("updatedAt", m.getLong("updatedAt"));
    }

    private void notifyChat(String chatId, String kind) {
        for (String phone : members(chatId)) server.sockets.notifySync(phone, chatId, kind);
    }

    private boolean visible(JSONObject m, String phone) {
        String chatId = m.optString("chatId");
        if (phone.equals(m.optString("senderPhone")) || phone.equals(m.optString("recipientPhone"))) return true;
        return members(chatId).contains(phone);
    }

    private JSONObject fetch(Req r) throws JSONException {
        String phone = r.q("phone");
        if (phone.isEmpty() && r.session != null) phone = r.session.phone();
        if (phone.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан телефон");
        String chatId = r.q("chatId");
        long since = 0;
        try {
            since = r.q("since").isEmpty() ? 0 : Long.parseLong(r.q("since"));
        } catch (NumberFormatException ignored) {
            // a bad cursor reads everything
        }
        JSONArray out = new JSONArray();
        for (JSONObject m : messages) {
            if (!chatId.isEmpty() && !m.optString("chatId").equals(chatId)) continue;
            if (m.optLong("updatedAt") < since || !visible(m, phone)) continue;
            out.put(m);
        }
        return new JSONObject().put("messages", out);
    }

    private JSONObject find(Req r) {
        String chatId = r.s("chatId");
        String clientId = r.s("clientMessageId");
        long id = r.body.optLong("id", -1);
        long localId = r.body.optLong("localId", -1);
        JSONObject byServerId = null;
        JSONObject byLocalId = null;
        for (JSONObject m : messages) {
            if (!m.optString("chatId").equals(chatId)) continue;
            if (!clientId.isEmpty() && m.optString("clientMessageId").equals(clientId)) return m;
            if (m.optLong("id") == id) byServerId = m;
            if (m.optLong("localId", -2) == localId) byLocalId = m;
        }
        JSONObject m = byServerId != null ? byServerId : byLocalId;
        if (m == null) throw new ApiError(404, "NOT_FOUND", "Сообщение не найдено");
        return m;
    }

    private void checkAuthor(Req r, JSONObject m) {
        if (r.session != null && !r.session.phone().equals(m.optString("senderPhone"))) {
            throw new ApiError(403, "FORBIDDEN", "Можно менять только свои сообщения");
        }
    }

    private JSONObject edit(Req r) throws JSONException {
        JSONObject m = find(r);
        checkAuthor(r, m);
        if (m.optBoolean("isDeleted")) throw new ApiError(410, "DELETED", "Сообщение удалено");
        for (String key : new String[]{"cipherTextBase64", "ivBase64", "authTagHex", "keyFingerprint"}) {
            if (r.body.has(key)) m.put(key, r.body.get(key));
        }
        m.put("isEdited", true).put("updatedAt", stamp());
        notifyChat(m.optString("chatId"), "message");
        return BloomStandInServer.ok().put("id", m.getLong("id"));
    }

    private JSONObject delete(Req r) throws JSONException {
        JSONObject m = find(r);
        checkAuthor(r, m);
        // A tombstone, so other devices learn of the deletion on their next sync.
        m.put("isDeleted", true).put("cipherTextBase64", "").put("ivBase64", "").put("authTagHex", "")
            .put("updatedAt", stamp());
        notifyChat(m.optString("chatId"), "message");
        return BloomStandInServer.ok().put("id", m.getLong("id"));
    }

    void dropMessagesOf(String phone) {
        messages.removeIf(m -> m.optString("senderPhone").equals(phone));
    }

    // ---- pins ------------------------------------------------------------------------------

    private JSONObject pins(String chatId) throws JSONException {
        return BloomStandInServer.ok().put("chatId", chatId).put("pins", new JSONArray(pins.getOrDefault(chatId, List.of())));
    }

    private JSONObject pin(Req r) throws JSONException {
        String chatId = r.s("chatId");
        StandInAccounts.Session s = r.requireSession();
        if (!members(chatId).contains(s.phone())) throw new ApiError(403, "NOT_MEMBER", "Вы не участник чата");
        if (server.crypto.groupMembers(chatId) != null && !server.crypto.isGroupAdmin(chatId, s.phone())) {
            throw new ApiError(403, "ADMIN_ONLY", "Закреплениями управляют администраторы");
        }
        JSONObject m = find(r);
        List<JSONObject> list = pins.computeIfAbsent(chatId, k -> new ArrayList<>());
        list.removeIf(p -> p.optLong("id") == m.optLong("id"));
        if (r.body.optBoolean("pinned", true)) {
            list.add(0, new JSONObject().put("id", m.getLong("id")).put("clientMessageId", m.optString("clientMessageId"))
                .put("senderPhone", m.optString("senderPhone")));
        }
        notifyChat(chatId, "pin");
        return pins(chatId);
    }

    // ---- media chunks (/calls/media) -------------------------------------------------------

    Object media(Req r, boolean get, boolean post) throws JSONException {
        if (post) return pushFrame(r);
        if (get) return pullFrames(r);
        throw new ApiError(405, "METHOD", "Метод не поддерживается");
    }

    private JSONObject pushFrame(Req r) throws JSONException {
        String callId = r.s("callId");
        String mediaType = r.s("mediaType");
        String payload = r.body.optString("payloadB64", "");
        if (callId.isEmpty() || mediaType.isEmpty() || payload.isEmpty()) {
            throw new ApiError(400, "BAD_REQUEST", "Неполный фрагмент");
        }
        try {
            File file;
            long seq;
            synchronized (server.lock) {
                if (mediaDir == null) {
                    mediaDir = Files.createTempDirectory("bloom-stand-in-media").toFile();
                    mediaDir.deleteOnExit();
                }
                seq = nextSeq++;
                file = new File(mediaDir, seq + ".b64");
            }
            Files.write(file.toPath(), payload.getBytes(StandardCharsets.US_ASCII));
            file.deleteOnExit();
            synchronized (server.lock) {
                JSONObject frame = new JSONObject().put("seq", seq).put("senderPhone", r.s("senderPhone"))
                    .put("mediaType", mediaType).put("ivB64", r.body.optString("ivB64", ""))
                    .put("timestamp", System.currentTimeMillis()).put("chatId", r.s("chatId"))
                    .put("file", file.getAbsolutePath());
                // A retried chunk replaces the earlier copy; other frames queue up.
                String key = mediaType.startsWith("voice_chunk_") ? mediaType : mediaType + "#" + seq;
                JSONObject old = media.computeIfAbsent(callId, k -> new LinkedHashMap<>()).put(key, frame);
                if (old != null) new File(old.optString("file")).delete();
                addParticipant(r.s("chatId"), r.s("senderPhone"));
            }
            return BloomStandInServer.ok().put("seq", seq);
        } catch (IOException e) {
            throw new ApiError(507, "STORAGE", "Не удалось сохранить фрагмент");
        }
    }

    private MockResponse pullFrames(Req r) throws JSONException {
        String callId = r.q("callId");
        String phone = r.q("phone");
        long sinceSeq = 0;
        try {
            sinceSeq = r.q("sinceSeq").isEmpty() ? 0 : Long.parseLong(r.q("sinceSeq"));
        } catch (NumberFormatException ignored) {
            // read from the start
        }
        List<JSONObject> frames = new ArrayList<>();
        synchronized (server.lock) {
            String chatId = r.q("chatId");
            if (!chatId.isEmpty() && !phone.isEmpty()) {
                Set<String> members = members(chatId);
                if (!members.isEmpty() && !members.contains(phone)) throw new ApiError(403, "NOT_MEMBER", "Нет доступа");
            }
            for (JSONObject f : media.getOrDefault(callId, Map.of()).values()) {
                if (f.optLong("seq") <= sinceSeq) continue;
                // Live call frames go to the other side only; stored media to anyone who asks.
                if (!callId.startsWith("voicemedia_") && f.optString("senderPhone").equals(phone)) continue;
                frames.add(f);
            }
        }
        frames.sort(Comparator.comparingLong(f -> f.optLong("seq")));
        Buffer body = new Buffer().writeUtf8("{\"frames\":[");
        boolean first = true;
        for (JSONObject f : frames) {
            byte[] payload;
            try {
                payload = Files.readAllBytes(new File(f.optString("file")).toPath());
            } catch (IOException e) {
                continue;
            }
            if (!first) body.writeUtf8(",");
            first = false;
            String head = new JSONObject().put("seq", f.optLong("seq")).put("senderPhone", f.optString("senderPhone"))
                .put("mediaType", f.optString("mediaType")).put("ivB64", f.optString("ivB64"))
                .put("timestamp", f.optLong("timestamp")).toString();
            body.writeUtf8(head, 0, head.length() - 1).writeUtf8(",\"payloadB64\":\"").write(payload).writeUtf8("\"}");
        }
        body.writeUtf8("]}");
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(body);
    }
}
