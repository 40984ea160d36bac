// Stand-in server part: the two WebSocket channels on the WS URL (/e2ee): message sync (pushes a
// SYNC frame when something for the phone changed) and call signalling (relay per callId).
package com.example.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.server.BloomStandInServer.Req;

final class StandInSockets {
    private final BloomStandInServer server;
    /** phone → message-sync sockets. */
    private final Map<String, Set<WebSocket>> syncSockets = new HashMap<>();
    /** callId → signalling sockets with the phone each subscribed as. */
    private final Map<String, Map<WebSocket, String>> callSockets = new HashMap<>();

    StandInSockets(BloomStandInServer server) {
        this.server = server;
    }

    /**
     * One socket serves either channel: a SUBSCRIBE_CALL frame makes it a call-signalling socket;
     * otherwise it gets SYNC frames for the phone named by ?phone= or by a {"type":"SUBSCRIBE",
     * "phone"} frame.
     */
    MockResponse upgrade(Req r) {
        String initialPhone = r.q("phone");
        String callId = r.q("callId");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (!callId.isEmpty()) subscribeCall(socket, callId, initialPhone);
                else if (!initialPhone.isEmpty()) subscribeSync(socket, initialPhone);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    frame(socket, new JSONObject(text));
                } catch (JSONException e) {
                    // not JSON: ignored, as the client ignores malformed frames
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                drop(socket);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                drop(socket);
            }
        });
    }

    private void subscribeSync(WebSocket socket, String phone) {
        synchronized (server.lock) {
            syncSockets.computeIfAbsent(phone, k -> new LinkedHashSet<>()).add(socket);
        }
        socket.send(BloomStandInServer.put(new JSONObject(), "type", "SUBSCRIBED").toString());
    }

    private void subscribeCall(WebSocket socket, String callId, String phone) {
        synchronized (server.lock) {
            for (Set<WebSocket> set : syncSockets.values()) set.remove(socket);
            callSockets.computeIfAbsent(callId, k -> new HashMap<>()).put(socket, phone);
        }
    }

    private void drop(WebSocket socket) {
        synchronized (server.lock) {
            for (Set<WebSocket> set : syncSockets.values()) set.remove(socket);
            for (Map<WebSocket, String> map : callSockets.values()) map.remove(socket);
        }
    }

    void closeAll() {
        List<WebSocket> all = new ArrayList<>();
        synchronized (server.lock) {
            for (Set<WebSocket> set : syncSockets.values()) all.addAll(set);
            for (Map<WebSocket, String> map : callSockets.values()) all.addAll(map.keySet());
            syncSockets.clear();
            callSockets.clear();
        }
        for (WebSocket s : all) s.close(1001, "server stopping");
    }

    private void frame(WebSocket socket, JSONObject frame) throws JSONException {
        String type = frame.optString("type");
        String callId = frame.optString("callId");
        if (type.equals("SUBSCRIBE")) {
            subscribeSync(socket, frame.optString("phone"));
            return;
        }
        if (type.equals("SUBSCRIBE_CALL")) {
            subscribeCall(socket, callId, frame.optString("phone"));
            JSONObject call = server.calls.current(callId);
            if (call != null) socket.send(new JSONObject().put("type", "CALL_STATE").put("callId", callId).put("call", call).toString());
            return;
        }
        if (callId.isEmpty()) return;
        JSONObject change = new JSONObject(frame.toString());
        change.remove("type");
        synchronized (server.lock) {
            switch (type) {
                case "CALL_OFFER":
                    if (!server.calls.known(callId)) server.calls.offer(frame);
                    break;
                case "CALL_ANSWER":
                    if (!change.has("status")) change.put("status", "CONNECTED");
                    server.calls.apply(change);
                    break;
                case "CALL_ENDED":
                    if (!change.has("status")) change.put("status", "ENDED");
                    server.calls.apply(change);
                    break;
                case "ICE_CANDIDATE":
                case "PARTICIPANT_FLAGS":
                case "ICE_RESTART_OFFER":
                    server.calls.apply(change);
                    break;
                default:
                    return;
            }
        }
        relay(callId, socket, frame.toString());
    }

    private void relay(String callId, WebSocket from, String text) {
        List<WebSocket> targets = new ArrayList<>();
        synchronized (server.lock) {
            for (WebSocket s : callSockets.getOrDefault(callId, Map.of()).keySet()) if (s != from) targets.add(s);
        }
        for (WebSocket s : targets) s.send(text);
    }

    /** Pushes the call's state to every socket subscribed to it (after a REST change). */
    void callState(JSONObject call) {
        String callId = call.optString("callId");
        String text = BloomStandInServer.put(BloomStandInServer.put(BloomStandInServer.put(new JSONObject(),
            "type", "CALL_STATE"), "callId", callId), "call", call).toString();
        relay(callId, null, text);
    }

    /** Tells the phone's message-sync sockets to poll now. */
    void notifySync(String phone, String chatId, String kind) {
        if (phone == null || phone.isEmpty()) return;
        List<WebSocket> targets;
        synchronized (server.lock) {
            targets = new ArrayList<>(syncSockets.getOrDefault(phone, Set.of()));
        }
        String text = BloomStandInServer.put(BloomStandInServer.put(BloomStandInServer.put(new JSONObject(),
            "type", "SYNC"), "chatId", chatId), "kind", kind).toString();
        for (WebSocket s : targets) s.send(text);
    }
}
