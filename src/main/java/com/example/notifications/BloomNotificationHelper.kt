/*
 * Keeps the user informed of new messages and incoming calls and keeps background sync scheduled.
 * Each incoming event first passes a dedup check against keys stored in SharedPreferences, then
 * channel setup and a permission check, before a notification is posted. The check and the mark
 * run under the object's monitor, which the @Synchronized helpers share, so two threads cannot
 * both post the same key. The scheduling functions re-arm a one-shot JobScheduler job and a
 * one-shot wake-up alarm whose broadcast goes back to BloomBootReceiver, which schedules them
 * again, so the cycle keeps going.
 */
package com.example.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat

import com.example.MainActivity
import com.example.R
import com.example.calls.BloomGroupCallService
import com.example.data.BloomRepository

// Синглтон: создаёт каналы уведомлений, показывает уведомления о сообщениях и звонках
// и планирует JobScheduler и AlarmManager для фоновой синхронизации.

object BloomNotificationHelper {
    const val CHANNEL_MESSAGES = "bloom_messages_high_v2"
    const val CHANNEL_CALLS = "bloom_incoming_calls_v2"
    /**
     * Intent extra keys that the call and message launch intents below put on their MainActivity
     * intent.
     */
    const val EXTRA_INCOMING_CALL_ID = "extra_incoming_call_id"
    const val EXTRA_OPEN_CHAT_ID = "extra_open_chat_id"
    const val EXTRA_INCOMING_CALLER_NAME = "extra_incoming_caller_name"
    const val EXTRA_INCOMING_IS_VIDEO = "extra_incoming_is_video"

    /**
     * SharedPreferences file that holds both dedup sets, message keys and call ids, under separate
     * keys.
     */
    private const val PREFS_SYNC = "bloom_e2ee_prefs"
    private const val LEGACY_CHANNEL_BACKGROUND_SYNC = "bloom_background_sync_v1"
    private const val LEGACY_SYNC_FOREGROUND_NOTIFICATION_ID = 40001
    private const val KEY_NOTIFIED_MSG_KEYS = "notified_msg_keys"
    private const val KEY_NOTIFIED_CALL_IDS = "notified_call_ids"
    /**
     * Action on the wake-up alarm broadcast that BloomBootReceiver receives. That receiver then
     * re-runs the scheduling, so each alarm sets up the next one.
     */
    const val ACTION_RESTART_SYNC = "com.example.bloom.ACTION_RESTART_SYNC"
    /**
     * JobScheduler replaces a pending job that has the same id, so each reschedule keeps a single
     * sync job.
     */
    const val SYNC_JOB_ID = 40003
    /**
     * A fixed id means at most one incoming-call notification is shown, and a newer call replaces
     * the older one.
     */
    private const val CALL_NOTIFICATION_ID = 40002

    /**
     * Cap on stored message dedup keys. Call ids use a separate, hard-coded cap of 100 in
     * markCallNotified.
     */
    private const val MAX_STORED_DEDUP_KEYS = 400

    fun hasNotificationPermission(context: Context): Boolean {
        // From Android 13 posting needs the runtime POST_NOTIFICATIONS grant. Before that, only
        // the user's app-level notification switch is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    @Synchronized
    fun hasMessageBeenNotified(context: Context, messageKey: String): Boolean {
        // A blank key is never treated as seen, so such messages are not deduplicated.
        if (messageKey.isBlank()) return false
        val prefs = context.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)
        val set = prefs.getStringSet(KEY_NOTIFIED_MSG_KEYS, emptySet()) ?: emptySet()
        return set.contains(messageKey)
    }

    @Synchronized
    fun markMessageNotified(context: Context, messageKey: String) {
        if (messageKey.isBlank()) return
        val prefs = context.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)
        val set = prefs.getStringSet(KEY_NOTIFIED_MSG_KEYS, emptySet()) ?: emptySet()
        // Copies the set into a new list because the set returned by getStringSet must not be
        // modified in place.
        val list = set.toMutableList()
        if (list.contains(messageKey)) return
        list.add(messageKey)
        // Example: with 400 keys stored and one new key added, the list holds 401 entries, and
        // takeLast keeps 400 of them in the set's iteration order.
        val pruned = if (list.size > MAX_STORED_DEDUP_KEYS) {
            list.takeLast(MAX_STORED_DEDUP_KEYS).toSet()
        } else {
            list.toSet()
        }
        // apply() writes asynchronously, but the in-memory prefs are updated at once, so a
        // following hasMessageBeenNotified call already sees the key.
        prefs.edit().putStringSet(KEY_NOTIFIED_MSG_KEYS, pruned).apply()
    }

    @Synchronized
    fun markBatchMessagesNotified(context: Context, messageKeys: Collection<String>) {
        if (messageKeys.isEmpty()) return
        val prefs = context.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)
        val set = prefs.getStringSet(KEY_NOTIFIED_MSG_KEYS, emptySet()) ?: emptySet()
        val merged = set.toMutableSet()
        // Blank keys are dropped, and keys already in the set merge without duplicates because
        // merged is a set.
        merged.addAll(messageKeys.filter { it.isNotBlank() })
        val pruned = if (merged.size > MAX_STORED_DEDUP_KEYS) {
            merged.toList().takeLast(MAX_STORED_DEDUP_KEYS).toSet()
        } else {
            merged
        }
        prefs.edit().putStringSet(KEY_NOTIFIED_MSG_KEYS, pruned).apply()
    }

    fun ensureChannelsCreated(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        try {
            // Removes the old sync foreground notification through both managers. Failures are
            // ignored so channel creation still runs.
            nm.cancel(LEGACY_SYNC_FOREGROUND_NOTIFICATION_ID)
            NotificationManagerCompat.from(context).cancel(LEGACY_SYNC_FOREGROUND_NOTIFICATION_ID)
        } catch (_: Throwable) {}
        try {
            // Deletes the retired background-sync channel. A missing channel or a thrown error
            // does not stop the rest of the setup.
            nm.deleteNotificationChannel(LEGACY_CHANNEL_BACKGROUND_SYNC)
        } catch (_: Throwable) {}

        // Обычные сообщения
        val messageSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val messageAudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val messagesChannel = NotificationChannel(
            CHANNEL_MESSAGES,
            "Сообщения Bloom",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Мгновенные уведомления о новых зашифрованных сообщениях"
            enableVibration(true)
            // Vibration pattern: wait 0 ms, buzz 180 ms, pause 90 ms, buzz 180 ms.
            vibrationPattern = longArrayOf(0, 180, 90, 180)
            setSound(messageSound, messageAudioAttributes)
            setShowBadge(true)
        }

        // Звонки E2EE
        val callSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        val callAudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val callsChannel = NotificationChannel(
            CHANNEL_CALLS,
            "Входящие звонки Bloom",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Входящие аудио- и видеозвонки со сквозным шифрованием"
            enableVibration(true)
            // Longer ring-like pattern: three 600 ms buzzes separated by 400 ms pauses.
            vibrationPattern = longArrayOf(0, 600, 400, 600, 400, 600)
            setSound(callSound, callAudioAttributes)
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        }

        // Called on every notification, so creation has to be repeatable. Re-creating an existing
        // channel id does not reset the sound or importance the user has changed.
        nm.createNotificationChannel(messagesChannel)
        nm.createNotificationChannel(callsChannel)
    }

    @Synchronized
    fun hasCallBeenNotified(context: Context, callId: String): Boolean {
        if (callId.isBlank()) return false
        val prefs = context.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)
        val set = prefs.getStringSet(KEY_NOTIFIED_CALL_IDS, emptySet()) ?: emptySet()
        return set.contains(callId)
    }

    @Synchronized
    fun markCallNotified(context: Context, callId: String) {
        if (callId.isBlank()) return
        val prefs = context.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)
        val set = prefs.getStringSet(KEY_NOTIFIED_CALL_IDS, emptySet()) ?: emptySet()
        val list = set.toMutableList()
        if (list.contains(callId)) return
        list.add(callId)
        // Call ids are capped at 100 entries, trimmed the same way as message keys.
        val pruned = if (list.size > 100) {
            list.takeLast(100).toSet()
        } else {
            list.toSet()
        }
        prefs.edit().putStringSet(KEY_NOTIFIED_CALL_IDS, pruned).apply()
    }

    fun scheduleBackgroundSyncJob(context: Context, initialDelayMs: Long = 10_000L) {
        val appCtx = context.applicationContext
        val js = appCtx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
        val component = ComponentName(appCtx, BloomSyncJobService::class.java)

        // The minimum delay is raised to at least 3 s. For example, 1,000 ms becomes 3,000 ms.
        val delay = if (initialDelayMs < 3000L) 3000L else initialDelayMs
        // The deadline is taken from the requested delay, not the raised one, and then floored at
        // 15 s. For 10,000 ms it is 30,000 ms; for 1,000 ms it is 21,000 ms.
        val deadline = initialDelayMs + 20_000L
        val builder = JobInfo.Builder(SYNC_JOB_ID, component)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setMinimumLatency(delay)
            .setOverrideDeadline(if (deadline < 15_000L) 15_000L else deadline)
            .setBackoffCriteria(10_000L, JobInfo.BACKOFF_POLICY_LINEAR)

        // Scheduling errors are swallowed, so callers such as the boot receiver go on to their
        // next step.
        try {
            js.schedule(builder.build())
        } catch (_: Throwable) {}
    }

    fun schedulePeriodicWakeupAlarm(context: Context, intervalMs: Long = 15_000L) {
        val appCtx = context.applicationContext
        val am = appCtx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        // The interval is floored at 8 s. The default of 15,000 ms fires 15 s after the current
        // elapsed-realtime value, even in deep sleep.
        val actualInterval = if (intervalMs < 8_000L) 8_000L else intervalMs
        val triggerAt = SystemClock.elapsedRealtime() + actualInterval

        val alarmIntent = Intent(appCtx, BloomBootReceiver::class.java).apply {
            action = ACTION_RESTART_SYNC
        }
        // The same component, action and request code give the same PendingIntent each time, so a
        // new alarm replaces the pending one instead of stacking up.
        val pi = PendingIntent.getBroadcast(
            appCtx,
            9011,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        try {
            // A one-shot alarm allowed during Doze. It repeats only because the receiver re-arms
            // it on each firing.
            am.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi)
        } catch (_: Throwable) {}
    }

    fun startOrKeepAliveSyncService(context: Context) {
        val appCtx = context.applicationContext
        // Runs the same setup sequence as BloomBootReceiver, but without the immediate sync pass.
        ensureChannelsCreated(appCtx)
        scheduleBackgroundSyncJob(appCtx, initialDelayMs = 10_000L)
        schedulePeriodicWakeupAlarm(appCtx)

        // Дополнительно запускаем службу синхронизации
        val svc = Intent(appCtx, BloomRealtimeSyncService::class.java)
        // startService can throw when the app is in the background on newer Android versions. The
        // error is ignored, and the job and the alarm remain as fallbacks.
        try {
            appCtx.startService(svc)
        } catch (_: Throwable) {}
    }

    fun showIncomingCallNotification(
        context: Context,
        callId: String,
        chatId: String,
        callerName: String,
        isVideo: Boolean
    ) {
        // No incoming-call notification is posted while a group call is active.
        if (BloomGroupCallService.isActive()) return
        // Check-then-mark runs under one lock, so a call id reported by two sync paths at once is
        // notified only once. The id is marked before the permission check, so a call skipped for
        // lack of permission is not shown later.
        synchronized(this) {
            if (hasCallBeenNotified(context, callId)) return
            markCallNotified(context, callId)
        }

        ensureChannelsCreated(context)
        if (!hasNotificationPermission(context)) return

        val launchIntent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(EXTRA_INCOMING_CALL_ID, callId)
            putExtra(EXTRA_OPEN_CHAT_ID, chatId)
            putExtra(EXTRA_INCOMING_CALLER_NAME, callerName)
            putExtra(EXTRA_INCOMING_IS_VIDEO, isVideo)
        }
        // The request code comes from the call id, so different calls get their own PendingIntent
        // and extras. FLAG_UPDATE_CURRENT refreshes the extras for a repeated code.
        val contentPi = PendingIntent.getActivity(
            context,
            callId.hashCode(),
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val statusLabel = if (isVideo) "Входящий видеозвонок (E2EE)" else "Входящий аудиозвонок (E2EE)"
        val notification = NotificationCompat.Builder(context, CHANNEL_CALLS)
            .setSmallIcon(R.drawable.ic_pack_phone_fill)
            .setContentTitle(if (callerName.isBlank()) "Собеседник Bloom" else callerName)
            .setContentText(statusLabel)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setFullScreenIntent(contentPi, true)
            .setAutoCancel(true)
            .setOngoing(true)
            .setTimeoutAfter(45_000L)
            .setContentIntent(contentPi)
            .build()

        try {
            NotificationManagerCompat.from(context).notify(CALL_NOTIFICATION_ID, notification)
        } catch (_: Throwable) {}
    }

    fun cancelIncomingCallNotification(context: Context) {
        try {
            NotificationManagerCompat.from(context).cancel(CALL_NOTIFICATION_ID)
        } catch (_: Throwable) {}
    }

    fun showIncomingMessageNotification(
        context: Context,
        chatId: String,
        contactName: String,
        messageText: String,
        messageKey: String = ""
    ) {
        // Notifications are suppressed for the saved-messages chat and for chat ids with the
        // "uprof_" prefix.
        if (BloomRepository.isSavedMessagesChatId(chatId)) return
        if (chatId.startsWith("uprof_")) return
        // Without a key there is no deduplication, so every call with a blank key posts again.
        if (messageKey.isNotBlank()) {
            synchronized(this) {
                if (hasMessageBeenNotified(context, messageKey)) return
                markMessageNotified(context, messageKey)
            }
        }

        ensureChannelsCreated(context)
        if (!hasNotificationPermission(context)) return

        val launchIntent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(EXTRA_OPEN_CHAT_ID, chatId)
        }
        val contentPi = PendingIntent.getActivity(
            context,
            chatId.hashCode(),
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val person = Person.Builder()
            .setName(contactName.ifBlank { "Контакт Bloom" })
            .build()

        // MessagingStyle shows the text as a conversation from the contact. Blank names and text
        // fall back to the Bloom placeholder strings.
        val style = NotificationCompat.MessagingStyle(person)
            .setConversationTitle(contactName.ifBlank { "Контакт Bloom" })
            .addMessage(
                if (messageText.isBlank()) "Новое зашифрованное сообщение" else messageText,
                System.currentTimeMillis(),
                person
            )

        val notification = NotificationCompat.Builder(context, CHANNEL_MESSAGES)
            .setSmallIcon(R.drawable.ic_pack_lock_shield_fill)
            .setContentTitle(if (contactName.isBlank()) "Контакт Bloom" else contactName)
            .setContentText(if (messageText.isBlank()) "Новое зашифрованное сообщение" else messageText)
            .setStyle(style)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setOnlyAlertOnce(true)
            .setContentIntent(contentPi)
            .build()

        try {
            // Masking clears the sign bit, so the id is non-negative. For example, a hash of -1
            // becomes 268,435,455, plus 1,000 gives 268,436,455. Each chat keeps one notification,
            // replaced by its newest message.
            val nid = (chatId.hashCode() and 0x0FFFFFFF) + 1000
            NotificationManagerCompat.from(context).notify(nid, notification)
        } catch (_: Throwable) {}
    }

    fun cancelMessageNotification(context: Context, chatId: String) {
        try {
            // Must stay the same formula as in showIncomingMessageNotification so it cancels that
            // chat's notification.
            val nid = (chatId.hashCode() and 0x0FFFFFFF) + 1000
            NotificationManagerCompat.from(context).cancel(nid)
        } catch (_: Throwable) {}
    }
}
