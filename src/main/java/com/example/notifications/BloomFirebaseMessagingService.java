package com.example.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.Map;

import unnamed.Equality;
import unnamed.RemoteMessage;
import unnamed.SmallMap;
import unnamed.StringExt;

/**
 * Receives pushes and, for a matching "bloom_sync" payload, may show a notification, then always
 * requests a sync.
 */
public final class BloomFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        BloomPushRegistration.INSTANCE.rememberToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Build the data map once from the message extras, skipping reserved keys
        if (message.Y == null) {
            BaseBundle bundle = message.X;
            SmallMap data = new SmallMap(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            // Caching the map on the message means later reads skip the bundle scan. Only String
            // values are kept, so other extras never reach the payload.
            message.Y = data;
        }
        // Missing keys read back as null from this copy; chatId and callId turn null into "".
        Map<String, String> payload = new HashMap<>(message.Y);
        SharedPreferences prefs = getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE);
        String ownerPhone = prefs.getString("user_phone", "");
        if (ownerPhone == null) {
            ownerPhone = "";
        }
        // Without a stored phone or auth token, nothing is shown and no sync is requested.
        if (StringExt.isBlank(ownerPhone)) {
            return;
        }

        String token = prefs.getString("auth_token", "");
        if (token == null || StringExt.isBlank(token)) {
            return;
        }

        // Pushes for another account or of another type are dropped before any work.
        if (!Equality.areEqual(payload.get("owner"), ownerPhone)
                || !Equality.areEqual(payload.get("type"), "bloom_sync")) {
            return;
        }

        String chatId = payload.get("chatId");
        if (chatId == null) {
            chatId = "";
        }

        boolean appVisible = BloomPushRegistration.INSTANCE.isAppForeground();
        boolean notificationsEnabled = prefs.getBoolean("notifications_enabled", true);
        // Notifications appear only while the app is in the background and the user has not turned
        // them off (on by default). The sync below runs either way.
        if (!appVisible && notificationsEnabled) {
            if (Equality.areEqual(payload.get("kind"), "call") || Equality.areEqual(payload.get("kind"), "group_call")) {
                String callId = payload.get("callId");
                if (callId == null) {
                    callId = "";
                }
                // A call push with a blank callId shows nothing.
                if (!StringExt.isBlank(callId)) {
                    String chatName = "Входящий звонок";
                    boolean isVideo = Equality.areEqual(payload.get("isVideo"), "true");
                    BloomNotificationHelper.INSTANCE.showIncomingCallNotification(
                            this,
                            callId,
                            chatId,
                            chatName,
                            isVideo
                    );
                }
            } else if (Equality.areEqual(payload.get("kind"), "message") && !StringExt.isBlank(chatId)) {
                // The last argument is "push:" plus eventId, or just "push:" when eventId is
                // absent.
                BloomNotificationHelper.INSTANCE.showIncomingMessageNotification(
                        this,
                        chatId,
                        "Bloom",
                        "Новое сообщение",
                        "push:" + (payload.get("eventId") != null ? payload.get("eventId") : "")
                );
            }
        }

        BloomPushRegistration.INSTANCE.requestSync(getApplicationContext());
    }
}
