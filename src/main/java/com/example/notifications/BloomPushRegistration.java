package com.example.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActionInvoker;
import unnamed.CallbackExecutors;
import unnamed.CollectionUtil;
import unnamed.FirebaseAppAccess;
import unnamed.Function1;
import unnamed.ListUtil;
import unnamed.ListenerAdapter;
import unnamed.NetworkRequestHolder;
import unnamed.PendingTask;
import unnamed.RangeUtil;
import unnamed.StringExt;
import unnamed.TaskFactory;
import unnamed.TaskSource;
import unnamed.TokenRequestRunnable;
import unnamed.UniqueWorkContinuation;
import unnamed.Unit;
import unnamed.WorkConstraints;
import unnamed.WorkRequestBuilder;
import unnamed.WorkRequestData;
import unnamed.WorkScheduler;
import unnamed.WorkSpecData;

/**
 * Singleton that stores the push token, tracks foreground state and queues the registration and
 * sync workers.
 */
public final class BloomPushRegistration {
    public static final BloomPushRegistration INSTANCE = new BloomPushRegistration();
    /**
     * volatile, so a value set on one thread is seen by the thread that handles incoming pushes.
     */
    private static volatile boolean isAppForeground = false;

    private BloomPushRegistration() {
    }

    /**
     * Static entry for the token-success callback; it stores the fetched token through
     * rememberToken.
     */
    public static Unit onTokenReceived(BloomPushRegistration registration, Context context, String token) {
        return refresh$lambda$2$lambda$0(registration, context, token);
    }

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

    /**
     * Fetches the current token and stores it on success. Any throwable, including one from
     * getInstance, is swallowed, so callers never see a failure.
     */
    public final void refresh(Context context) {
        Context appContext = context.getApplicationContext();
        try {
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance(FirebaseAppAccess.getDefault());
            }
            PendingTask task;
            // When this check is true the task fails at once, the success listener never runs, and
            // no token is stored.
            if (instance.d.J()) {
                task = TaskFactory.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
            } else {
                TaskSource source = new TaskSource();
                instance.g.execute(new TokenRequestRunnable(0, instance, source));
                task = source.task;
            }
            ActionInvoker callback = new ActionInvoker(2, this, appContext);
            ListenerAdapter listener = new ListenerAdapter(1, callback);
            task.addOnSuccessListener(CallbackExecutors.DEFAULT, listener);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Persists the token and queues registration work. A blank token returns before either step.
     */
    public final void rememberToken(Context context, String token) {
        if (StringExt.isBlank(token)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE);
        // apply() updates the in-memory prefs at once and writes to disk in the background.
        prefs.edit().putString("fcm_token", token).apply();

        WorkRequestBuilder builder = new WorkRequestBuilder(BloomPushRegistrationWorker.class);
        Object networkDefault = NetworkRequestHolder.DEFAULT;
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestHolder networkRequest = new NetworkRequestHolder(null);
        Set triggerSet = CollectionUtil.toSet(triggers);
        WorkConstraints constraints = new WorkConstraints(networkRequest, 2, false, false, false, false, -1L, -1L, triggerSet);
        ((WorkSpecData) builder.workSpec).constraints = constraints;

        // Backoff of 30 s, clamped to the allowed range
        builder.backoffCriteriaSet = true;
        WorkSpecData spec = (WorkSpecData) builder.workSpec;
        spec.backoffPolicy = 1;
        int defaultState = WorkSpecData.DEFAULT_STATE;
        // 30000 ms lies inside 10000..18000000 ms (10 s to 5 h), so the delay stays 30 s. Values
        // outside that range get clamped.
        spec.backoffDelay = RangeUtil.clampLong(30000L, 10000L, 18000000L);

        WorkRequestData request = builder.build();
        WorkScheduler scheduler = WorkScheduler.getInstance(context);
        List requests = ListUtil.listOf(request);
        // Every registration request shares this unique name, so the scheduler's policy for the
        // name decides how a new request meets a queued one.
        new UniqueWorkContinuation(scheduler, "bloom-push-registration", 1, requests).enqueue();
    }

    /**
     * Queues a one-off sync worker under the unique name "bloom-push-sync". It is called after
     * every accepted push.
     */
    public final void requestSync(Context context) {
        WorkRequestBuilder builder = new WorkRequestBuilder(BloomPushSyncWorker.class);
        Object networkDefault = NetworkRequestHolder.DEFAULT;
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestHolder networkRequest = new NetworkRequestHolder(null);
        Set triggerSet = CollectionUtil.toSet(triggers);
        WorkConstraints constraints = new WorkConstraints(networkRequest, 2, false, false, false, false, -1L, -1L, triggerSet);
        WorkSpecData spec = (WorkSpecData) builder.workSpec;
        spec.constraints = constraints;

        // Expedited work is requested only on Android 12 (S) and newer; older versions get regular
        // work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            spec.expedited = true;
            spec.outOfQuotaPolicy = 1;
        }

        WorkRequestData request = builder.build();
        WorkScheduler scheduler = WorkScheduler.getInstance(context);
        List requests = ListUtil.listOf(request);
        new UniqueWorkContinuation(scheduler, "bloom-push-sync", 4, requests).enqueue();
    }
}
