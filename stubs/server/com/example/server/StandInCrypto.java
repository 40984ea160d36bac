// Stand-in server part: the secure key directory (crypto/*: device identities, wrapped chat-key
// packages by epoch) and private groups (create/update/leave/avatar). Keys stay opaque here.
package com.example.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.server.BloomStandInServer.ApiError;
import com.example.server.BloomStandInServer.Req;
import com.example.server.StandInAccounts.Session;

/**
 * Holds device keys, per-chat key epochs with their wrapped packages, and group records in memory,
 * and reads or changes them under server.lock. A session's device is bound first, from a deviceId
 * in the request or from the SHA-256 of the key it posts. checkMember then decides who may reach a
 * chat's keys. keys and the group calls move the epoch forward, and storePackages files only
 * packages for existing, unpurged epochs that are addressed to live devices of members. state,
 * pending and request then report which devices still lack which epochs.
 */
final class StandInCrypto {
    /** Kept constant: a new value makes every client wipe its history. */
    private static final String DATA_EPOCH = "stand-in-1";
    private static final int MAX_AVATAR_BYTES = 262_144;

    private static final class Device {
        final String phone, deviceId;
        String publicKeyX509 = "", installationId = "";
        boolean revoked;

        Device(String phone, String deviceId) {
            this.phone = phone;
            this.deviceId = deviceId;
        }

        JSONObject json() throws JSONException {
            return new JSONObject().put("phone", phone).put("deviceId", deviceId).put("publicKeyX509", publicKeyX509);
        }
    }

    private static final class ChatKeys {
        int epoch;
        final Map<Integer, String> fingerprints = new HashMap<>();
        /** epoch → "phone|deviceId" → package. */
        final Map<Integer, Map<String, JSONObject>> packages = new HashMap<>();
        final Set<Integer> purged = new TreeSet<>();
        final Map<String, Integer> acked = new HashMap<>();
    }

    private static final class Group {
        String id, title, description = "", creatorPhone, avatarVersion = "";
        byte[] avatar;
        long createdAt;
        int revision = 1;
        final Map<String, String> roles = new LinkedHashMap<>();
    }

    private final BloomStandInServer server;
    /** phone → deviceId → device. */
    private final Map<String, Map<String, Device>> devices = new HashMap<>();
    private final Map<String, ChatKeys> chatKeys = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();

    StandInCrypto(BloomStandInServer server) {
        this.server = server;
    }

    // ---- device identity ---------------------------------------------------------------------

    /**
     * Ties the session to the client's device id (derived from the key crypto/identity posts, or
     * named by a device header or a request's deviceId) and files the session's key under it.
     */
    void bindDevice(Session s, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) return;
        synchronized (server.lock) {
            Map<String, Device> own = devices.get(s.phone());
            Device before = own == null ? null : own.get(s.deviceId);
            if (before != null && !s.deviceId.equals(deviceId) && before.publicKeyX509.equals(s.publicKeyX509)) {
                own.remove(s.deviceId); // the same key, renamed by the session
            }
            s.deviceId = deviceId;
            if (!s.publicKeyX509.isEmpty()) {
                Device d = devices.computeIfAbsent(s.phone(), k -> new LinkedHashMap<>())
                    .computeIfAbsent(deviceId, k -> new Device(s.phone(), deviceId));
                if (d.revoked) throw new ApiError(403, "DEVICE_REVOKED", "Это устройство отключено");
                d.publicKeyX509 = s.publicKeyX509;
                d.installationId = s.installationId;
            }
        }
    }

    private List<Device> liveDevices(String phone) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.getOrDefault(phone, Map.of()).values()) {
            if (!d.revoked && !d.publicKeyX509.isEmpty()) out.add(d);
        }
        return out;
    }

    private int otherOwnDevices(Session s) {
        int n = 0;
        for (Device d : liveDevices(s.phone())) if (!d.deviceId.equals(s.deviceId)) n++;
        return n;
    }

    void revokeAll(String phone) {
        for (Device d : devices.getOrDefault(phone, Map.of()).values()) d.revoked = true;
    }

    // ---- routing -----------------------------------------------------------------------------

    Object route(Req r, boolean get, boolean post) throws JSONException {
        synchronized (server.lock) {
            if (r.path.equals("/groups/avatar") && get) return avatar(r);
            Session s = r.requireSession();
            String bodyDevice = r.s("deviceId").isEmpty() ? r.q("deviceId") : r.s("deviceId");
            if (!bodyDevice.isEmpty() && !r.path.equals("/crypto/devices/revoke")) bindDevice(s, bodyDevice);
            switch (r.path) {
                case "/crypto/bootstrap": if (get) return BloomStandInServer.ok().put("protocolVersion", 4).put("dataEpoch", DATA_EPOCH); break;
                case "/crypto/identity": if (post) return identity(r, s); break;
                case "/crypto/devices": if (get) return devicesOf(r); break;
                case "/crypto/state": if (get) return state(r.q("chatId"), s); break;
                case "/crypto/keys": if (post) return keys(r, s); break;
                case "/crypto/request": if (post) return request(r, s); break;
                case "/crypto/ack": if (post) return ack(r, s); break;
                case "/crypto/pending": if (get) return pending(s); break;
                case "/crypto/devices/revoke": if (post) return revoke(r, s); break;
                case "/groups/update": if (post) return updateGroup(r, s); break;
                case "/groups/leave": if (post) return leaveGroup(r, s); break;
                case "/groups/shared":
                case "/groups/mine": if (get) return myGroups(s); break;
                default: break;
            }
        }
        throw new ApiError(404, "NOT_FOUND", "Неизвестный запрос");
    }

    private JSONObject identity(Req r, Session s) throws JSONException {
        String key = r.s("publicKeyX509");
        try {
            if (key.isEmpty()) throw new IllegalArgumentException();
            Base64.getDecoder().decode(key);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "BAD_KEY", "Некорректный ключ устройства");
        }
        s.publicKeyX509 = key;
        s.installationId = r.s("installationId");
        // The client's device id is the SHA-256 (lower-case hex) of its X.509 public key, the same
        // rule as E2EECryptoEngine.deviceId; an id the session named itself stands.
        bindDevice(s, s.deviceId.isEmpty() ? BloomStandInServer.sha256Hex(Base64.getDecoder().decode(key)) : s.deviceId);
        return BloomStandInServer.ok().put("otherOwnDevices", otherOwnDevices(s));
    }

    private JSONObject devicesOf(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (String phone : r.q("phones").split(",")) {
            for (Device d : liveDevices(phone.trim())) out.put(d.json());
        }
        return BloomStandInServer.ok().put("devices", out);
    }

    // ---- chat keys ---------------------------------------------------------------------------

    private Set<String> checkMember(String chatId, Session s) {
        if (chatId.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан чат");
        Group g = groups.get(chatId);
        if (g != null) {
            if (!g.roles.containsKey(s.phone())) throw new ApiError(403, "NOT_MEMBER", "Вы не участник группы");
            return new LinkedHashSet<>(g.roles.keySet());
        }
        if (chatId.startsWith("group_")) return new LinkedHashSet<>(Set.of(s.phone()));
        Set<String> known = server.chats.members(chatId);
        if (!known.contains(s.phone())) {
            // A one-to-one chat has two sides; a saved-messages chat only its owner.
            if (known.size() >= 2 || chatId.startsWith("saved_")) throw new ApiError(403, "NOT_MEMBER", "Нет доступа к чату");
            server.chats.addParticipant(chatId, s.phone());
        }
        return server.chats.members(chatId);
    }

    private List<Device> chatDevices(Set<String> members) {
        List<Device> out = new ArrayList<>();
        for (String phone : members) out.addAll(liveDevices(phone));
        return out;
    }

    private static String slot(String phone, String deviceId) {
        return phone + "|" + deviceId;
    }

    private Set<Integer> unrecoverable(ChatKeys keys, List<Device> live) {
        Set<Integer> out = new TreeSet<>();
        for (int e = 1; e <= keys.epoch; e++) {
            if (keys.purged.contains(e)) continue;
            boolean held = false;
            for (Device d : live) held |= keys.packages.getOrDefault(e, Map.of()).containsKey(slot(d.phone, d.deviceId));
            if (!held) out.add(e);
        }
        return out;
    }

    private JSONObject state(String chatId, Session s) throws JSONException {
        Set<String> members = checkMember(chatId, s);
        ChatKeys keys = chatKeys.computeIfAbsent(chatId, k -> new ChatKeys());
        List<Device> live = chatDevices(members);
        JSONArray devicesJson = new JSONArray();
        JSONArray missing = new JSONArray();
        for (Device d : live) {
            devicesJson.put(d.json());
            for (int e = 1; e <= keys.epoch; e++) {
                if (keys.purged.contains(e)) continue;
                if (!keys.packages.getOrDefault(e, Map.of()).containsKey(slot(d.phone, d.deviceId))) {
                    missing.put(d.json().put("epoch", e));
                }
            }
        }
        JSONArray mine = new JSONArray();
        for (int e = 1; e <= keys.epoch; e++) {
            JSONObject p = keys.packages.getOrDefault(e, Map.of()).get(slot(s.phone(), s.deviceId));
            if (p != null && !keys.purged.contains(e)) {
                mine.put(new JSONObject().put("epoch", e).put("senderPublicKeyX509", p.optString("senderPublicKeyX509"))
                    .put("ivBase64", p.optString("ivBase64")).put("wrappedKeyBase64", p.optString("wrappedKeyBase64"))
                    .put("fingerprint", keys.fingerprints.getOrDefault(e, "")));
            }
        }
        return BloomStandInServer.ok().put("epoch", keys.epoch).put("devices", devicesJson).put("missing", missing)
            .put("keys", mine).put("unrecoverableEpochs", new JSONArray(unrecoverable(keys, live)))
            .put("purgedEpochs", new JSONArray(keys.purged)).put("rotationRequired", false)
            .put("ackedEpoch", keys.acked.getOrDefault(slot(s.phone(), s.deviceId), 0))
            .put("otherOwnDevices", otherOwnDevices(s));
    }

    /** Files packages for epochs that exist, addressed to live devices of the chat's members. */
    private void storePackages(String chatId, ChatKeys keys, JSONArray packages, Set<String> members) {
        for (JSONObject p : BloomStandInServer.objects(packages)) {
            int epoch = p.optInt("epoch", 0);
            String phone = p.optString("recipientPhone");
            String deviceId = p.optString("recipientDeviceId");
            if (epoch < 1 || epoch > keys.epoch || keys.purged.contains(epoch) || !members.contains(phone)) continue;
            Device d = devices.getOrDefault(phone, Map.of()).get(deviceId);
            if (d == null || d.revoked || p.optString("wrappedKeyBase64").isEmpty()) continue;
            keys.packages.computeIfAbsent(epoch, k -> new HashMap<>()).put(slot(phone, deviceId), p);
        }
        for (String phone : members) server.sockets.notifySync(phone, chatId, "keys");
    }

    private void newEpoch(ChatKeys keys, String fingerprint) {
        if (fingerprint.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан отпечаток ключа");
        keys.epoch++;
        keys.fingerprints.put(keys.epoch, fingerprint);
    }

    private JSONObject keys(Req r, Session s) throws JSONException {
        String chatId = r.s("chatId");
        Set<String> members = checkMember(chatId, s);
        ChatKeys keys = chatKeys.computeIfAbsent(chatId, k -> new ChatKeys());
        int expected = r.body.optInt("expectedEpoch", -1);
        if (expected != keys.epoch) throw new ApiError(409, "EPOCH_CONFLICT", "Ключ чата уже изменён");
        String fingerprint = r.s("fingerprint");
        if (r.body.optBoolean("resetUnavailable", false)) {
            keys.purged.addAll(unrecoverable(keys, chatDevices(members)));
            if (!fingerprint.isEmpty()) newEpoch(keys, fingerprint);
        } else if (expected == 0 || r.body.optBoolean("rotate", false) || r.body.optBoolean("advanceEpoch", false)) {
            if (expected == 0 && groups.containsKey(chatId)) throw new ApiError(403, "FORBIDDEN", "Ключ группы задаёт её создатель");
            newEpoch(keys, fingerprint);
        }
        storePackages(chatId, keys, r.body.optJSONArray("packages"), members);
        return BloomStandInServer.ok().put("epoch", keys.epoch);
    }

    private JSONObject request(Req r, Session s) throws JSONException {
        String chatId = r.s("chatId");
        Set<String> members = checkMember(chatId, s);
        ChatKeys keys = chatKeys.computeIfAbsent(chatId, k -> new ChatKeys());
        boolean someoneHolds = false;
        for (Device d : chatDevices(members)) {
            if (d.deviceId.equals(s.deviceId) && d.phone.equals(s.phone())) continue;
            someoneHolds |= keys.packages.getOrDefault(keys.epoch, Map.of()).containsKey(slot(d.phone, d.deviceId));
        }
        for (String phone : members) server.sockets.notifySync(phone, chatId, "keys");
        return BloomStandInServer.ok().put("status", someoneHolds || keys.epoch == 0 ? "pending" : "unavailable");
    }

    private JSONObject ack(Req r, Session s) throws JSONException {
        String chatId = r.s("chatId");
        checkMember(chatId, s);
        ChatKeys keys = chatKeys.computeIfAbsent(chatId, k -> new ChatKeys());
        keys.acked.put(slot(s.phone(), s.deviceId), Math.min(keys.epoch, r.body.optInt("epoch", 0)));
        return BloomStandInServer.ok();
    }

    private JSONObject pending(Session s) throws JSONException {
        JSONArray out = new JSONArray();
        String me = slot(s.phone(), s.deviceId);
        for (Map.Entry<String, ChatKeys> entry : chatKeys.entrySet()) {
            String chatId = entry.getKey();
            ChatKeys keys = entry.getValue();
            Group g = groups.get(chatId);
            Set<String> members = g != null ? g.roles.keySet() : server.chats.members(chatId);
            if (!members.contains(s.phone()) || keys.epoch == 0) continue;
            boolean wanted = false;
            for (int e = 1; e <= keys.epoch && !wanted; e++) {
                if (keys.purged.contains(e)) continue;
                Map<String, JSONObject> held = keys.packages.getOrDefault(e, Map.of());
                boolean iHold = held.containsKey(me);
                // Keys wait for this device, or this device can supply one another device lacks.
                if (!iHold && !held.isEmpty()) wanted = true;
                if (iHold) {
                    for (Device d : chatDevices(members)) wanted |= !held.containsKey(slot(d.phone, d.deviceId));
                }
            }
            if (wanted) out.put(chatId);
        }
        return BloomStandInServer.ok().put("chatIds", out);
    }

    private JSONObject revoke(Req r, Session s) throws JSONException {
        String keep = r.s("keepDeviceId");
        if (keep.isEmpty()) keep = s.deviceId;
        int revoked = 0;
        for (Device d : devices.getOrDefault(s.phone(), Map.of()).values()) {
            if (!d.revoked && !d.deviceId.equals(keep)) {
                d.revoked = true;
                revoked++;
            }
        }
        server.accounts.dropSessions(s.phone(), keep);
        return BloomStandInServer.ok().put("revokedCount", revoked).put("otherOwnDevices", 0);
    }

    // ---- groups ------------------------------------------------------------------------------

    Set<String> groupMembers(String chatId) {
        synchronized (server.lock) {
            Group g = groups.get(chatId);
            return g == null ? null : new LinkedHashSet<>(g.roles.keySet());
        }
    }

    boolean isGroupAdmin(String chatId, String phone) {
        synchronized (server.lock) {
            Group g = groups.get(chatId);
            return g != null && (g.creatorPhone.equals(phone) || "admin".equals(g.roles.get(phone)));
        }
    }

    String groupTitle(String chatId) {
        synchronized (server.lock) {
            Group g = groups.get(chatId);
            return g == null ? "" : g.title;
        }
    }

    private JSONObject groupJson(Group g) throws JSONException {
        JSONArray members = new JSONArray();
        for (Map.Entry<String, String> m : g.roles.entrySet()) {
            StandInAccounts.User u = server.accounts.userByPhone(m.getKey());
            members.put(new JSONObject().put("phone", m.getKey()).put("name", u == null ? m.getKey() : u.name)
                .put("username", u == null ? "" : u.username).put("avatarKey", u == null ? "aurora_blue" : u.avatarKey)
                .put("role", m.getValue()));
        }
        ChatKeys keys = chatKeys.get(g.id);
        return new JSONObject().put("id", g.id).put("title", g.title).put("description", g.description)
            .put("creatorPhone", g.creatorPhone).put("membersCount", g.roles.size()).put("createdAt", g.createdAt)
            .put("revision", g.revision).put("keyEpoch", keys == null ? 0 : keys.epoch)
            .put("avatarVersion", g.avatarVersion).put("members", members);
    }

    private void applyMembers(Group g, Req r) {
        Set<String> admins = new LinkedHashSet<>(BloomStandInServer.strings(r.body.optJSONArray("adminPhones")));
        if (r.body.has("memberPhones")) {
            g.roles.clear();
            g.roles.put(g.creatorPhone, "admin");
            for (String phone : BloomStandInServer.strings(r.body.optJSONArray("memberPhones"))) {
                g.roles.put(phone, admins.contains(phone) || phone.equals(g.creatorPhone) ? "admin" : "member");
            }
        }
    }

    private void applyAvatar(Group g, Req r) {
        if (!r.body.has("avatarBase64")) return;
        String b64 = r.body.optString("avatarBase64", "");
        if (b64.isEmpty()) {
            g.avatar = null;
            g.avatarVersion = "";
            return;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "BAD_AVATAR", "Некорректное изображение");
        }
        if (bytes.length == 0 || bytes.length > MAX_AVATAR_BYTES) throw new ApiError(413, "AVATAR_TOO_LARGE", "Изображение слишком большое");
        g.avatar = bytes;
        g.avatarVersion = BloomStandInServer.sha256Hex(bytes);
    }

    JSONObject createGroup(Req r) throws JSONException {
        synchronized (server.lock) {
            Session s = r.requireSession();
            String id = r.s("id");
            if (!id.startsWith("group_")) throw new ApiError(400, "BAD_REQUEST", "Некорректный id группы");
            if (groups.containsKey(id)) throw new ApiError(409, "EXISTS", "Группа уже существует");
            if (r.s("title").isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Укажите название группы");
            Group g = new Group();
            g.id = id;
            g.title = r.s("title");
            g.description = r.body.optString("description", "");
            g.creatorPhone = s.phone();
            g.createdAt = System.currentTimeMillis();
            applyMembers(g, r);
            g.roles.putIfAbsent(s.phone(), "admin");
            applyAvatar(g, r);
            groups.put(id, g);
            ChatKeys keys = new ChatKeys();
            chatKeys.put(id, keys);
            newEpoch(keys, r.s("fingerprint"));
            storePackages(id, keys, r.body.optJSONArray("packages"), g.roles.keySet());
            server.log("group " + id + " created by " + s.phone() + " with " + g.roles.size() + " members");
            return BloomStandInServer.ok().put("group", groupJson(g));
        }
    }

    private Group groupFor(Req r, Session s) {
        Group g = groups.get(r.s("id"));
        if (g == null) throw new ApiError(404, "NOT_FOUND", "Группа не найдена");
        if (!g.roles.containsKey(s.phone())) throw new ApiError(403, "NOT_MEMBER", "Вы не участник группы");
        if (r.body.optInt("expectedRevision", -1) != g.revision) throw new ApiError(409, "REVISION_CONFLICT", "Группа уже изменена");
        return g;
    }

    private JSONObject updateGroup(Req r, Session s) throws JSONException {
        Group g = groupFor(r, s);
        if (!g.creatorPhone.equals(s.phone()) && !"admin".equals(g.roles.get(s.phone()))) {
            throw new ApiError(403, "ADMIN_ONLY", "Группой управляют администраторы");
        }
        if (r.body.has("title") && !r.s("title").isEmpty()) g.title = r.s("title");
        if (r.body.has("description")) g.description = r.body.optString("description", "");
        applyMembers(g, r);
        applyAvatar(g, r);
        ChatKeys keys = chatKeys.computeIfAbsent(g.id, k -> new ChatKeys());
        if (!r.s("fingerprint").isEmpty()) newEpoch(keys, r.s("fingerprint"));
        storePackages(g.id, keys, r.body.optJSONArray("packages"), g.roles.keySet());
        g.revision++;
        return BloomStandInServer.ok().put("group", groupJson(g));
    }

    private JSONObject leaveGroup(Req r, Session s) throws JSONException {
        Group g = groupFor(r, s);
        g.roles.remove(s.phone());
        if (g.roles.isEmpty()) {
            groups.remove(g.id);
            chatKeys.remove(g.id);
            return BloomStandInServer.ok();
        }
        ChatKeys keys = chatKeys.computeIfAbsent(g.id, k -> new ChatKeys());
        if (!r.s("fingerprint").isEmpty()) newEpoch(keys, r.s("fingerprint"));
        storePackages(g.id, keys, r.body.optJSONArray("packages"), g.roles.keySet());
        g.revision++;
        return BloomStandInServer.ok();
    }

    private JSONObject myGroups(Session s) throws JSONException {
        JSONArray out = new JSONArray();
        for (Group g : groups.values()) if (g.roles.containsKey(s.phone())) out.put(groupJson(g));
        return BloomStandInServer.ok().put("groups", out);
    }

    private Object avatar(Req r) {
        Group g = groups.get(r.q("id"));
        if (g == null || g.avatar == null) throw new ApiError(404, "NOT_FOUND", "Аватар не найден");
        if (r.session != null && !g.roles.containsKey(r.session.phone())) throw new ApiError(403, "NOT_MEMBER", "Нет доступа");
        return BloomStandInServer.bytes(g.avatar, "image/jpeg");
    }
}
