// Stand-in server part: accounts, OTP codes (written to the server log in place of e-mail),
// sessions, the profile directory (/groups records) and user search.
package com.example.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.server.BloomStandInServer.ApiError;
import com.example.server.BloomStandInServer.Req;

/**
 * Keeps accounts, pending one-time codes, sessions and profile directory records in memory, and
 * guards them with server.lock for routed requests. Register, login and password reset each store
 * a pending code under the e-mail address. The code is written to the server log, and the reply
 * marks it as not sent by mail. Verify uses up the code, then creates or updates the user and
 * issues a session token. Directory records whose description is a profile update the matching
 * user's handle, name, avatar and key. Search and contact matching scan the live users.
 */
final class StandInAccounts {
    private static final long OTP_TTL_MS = 10 * 60_000L;
    private static final int OTP_ATTEMPTS = 5;

    static final class User {
        String id, name, phone, email, username = "", avatarKey = "aurora_blue", publicKeyHex = "", password;
        boolean deleted;
    }

    static final class Session {
        final String token;
        final User user;
        String deviceId = "";
        String publicKeyX509 = "";
        String installationId = "";

        Session(String token, User user) {
            this.token = token;
            this.user = user;
        }

        String phone() {
            return user.phone;
        }
    }

    private static final class Otp {
        String code, purpose, name, phone, password, publicKeyHex, newPassword;
        long expiresAt;
        int attempts;
    }

    private final BloomStandInServer server;
    private final Map<String, User> usersByEmail = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JSONObject> directory = new LinkedHashMap<>();
    private int nextUserId = 1;

    StandInAccounts(BloomStandInServer server) {
        this.server = server;
        // The app's login and recovery screens name this test account; its password is fixed.
        User root = new User();
        root.id = "usr_root";
        root.name = "Root";
        root.email = "root@messenger.example";
        root.phone = "+70000000001";
        root.username = "@root";
        root.avatarKey = "aurora_indigo";
        root.password = "123456@";
        usersByEmail.put(root.email, root);
    }

    Session session(String token) {
        if (token == null || token.isEmpty()) return null;
        synchronized (server.lock) {
            Session s = sessions.get(token);
            return s == null || s.user.deleted ? null : s;
        }
    }

    List<Session> sessionsOf(String phone) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessions.values()) if (s.user.phone.equals(phone)) out.add(s);
        return out;
    }

    void dropSessions(String phone, String keepDeviceId) {
        sessions.values().removeIf(s -> s.user.phone.equals(phone) && !s.deviceId.equals(keepDeviceId));
    }

    User userByPhone(String phone) {
        for (User u : usersByEmail.values()) if (!u.deleted && u.phone.equals(phone)) return u;
        return null;
    }

    private User userByHandle(String handle) {
        String h = handle(handle);
        if (h.isEmpty()) return null;
        for (User u : usersByEmail.values()) if (!u.deleted && u.username.equalsIgnoreCase(h)) return u;
        return null;
    }

    private User liveUser(String email) {
        User u = usersByEmail.get(email);
        return u == null || u.deleted ? null : u;
    }

    static String handle(String raw) {
        String h = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        while (h.startsWith("@")) h = h.substring(1);
        return h.isEmpty() ? "" : "@" + h;
    }

    static boolean isEmail(String s) {
        int at = s.indexOf('@');
        return at > 0 && s.indexOf('.', at) > at + 1;
    }

    JSONObject userJson(User u) throws JSONException {
        return new JSONObject().put("id", u.id).put("name", u.name).put("phone", u.phone)
            .put("email", u.email).put("username", u.username).put("avatarKey", u.avatarKey)
            .put("publicKeyHex", u.publicKeyHex);
    }

    // ---- routing --------------------------------------------------------------------------

    Object route(Req r, boolean get, boolean post) throws JSONException {
        synchronized (server.lock) {
            switch (r.path) {
                case "/auth/register": if (post) return register(r); break;
                case "/auth/login": if (post) return login(r); break;
                case "/auth/verify-otp": if (post) return verify(r); break;
                case "/auth/resend-otp": if (post) return resend(r); break;
                case "/auth/reset-password": if (post) return resetPassword(r); break;
                case "/auth/check-availability": if (get) return availability(r); break;
                case "/auth/logout": if (post) return logout(r); break;
                case "/auth/delete-account":
                case "/users/delete": if (post) return delete(r); break;
                case "/users/search": if (get) return search(r); break;
                case "/contacts/match": if (post) return match(r); break;
                default: break;
            }
        }
        throw new ApiError(404, "NOT_FOUND", "Неизвестный запрос");
    }

    private JSONObject dispatchOtp(String email, Otp otp, String purpose) throws JSONException {
        otp.purpose = purpose;
        otp.code = String.format(Locale.ROOT, "%06d", server.random.nextInt(1_000_000));
        otp.expiresAt = System.currentTimeMillis() + OTP_TTL_MS;
        otp.attempts = 0;
        otps.put(email, otp);
        server.log("OTP " + purpose + " for " + email + ": " + otp.code);
        return BloomStandInServer.ok().put("email", email).put("phone", otp.phone == null ? "" : otp.phone)
            .put("name", otp.name == null ? "" : otp.name).put("purpose", purpose)
            .put("smtpDelivered", false).put("smtpDetail", "stand-in server: the code is in the server log")
            .put("message", "Код подтверждения отправлен на " + email);
    }

    private JSONObject register(Req r) throws JSONException {
        String email = r.s("email").toLowerCase(Locale.ROOT);
        String password = r.body.optString("password", "");
        if (!isEmail(email)) throw new ApiError(400, "INVALID_EMAIL", "Некорректный Email");
        if (password.length() < 6) throw new ApiError(400, "WEAK_PASSWORD", "Пароль должен содержать минимум 6 символов");
        if (liveUser(email) != null) throw new ApiError(409, "EMAIL_TAKEN", "Этот Email уже зарегистрирован");
        Otp otp = new Otp();
        otp.name = r.s("name");
        otp.phone = r.s("phone");
        otp.password = password;
        otp.publicKeyHex = r.s("publicKeyHex");
        return dispatchOtp(email, otp, "REGISTER");
    }

    private User findByIdentifier(String identifier) {
        String id = identifier.trim().toLowerCase(Locale.ROOT);
        return isEmail(id) && !id.startsWith("@") ? liveUser(id) : userByHandle(id);
    }

    private JSONObject login(Req r) throws JSONException {
        User u = findByIdentifier(r.s("identifier"));
        if (u == null) throw new ApiError(404, "NOT_FOUND", "Аккаунт не найден");
        if (!u.password.equals(r.body.optString("password", ""))) {
            throw new ApiError(401, "BAD_PASSWORD", "Неверный пароль");
        }
        Otp otp = new Otp();
        otp.name = u.name;
        otp.phone = u.phone;
        return dispatchOtp(u.email, otp, "LOGIN");
    }

    private JSONObject resend(Req r) throws JSONException {
        String email = r.s("email").toLowerCase(Locale.ROOT);
        Otp otp = otps.get(email);
        if (otp == null) throw new ApiError(404, "NO_PENDING_CODE", "Нет запроса кода для этого Email");
        return dispatchOtp(email, otp, otp.purpose);
    }

    private JSONObject resetPassword(Req r) throws JSONException {
        String identifier = r.s("identifier");
        User u = findByIdentifier(identifier.isEmpty() ? r.s("email") : identifier);
        if (u == null) throw new ApiError(404, "NOT_FOUND", "Аккаунт не найден");
        String newPassword = r.body.optString("newPassword", r.body.optString("password", ""));
        if (newPassword.length() < 6) throw new ApiError(400, "WEAK_PASSWORD", "Пароль должен содержать минимум 6 символов");
        Otp otp = new Otp();
        otp.name = u.name;
        otp.phone = u.phone;
        otp.newPassword = newPassword;
        return dispatchOtp(u.email, otp, "RECOVERY");
    }

    private JSONObject verify(Req r) throws JSONException {
        String email = r.s("email").toLowerCase(Locale.ROOT);
        String code = r.s("code");
        Otp otp = otps.get(email);
        if (otp == null || System.currentTimeMillis() > otp.expiresAt) {
            otps.remove(email);
            throw new ApiError(400, "CODE_EXPIRED", "Код истёк или не запрашивался");
        }
        if (!otp.code.equals(code)) {
            if (++otp.attempts >= OTP_ATTEMPTS) otps.remove(email);
            throw new ApiError(400, "CODE_MISMATCH", "Неверный код подтверждения");
        }
        otps.remove(email);
        User u;
        if (otp.purpose.equals("REGISTER")) {
            u = liveUser(email);
            if (u != null) throw new ApiError(409, "EMAIL_TAKEN", "Этот Email уже зарегистрирован");
            u = new User();
            u.id = "usr_" + (nextUserId++);
            u.email = email;
            u.name = otp.name == null || otp.name.isEmpty() ? email.substring(0, email.indexOf('@')) : otp.name;
            u.phone = otp.phone == null ? "" : otp.phone;
            u.password = otp.password;
            u.publicKeyHex = otp.publicKeyHex == null ? "" : otp.publicKeyHex;
            usersByEmail.put(email, u);
        } else {
            u = liveUser(email);
            if (u == null) throw new ApiError(404, "NOT_FOUND", "Аккаунт не найден");
            if (otp.newPassword != null) u.password = otp.newPassword;
        }
        String token = "tok_" + server.randomHex(24);
        sessions.put(token, new Session(token, u));
        server.log("signed in " + email + " (" + otp.purpose + ")");
        return BloomStandInServer.ok().put("token", token).put("user", userJson(u));
    }

    private JSONObject availability(Req r) throws JSONException {
        String email = r.q("email").toLowerCase(Locale.ROOT);
        String username = r.q("username");
        boolean available = true;
        if (!email.isEmpty()) {
            available = liveUser(email) == null;
        } else if (!username.isEmpty()) {
            String exclude = r.q("excludeEmail").toLowerCase(Locale.ROOT);
            User holder = userByHandle(username);
            available = holder == null || holder.email.equals(exclude);
            JSONObject record = directory.get("uprof_" + handle(username));
            if (record != null) {
                Map<String, String> fields = profileFields(record.optString("description"));
                if (fields != null && !fields.getOrDefault("email", "").equalsIgnoreCase(exclude)) available = false;
            }
        } else {
            throw new ApiError(400, "BAD_REQUEST", "Укажите email или username");
        }
        return BloomStandInServer.ok().put("available", available);
    }

    private JSONObject logout(Req r) {
        sessions.remove(r.token);
        return BloomStandInServer.ok();
    }

    private JSONObject delete(Req r) throws JSONException {
        Session s = r.requireSession();
        User u = s.user;
        String email = r.s("email").toLowerCase(Locale.ROOT);
        if (!email.isEmpty() && !email.equals(u.email)) throw new ApiError(403, "FORBIDDEN", "Можно удалить только свой аккаунт");
        u.deleted = true;
        usersByEmail.remove(u.email);
        sessions.values().removeIf(x -> x.user == u);
        server.crypto.revokeAll(u.phone);
        if (!r.body.optBoolean("preserveChatMessages", true)) server.chats.dropMessagesOf(u.phone);
        server.log("deleted account " + u.email);
        return BloomStandInServer.ok().put("deleted", true);
    }

    // ---- directory and search -------------------------------------------------------------

    /** Parses "bloom_profile|k=v|…" (null for other descriptions). */
    static Map<String, String> profileFields(String description) {
        if (description == null || !description.startsWith("bloom_profile|")) return null;
        Map<String, String> out = new HashMap<>();
        String[] parts = description.split("\\|");
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) out.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        return out;
    }

    JSONObject directory() throws JSONException {
        synchronized (server.lock) {
            return new JSONObject().put("groups", new JSONArray(directory.values()));
        }
    }

    JSONObject upsertDirectoryRecord(Req r) throws JSONException {
        synchronized (server.lock) {
            String id = r.s("id");
            if (id.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "Не указан id");
            JSONObject record = new JSONObject(r.body.toString());
            Map<String, String> fields = profileFields(record.optString("description"));
            if (fields != null && id.startsWith("uprof_@")) {
                String h = handle(fields.get("handle"));
                String email = fields.getOrDefault("email", "").toLowerCase(Locale.ROOT);
                User holder = userByHandle(h);
                if (holder != null && !holder.email.equals(email)) {
                    throw new ApiError(409, "USERNAME_TAKEN", "Этот @логин уже занят");
                }
                User u = liveUser(email);
                if (u != null) {
                    u.username = h;
                    String name = fields.getOrDefault("name", "");
                    if (!name.isEmpty()) u.name = name;
                    String avatar = fields.getOrDefault("avatar", "");
                    if (!avatar.isEmpty() && !avatar.startsWith("data:")) u.avatarKey = avatar;
                    String pk = fields.getOrDefault("pk", "");
                    if (!pk.isEmpty()) u.publicKeyHex = pk;
                }
            } else if (record.optString("description").startsWith("bloom_profile_deleted|")) {
                String old = id.startsWith("uprof_@") ? id.substring(6) : "";
                User u = userByHandle(old);
                if (u != null) u.username = "";
            }
            directory.put(id, record);
            return BloomStandInServer.ok().put("id", id);
        }
    }

    private JSONObject search(Req r) throws JSONException {
        String q = r.q("q").toLowerCase(Locale.ROOT);
        while (q.startsWith("@")) q = q.substring(1);
        String digits = q.replaceAll("[^0-9]", "");
        JSONArray users = new JSONArray();
        if (!q.isEmpty()) {
            for (User u : usersByEmail.values()) {
                if (u.deleted) continue;
                String h = u.username.startsWith("@") ? u.username.substring(1) : u.username;
                boolean hit = (!h.isEmpty() && h.startsWith(q)) || u.name.toLowerCase(Locale.ROOT).contains(q)
                    || u.email.startsWith(q) || (digits.length() >= 4 && u.phone.replaceAll("[^0-9]", "").contains(digits));
                if (hit) users.put(userJson(u).put("isDeleted", false));
                if (users.length() >= 50) break;
            }
        }
        return new JSONObject().put("users", users);
    }

    /** Phone hashes are SHA-256 hex of the phone as the server stores it. */
    private JSONObject match(Req r) throws JSONException {
        Map<String, User> byHash = new HashMap<>();
        for (User u : usersByEmail.values()) {
            if (!u.deleted && !u.phone.isEmpty()) {
                byHash.put(BloomStandInServer.sha256Hex(u.phone.getBytes(StandardCharsets.UTF_8)), u);
            }
        }
        JSONArray matches = new JSONArray();
        for (String hash : BloomStandInServer.strings(r.body.optJSONArray("phoneHashes"))) {
            User u = byHash.get(hash.toLowerCase(Locale.ROOT));
            if (u != null) {
                matches.put(new JSONObject().put("id", u.id).put("name", u.name).put("phone", u.phone)
                    .put("email", u.email).put("publicKeyHex", u.publicKeyHex).put("phoneHash", hash));
            }
        }
        return new JSONObject().put("matches", matches);
    }
}
