/*
 * Singleton that holds a process-wide foreground flag and schedules two kinds of unique
 * WorkManager work. refresh asks Firebase for the current token and, on success, passes it to a
 * callback on the main thread. rememberToken stores a non-blank token in bloom_auth_prefs and
 * enqueues BloomPushRegistrationWorker, while requestSync enqueues BloomPushSyncWorker. Both jobs
 * wait for a connected network.
 */
package com.example.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.NetworkRequestCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import unnamed.ActionInvoker;

public final class BloomPushRegistration {
    public static final BloomPushRegistration INSTANCE = new BloomPushRegistration();
    /**
     * Volatile, so a value written by setAppForeground on one thread is seen by isAppForeground on
     * another, such as the messaging service's thread.
     */
    private static volatile boolean isAppForeground = false;

    private BloomPushRegistration() {
    }

    /**
     * Public entry that stores the token through rememberToken and returns Unit.
     */
    public static Unit onTokenReceived(BloomPushRegistration registration, Context context, String token) {
        return refresh$lambda$2$lambda$0(registration, context, token);
    }

    /**
     * Public entry that passes the token result to the callback.
     */
    public static void deliverResult(ActionInvoker callback, Object result) {
        refresh$lambda$2$lambda$1(callback, result);
    }

    private static final Unit refresh$lambda$2$lambda$0(BloomPushRegistration registration, Context context, String token) {
        registration.rememberToken(context, token);
        return Unit.INSTANCE;
    }

    private static final void refresh$lambda$2$lambda$1(Function1 callback, Object result) {
        callback.invoke(result);
    }

    public final void setAppForeground(boolean foreground) {
        isAppForeground = foreground;
    }

    public final boolean isAppForeground() {
        return isAppForeground;
    }

    public final void refresh(Context context) {
        // The application context outlives any activity passed in, and it is what the callback
        // captures.
        Context appContext = context.getApplicationContext();
        // Any Throwable from getting the instance, the token or the listener is swallowed, so
        // refresh never throws and then stores nothing.
        try {
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance();
            }
            // The library's getToken: it fails at once when the installation-id API is disabled,
            // the success listener never runs then, and no token is stored.
            Task<String> task = instance.getToken();
            ActionInvoker callback = new ActionInvoker(2, this, appContext);
            // Runs only on success and on the main thread; failures are not observed.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> deliverResult(callback, result));
        } catch (Throwable ignored) {
        }
    }

    public final void rememberToken(Context context, String token) {
        // A blank token writes nothing and schedules no work.
        if (StringsKt.isBlank(token)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE);
        // apply writes asynchronously; the messaging service reads this same file.
        prefs.edit().putString("fcm_token", token).apply();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(BloomPushRegistrationWorker.class);
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        // Only the network requirement is set: the four boolean flags are false and the
        // content-trigger set is empty.
        Set triggerSet = CollectionsKt.toSet(triggers);
        // NetworkType.CONNECTED: the work waits for any working network.
        Constraints constraints = new Constraints(networkRequest, NetworkType.CONNECTED, false, false, false, false, -1L, -1L, triggerSet);
        // Assigned directly on the builder's WorkSpec, replacing its default constraints.
        builder.getWorkSpec$work_runtime_release().constraints = constraints;

        // Backoff of 30 s, clamped to the allowed range
        builder.setBackoffCriteriaSet$work_runtime_release(true);
        WorkSpec spec = builder.getWorkSpec$work_runtime_release();
        spec.backoffPolicy = BackoffPolicy.EXPONENTIAL;
        // 30 000 ms lies inside 10 000..18 000 000 (10 s to 5 h), so the delay stays 30 s and
        // grows exponentially on each retry.
        spec.setBackoffDelayDuration(RangesKt.coerceIn(30000L, 10000L, 18000000L));

        WorkRequest request = builder.build();
        WorkManagerImpl scheduler = WorkManagerImpl.getInstance(context);
        List<WorkRequest> requests = CollectionsKt.listOf(request);
        // REPLACE under one unique name: a newer token cancels any pending registration, so only
        // the latest one runs.
        new WorkContinuationImpl(scheduler, "bloom-push-registration", ExistingWorkPolicy.REPLACE, requests).enqueue();
    }

    public final void requestSync(Context context) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(BloomPushSyncWorker.class);
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        // Same network-only constraints as the registration work.
        Set triggerSet = CollectionsKt.toSet(triggers);
        // NetworkType.CONNECTED: the work waits for any working network.
        Constraints constraints = new Constraints(networkRequest, NetworkType.CONNECTED, false, false, false, false, -1L, -1L, triggerSet);
        WorkSpec spec = builder.getWorkSpec$work_runtime_release();
        spec.constraints = constraints;

        // Expedited only on API 31 and up; when the expedited quota is used up, the work runs as
        // normal work instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            spec.expedited = true;
            spec.outOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        }

        WorkRequest request = builder.build();
        WorkManagerImpl scheduler = WorkManagerImpl.getInstance(context);
        List<WorkRequest> requests = CollectionsKt.listOf(request);
        // APPEND_OR_REPLACE queues each sync after any pending one under this name; a chain that
        // failed or was cancelled is replaced instead of blocking new work.
        new WorkContinuationImpl(scheduler, "bloom-push-sync", ExistingWorkPolicy.APPEND_OR_REPLACE, requests).enqueue();
    }
}
