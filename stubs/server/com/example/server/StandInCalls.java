// Stand-in server part: one-to-one call signalling state (/calls/*), the TURN answer, and group
// calls (/group-calls*) handing out LiveKit access tokens for a LiveKit host that is not part of it.
package com.example.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.server.BloomStandInServer.ApiError;
import com.example.server.BloomStandInServer.Req;
import com.example.server.StandInAccounts.Session;

/**
 * Keeps one-to-one call records as JSON objects keyed by callId, plus group calls. On any read of
 * a call, a RINGING call older than a minute turns MISSED. Offer, answer and update apply changes
 * through apply and push the new state over the server's sockets. A chat has at most one live
 * group call, and it holds up to six participants. Each admission returns an HS256 token for the
 * call's room, signed with the configured key and secret. The call ends when its last participant
 * leaves. The TURN reply always lists no servers.
 */
final class StandInCalls {
    private static final long RING_TIMEOUT_MS = 60_000L;
    private static final int GROUP_CALL_LIMIT = 6;

    private static final class GroupCall {
        String id, chatId, title, creatorPhone, creatorName;
        boolean isVideo;
        int keyEpoch;
        long startedAt, endedAt;
        final Set<String> participants = new LinkedHashSet<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Set<String> dismissed = new LinkedHashSet<>();
    }

    private final BloomStandInServer server;
    private final Map<String, JSONObject> calls = new LinkedHashMap<>();
    private final Map<String, GroupCall> groupCalls = new LinkedHashMap<>();
    /** LiveKit API key and secret the tokens are signed with (a LiveKit host run with them accepts them). */
    final String liveKitKey = System.getProperty("bloom.standin.livekitKey", "devkey");
    final String liveKitSecret = System.getProperty("bloom.standin.livekitSecret", "secret");
    final String liveKitUrl = System.getProperty("bloom.standin.livekitUrl", "ws://127.0.0.1:7880");

    StandInCalls(BloomStandInServer server) {
        this.server = server;
    }

    // ---- one-to-one calls --------------------------------------------------------------------

    Object route(Req r, boolean get, boolean post) throws JSONException {
        synchronized (server.lock) {
            switch (r.path) {
                case "/calls/offer": if (post) return offer(r.body); break;
                case "/calls/answer": if (post) return answer(r.body); break;
                case "/calls/update": if (post) return update(r.body); break;
                case "/calls/state": if (get) return state(r.q("callId")); break;
                case "/calls/incoming": if (get) return incoming(r); break;
                case "/calls/turn-credentials": if (get) return turn(); break;
                default: break;
            }
        }
        throw new ApiError(404, "NOT_FOUND", "Неизвестный запрос");
    }

    private JSONObject call(String callId) {
        JSONObject c = calls.get(callId);
        if (c == null) throw new ApiError(404, "NOT_FOUND", "Звонок не найден");
        expire(c);
        return c;
    }

    private void expire(JSONObject c) {
        if ("RINGING".equals(c.optString("status")) && System.currentTimeMillis() - c.optLong("createdAt") > RING_TIMEOUT_MS) {
            long now = System.currentTimeMillis();
            BloomStandInServer.put(c, "status", "MISSED");
            BloomStandInServer.put(c, "updatedAt", now);
            BloomStandInServer.put(c, "endedAt", now);
        }
    }

    /** Applies one change from REST or the signalling socket; returns false if the call is unknown. */
    boolean apply(JSONObject b) throws JSONException {
        JSONObject c = calls.get(b.optString("callId"));
        if (c == null) return false;
        String phone = b.optString("phone");
        String side = phone.equals(c.optString("calleePhone")) ? "callee" : "caller";
        if (b.has("status")) {
            String status = b.getString("status");
            c.put("status", status);
            if (status.equals("ENDED") || status.equals("DECLINED") || status.equals("MISSED")) {
                c.put("endedAt", System.currentTimeMillis());
            }
        }
        if (b.has("isMuted")) c.put(side + "Muted", b.getBoolean("isMuted"));
        if (b.has("isVideoEnabled")) c.put(side + "VideoEnabled", b.getBoolean("isVideoEnabled"));
        if (b.has("iceCandidate")) c.getJSONArray(side + "Ice").put(b.getString("iceCandidate"));
        if (b.has("sdpOffer")) c.put("sdpOffer", b.getString("sdpOffer"));
        if (b.has("sdpAnswer")) c.put("sdpAnswer", b.getString("sdpAnswer"));
        for (String key : new String[]{"calleeIce", "callerIce"}) {
            if (b.optJSONArray(key) != null) {
                for (String ice : BloomStandInServer.strings(b.getJSONArray(key))) c.getJSONArray(key).put(ice);
            }
        }
        c.put("updatedAt", System.currentTimeMillis());
        return true;
    }

    JSONObject offer(JSONObject b) throws JSONException {
        String callId = b.optString("callId");
        if (callId.isEmpty() || b.optString("calleePhone").isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Неполный звонок");
        long now = System.currentTimeMillis();
        JSONObject c = new JSONObject().put("callId", callId).put("chatId", b.optString("chatId"))
            .put("callerPhone", b.optString("callerPhone")).put("callerName", b.optString("callerName"))
            .put("calleePhone", b.optString("calleePhone")).put("calleeName", b.optString("calleeName"))
            .put("isVideo", b.optBoolean("isVideo")).put("status", "RINGING").put("sdpOffer", b.optString("sdpOffer"))
            .put("sdpAnswer", "").put("callerIce", new JSONArray(BloomStandInServer.strings(b.optJSONArray("callerIce"))))
            .put("calleeIce", new JSONArray()).put("callerMuted", false).put("calleeMuted", false)
            .put("callerVideoEnabled", b.optBoolean("isVideo")).put("calleeVideoEnabled", b.optBoolean("isVideo"))
            .put("e2eeEmojis", b.optString("e2eeEmojis")).put("createdAt", now).put("updatedAt", now).put("endedAt", 0);
        calls.put(callId, c);
        server.log("call " + callId + " " + c.optString("callerPhone") + " -> " + c.optString("calleePhone"));
        server.sockets.notifySync(c.optString("calleePhone"), c.optString("chatId"), "call");
        server.sockets.callState(c);
        return BloomStandInServer.ok();
    }

    private JSONObject answer(JSONObject b) throws JSONException {
        JSONObject c = call(b.optString("callId"));
        JSONObject change = new JSONObject(b.toString()).put("phone", c.optString("calleePhone"));
        if (!change.has("status")) change.put("status", "CONNECTED");
        apply(change);
        server.sockets.callState(c);
        return BloomStandInServer.ok();
    }

    private JSONObject update(JSONObject b) throws JSONException {
        JSONObject c = call(b.optString("callId"));
        apply(b);
        server.sockets.callState(c);
        return BloomStandInServer.ok();
    }

    private JSONObject state(String callId) throws JSONException {
        JSONObject c = calls.get(callId);
        if (c == null) return BloomStandInServer.ok();
        expire(c);
        return BloomStandInServer.ok().put("call", c);
    }

    private JSONObject incoming(Req r) throws JSONException {
        String phone = r.q("phone");
        if (phone.isEmpty() && r.session != null) phone = r.session.phone();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : calls.values()) {
            expire(c);
            if (c.optString("calleePhone").equals(phone) && "RINGING".equals(c.optString("status"))) list.add(0, c);
        }
        return BloomStandInServer.ok().put("calls", new JSONArray(list));
    }

    private JSONObject turn() throws JSONException {
        // No TURN or STUN host runs beside this server: an honest empty answer.
        return BloomStandInServer.ok().put("turnConfigured", false).put("ttl", 86400).put("iceServers", new JSONArray());
    }

    // ---- group calls -------------------------------------------------------------------------

    Object routeGroup(Req r, boolean get, boolean post) throws JSONException {
        synchronized (server.lock) {
            Session s = r.requireSession();
            switch (r.path) {
                case "/group-calls": if (get) return list(r.q("chatId"), s); break;
                case "/group-calls/incoming": if (get) return incomingGroup(s); break;
                case "/group-calls/start": if (post) return start(r, s); break;
                case "/group-calls/join": if (post) return join(r, s); break;
                case "/group-calls/leave": if (post) return leave(r, s); break;
                case "/group-calls/invite": if (post) return invite(r, s); break;
                case "/group-calls/dismiss": if (post) return dismiss(r, s); break;
                default: break;
            }
        }
        throw new ApiError(404, "NOT_FOUND", "Неизвестный запрос");
    }

    private void checkMember(String chatId, Session s) {
        if (chatId.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан чат");
        Set<String> members = server.crypto.groupMembers(chatId);
        if (members != null && !members.contains(s.phone())) throw new ApiError(403, "NOT_MEMBER", "Вы не участник группы");
    }

    private JSONObject summary(GroupCall g) throws JSONException {
        return new JSONObject().put("id", g.id).put("chatId", g.chatId).put("title", g.title)
            .put("creatorPhone", g.creatorPhone).put("creatorName", g.creatorName).put("isVideo", g.isVideo)
            .put("keyEpoch", g.keyEpoch).put("startedAt", g.startedAt).put("endedAt", g.endedAt)
            .put("participantsCount", g.participants.size());
    }

    private JSONObject list(String chatId, Session s) throws JSONException {
        checkMember(chatId, s);
        List<JSONObject> out = new ArrayList<>();
        for (GroupCall g : groupCalls.values()) if (g.chatId.equals(chatId)) out.add(0, summary(g));
        return new JSONObject().put("calls", new JSONArray(out));
    }

    private JSONObject incomingGroup(Session s) throws JSONException {
        JSONArray out = new JSONArray();
        for (GroupCall g : groupCalls.values()) {
            if (g.endedAt != 0 || g.participants.contains(s.phone()) || g.dismissed.contains(s.phone())
                || g.creatorPhone.equals(s.phone())) continue;
            Set<String> members = server.crypto.groupMembers(g.chatId);
            if (g.invited.contains(s.phone()) || (members != null && members.contains(s.phone()))) out.put(summary(g));
        }
        return new JSONObject().put("calls", out);
    }

    private JSONObject admit(GroupCall g, Session s) throws JSONException {
        g.participants.add(s.phone());
        return new JSONObject().put("call", summary(g)).put("url", liveKitUrl).put("token", liveKitToken(g, s));
    }

    private JSONObject start(Req r, Session s) throws JSONException {
        String chatId = r.s("chatId");
        checkMember(chatId, s);
        for (GroupCall g : groupCalls.values()) {
            // One live call a chat: a second start joins it.
            if (g.chatId.equals(chatId) && g.endedAt == 0) return admit(g, s);
        }
        GroupCall g = new GroupCall();
        g.id = "gc_" + server.randomHex(8);
        g.chatId = chatId;
        g.title = server.crypto.groupTitle(chatId);
        g.creatorPhone = s.phone();
        g.creatorName = s.user.name;
        g.isVideo = r.body.optBoolean("isVideo", false);
        g.keyEpoch = r.body.optInt("keyEpoch", 0);
        g.startedAt = System.currentTimeMillis();
        groupCalls.put(g.id, g);
        Set<String> members = server.crypto.groupMembers(chatId);
        if (members != null) for (String phone : members) server.sockets.notifySync(phone, chatId, "group_call");
        return admit(g, s);
    }

    private GroupCall groupCall(Req r, Session s) {
        String chatId = r.s("chatId");
        checkMember(chatId, s);
        GroupCall g = groupCalls.get(r.s("callId"));
        if (g == null || !g.chatId.equals(chatId)) throw new ApiError(404, "NOT_FOUND", "Звонок не найден");
        return g;
    }

    private JSONObject join(Req r, Session s) throws JSONException {
        GroupCall g = groupCall(r, s);
        if (g.endedAt != 0) throw new ApiError(410, "CALL_ENDED", "Звонок завершён");
        if (!g.participants.contains(s.phone()) && g.participants.size() >= GROUP_CALL_LIMIT) {
            throw new ApiError(409, "ROOM_FULL", "В звонке нет свободных мест");
        }
        return admit(g, s);
    }

    private JSONObject leave(Req r, Session s) throws JSONException {
        GroupCall g = groupCall(r, s);
        g.participants.remove(s.phone());
        if (g.participants.isEmpty() && g.endedAt == 0) g.endedAt = System.currentTimeMillis();
        return BloomStandInServer.ok();
    }

    private JSONObject invite(Req r, Session s) throws JSONException {
        GroupCall g = groupCall(r, s);
        for (String phone : BloomStandInServer.strings(r.body.optJSONArray("phones"))) {
            g.invited.add(phone);
            g.dismissed.remove(phone);
            server.sockets.notifySync(phone, g.chatId, "group_call");
        }
        return BloomStandInServer.ok();
    }

    private JSONObject dismiss(Req r, Session s) throws JSONException {
        groupCall(r, s).dismissed.add(s.phone());
        return BloomStandInServer.ok();
    }

    /** A LiveKit access token (JWT, HS256) for the call's room. */
    private String liveKitToken(GroupCall g, Session s) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject grant = new JSONObject().put("room", g.id).put("roomJoin", true).put("canPublish", true)
            .put("canSubscribe", true).put("canPublishData", true);
        JSONObject claims = new JSONObject().put("iss", liveKitKey).put("sub", s.phone()).put("name", s.user.name)
            .put("nbf", now - 10).put("exp", now + 6 * 3600).put("jti", s.phone() + "_" + now).put("video", grant);
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        String unsigned = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
            + "." + enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(liveKitSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + enc.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The call's state as it stands, or null. */
    JSONObject current(String callId) {
        synchronized (server.lock) {
            JSONObject c = calls.get(callId);
            if (c != null) expire(c);
            return c;
        }
    }

    /** Lets the signalling socket create a call from CALL_OFFER when REST did not. */
    boolean known(String callId) {
        return calls.containsKey(callId);
    }
}
