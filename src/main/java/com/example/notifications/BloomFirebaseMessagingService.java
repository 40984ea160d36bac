/*
 * Receives push callbacks: a new token goes straight to BloomPushRegistration.rememberToken. An
 * incoming message is first checked against the phone and auth token stored in bloom_auth_prefs.
 * The message must name that phone as owner and have type bloom_sync, or it is dropped without a
 * sync. A message that passes may raise a call or message notification while the app is in the
 * background, and then it always requests a sync.
 */
package com.example.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BloomFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        BloomPushRegistration.INSTANCE.rememberToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // getData builds the map once from the message extras, skipping reserved keys and keeping
        // only String values, and caches it on the message.
        // Missing keys read back as null from this copy; chatId and callId turn null into "".
        Map<String, String> payload = new HashMap<>(message.getData());
        // Same preferences file that rememberToken writes the push token into.
        SharedPreferences prefs = getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE);
        String ownerPhone = prefs.getString("user_phone", "");
        // Turns a null read into empty, so the blank check below treats it as signed out.
        if (ownerPhone == null) {
            ownerPhone = "";
        }
        if (StringsKt.isBlank(ownerPhone)) {
            return;
        }

        String token = prefs.getString("auth_token", "");
        if (token == null || StringsKt.isBlank(token)) {
            return;
        }

        // areEqual is null-safe, so a missing owner or type key fails the match and returns before
        // any sync.
        if (!Intrinsics.areEqual(payload.get("owner"), ownerPhone)
                || !Intrinsics.areEqual(payload.get("type"), "bloom_sync")) {
            return;
        }

        String chatId = payload.get("chatId");
        if (chatId == null) {
            chatId = "";
        }

        boolean appVisible = BloomPushRegistration.INSTANCE.isAppForeground();
        boolean notificationsEnabled = prefs.getBoolean("notifications_enabled", true);
        // While the app is in the foreground no notification is shown; only the sync below runs.
        if (!appVisible && notificationsEnabled) {
            if (Intrinsics.areEqual(payload.get("kind"), "call") || Intrinsics.areEqual(payload.get("kind"), "group_call")) {
                String callId = payload.get("callId");
                if (callId == null) {
                    callId = "";
                }
                // A call push with a blank callId shows nothing but still leads to a sync.
                if (!StringsKt.isBlank(callId)) {
                    String chatName = "Входящий звонок";
                    boolean isVideo = Intrinsics.areEqual(payload.get("isVideo"), "true");
                    BloomNotificationHelper.INSTANCE.showIncomingCallNotification(
                            this,
                            callId,
                            chatId,
                            chatName,
                            isVideo
                    );
                }
            } else if (Intrinsics.areEqual(payload.get("kind"), "message") && !StringsKt.isBlank(chatId)) {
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

        // Reached for every message that passed the checks, whichever notification branch ran.
        BloomPushRegistration.INSTANCE.requestSync(getApplicationContext());
    }
}
