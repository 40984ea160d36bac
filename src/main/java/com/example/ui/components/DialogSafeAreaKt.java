/*
 * Works out padding that keeps dialog content inside the part of the window not covered by system
 * bars or other insets. rememberDialogSafePadding returns a padding provided through
 * LocalDialogSafePadding when there is one. Otherwise it keeps a nullable Insets state per host
 * view and activity, runs a disposable effect keyed on both, and converts the state to dp.
 * observeLayoutChangesImpl registers one global-layout listener on the host, root and decor views.
 * Each layout reruns applySafePadding, which measures window, inset and visible bounds and writes
 * the host-relative result into the state. Until a measurement lands, system bar insets are used.
 */
package com.example.ui.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.DefaultFactoryLambda;
import unnamed.DensityScale;
import unnamed.EffectLambda;
import unnamed.FixedEdgePadding;
import unnamed.InsetsHolderRegistry;
import unnamed.PostedRunnable;
import unnamed.ViewInsetsSupport;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class DialogSafeAreaKt {

    private static final ProvidableCompositionLocal LocalDialogSafePadding = CompositionLocalKt.staticCompositionLocalOf(new DefaultFactoryLambda(22));

    public static final PaddingValues rememberDialogSafePadding(Composer composer, int i) {
        Composer composerImpl = (Composer) composer;
        // The replace group brackets every return path; the early return below closes it too, so
        // the group stays balanced whichever branch runs.
        composerImpl.startReplaceGroup(-462966061);
        PaddingValues localPadding = (PaddingValues) composerImpl.consume(LocalDialogSafePadding);
        // A provided padding wins, and none of the state, effect or listeners below are set up.
        if (localPadding != null) {
            composerImpl.endReplaceGroup();
            return localPadding;
        }

        View hostView = (View) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalView());
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        // The activity may be null; applySafePadding and the listener setup both check for that.
        Activity activity = MediaGalleryDialogKt.activity(context);
        Density density = (Density) composerImpl.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composerImpl.consume(CompositionLocalsKt.getLocalLayoutDirection());

        WeakHashMap insetsHolders = InsetsHolderRegistry.VIEW_HOLDERS;
        WindowInsets systemBars = WindowInsetsHolder.Companion.current(composerImpl, 0).getSystemBars();

        Object invalidationKey = hostView;
        boolean invalidationChanged = composerImpl.changed(invalidationKey) | composerImpl.changed(activity);
        Object rememberedValue = composerImpl.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // A new state holding null is made whenever the host view or activity changes. A
        // measurement from another window is therefore never reused, and the fallback applies
        // until the next one.
        if (invalidationChanged || rememberedValue == empty) {
            rememberedValue = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(rememberedValue);
        }
        MutableState safePaddingState = (MutableState) rememberedValue;

        boolean effectKeyChanged = composerImpl.changedInstance(hostView) | composerImpl.changedInstance(activity)
                | composerImpl.changed(safePaddingState);
        Object rememberedValue2 = composerImpl.rememberedValue();
        // Rebuilt when its captured view, activity or state changes, so the effect never writes
        // into an old state.
        if (effectKeyChanged || rememberedValue2 == empty) {
            View capturedView = hostView;
            Activity capturedActivity = activity;
            rememberedValue2 = new EffectLambda(5, capturedView, capturedActivity, safePaddingState);
            composerImpl.updateRememberedValue(rememberedValue2);
        }
        // Keyed on the host view and activity: when either changes, the old effect is disposed and
        // a new one is started.
        EffectsKt.DisposableEffect(hostView, activity, (Function1) rememberedValue2, composerImpl, 0);

        // Until the views have been measured, fall back to the system bar insets
        Insets safePadding = readSafePadding(safePaddingState);
        // Fallback example: with a 24 px status bar at the top and a 48 px navigation bar at the
        // bottom, the padding is (0, 24, 0, 48) px before conversion.
        if (safePadding == null) {
            int left = systemBars.getLeft(density, layoutDirection);
            int top = systemBars.getTop(density);
            int right = systemBars.getRight(density, layoutDirection);
            int bottom = systemBars.getBottom(density);
            safePadding = Insets.of(left, top, right, bottom);
        }

        // Start and end follow layout direction: in right-to-left layouts start takes the right
        // inset and end takes the left one.
        float start = DensityScale.toDp(density, layoutDirection == LayoutDirection.Ltr ? safePadding.left : safePadding.right);
        float top2 = DensityScale.toDp(density, safePadding.top);
        float end = DensityScale.toDp(density, layoutDirection == LayoutDirection.Ltr ? safePadding.right : safePadding.left);
        float bottom2 = DensityScale.toDp(density, safePadding.bottom);
        PaddingValues result = new FixedEdgePadding(start, top2, end, bottom2);
        composerImpl.endReplaceGroup();
        return result;
    }

    public static final ProvidableCompositionLocal getLocalDialogSafePadding() {
        return LocalDialogSafePadding;
    }

    /**
     * Public entry used by the layout listener; forwards to applySafePadding.
     */
    public static void updateSafePadding(View view, Activity activity, MutableState state) {
        applySafePadding(view, activity, state);
    }

    /**
     * Public entry to observeLayoutChangesImpl.
     */
    public static DisposableEffectResult observeLayoutChanges(View hostView, Activity activity, MutableState state, DisposableEffectScope lifecycleOwner) {
        return observeLayoutChangesImpl(hostView, activity, state, lifecycleOwner);
    }

    public static PaddingValues defaultLocalSafePadding() {
        return emptySafePadding();
    }

    private static final PaddingValues emptySafePadding() {
        return null;
    }

    /**
     * Called with the safe bounds first and the host bounds second, so each inset is how far the
     * safe edge sits inside the matching host edge. Each value is clamped to 0..host width or
     * height. The maximum is raised to 0 for negative sizes, so coerceIn never gets a max below
     * its min. Example: host (0,0,1080,2400) and safe (0,100,1080,2250) give left 0, top 100,
     * right 0, bottom 150; a safe edge outside the host gives 0.
     */
    public static final Insets dialogInsetsForBounds(Rect dialogBounds,
                                                         Rect windowBounds) {
        int maxLeft = windowBounds.width() >= 0 ? windowBounds.width() : 0;
        int left = RangesKt.coerceIn(dialogBounds.left - windowBounds.left, 0, maxLeft);
        int maxTop = windowBounds.height() >= 0 ? windowBounds.height() : 0;
        int top = RangesKt.coerceIn(dialogBounds.top - windowBounds.top, 0, maxTop);
        int maxRight = windowBounds.width() >= 0 ? windowBounds.width() : 0;
        int right = RangesKt.coerceIn(windowBounds.right - dialogBounds.right, 0, maxRight);
        int maxBottom = windowBounds.height() >= 0 ? windowBounds.height() : 0;
        int bottom = RangesKt.coerceIn(windowBounds.bottom - dialogBounds.bottom, 0, maxBottom);
        return Insets.of(left, top, right, bottom);
    }

    private static final DisposableEffectResult observeLayoutChangesImpl(View hostView, Activity activity, MutableState state, DisposableEffectScope lifecycleOwner) {
        View[] elements = new View[3];
        elements[0] = hostView;
        elements[1] = hostView.getRootView();
        Window window = activity != null ? activity.getWindow() : null;
        elements[2] = window != null ? window.getDecorView() : null;
        // filterNotNull drops a missing decor view, and the set removes repeats, such as when the
        // host's root is the decor view. No view gets the listener twice, and insertion order is
        // kept.
        final List allViews = CollectionsKt.toList(CollectionsKt.toMutableSet(ArraysKt.filterNotNull(elements)));

        // One listener instance is shared, so dispose can remove exactly it from each view.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DialogSafeAreaKt.updateSafePadding(hostView, activity, state);
            }
        };

        Iterator it = allViews.iterator();
        while (it.hasNext()) {
            View root = (View) it.next();
            root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        // Measures at once; if the host is not laid out yet, this does nothing and a later global
        // layout fills the state.
        updateSafePadding(hostView, activity, state);
        hostView.post(new PostedRunnable(11, hostView, activity, state));

        return new DisposableEffectResult() {
            @Override
            public void dispose() {
                List<View> views = allViews;
                ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = layoutListener;
                for (View root : views) {
                    // Removing from an observer that is no longer alive throws
                    // IllegalStateException, so dead observers are skipped.
                    if (root.getViewTreeObserver().isAlive()) {
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    }
                }
            }
        };
    }

    private static final void applySafePadding(View hostView, Activity activity, MutableState state) {
        // An unmeasured host leaves the state unchanged, keeping the fallback or the previous
        // value.
        if (hostView.getWidth() <= 0 || hostView.getHeight() <= 0) {
            return;
        }

        Window window = activity != null ? activity.getWindow() : null;
        View decorView = window != null ? window.getDecorView() : null;

        Rect windowBounds;
        // On API 30 and up with an activity, window bounds come from its current window metrics.
        // Otherwise they come from the on-screen rectangle of the decor view, or of the root view
        // when there is none.
        if (Build.VERSION.SDK_INT >= 30 && activity != null) {
            windowBounds = new Rect(activity.getWindowManager().getCurrentWindowMetrics().getBounds());
        } else {
            View view = decorView == null ? hostView.getRootView() : decorView;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            windowBounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }

        // Empty window bounds leave nothing to measure against, so the state is left alone.
        if (windowBounds.width() <= 0 || windowBounds.height() <= 0) {
            return;
        }

        // Take the largest insets reported by any of the candidate root views
        Insets coreInsets = Insets.NONE;
        // Same deduplicated candidate set as the listener setup, with the decor view first.
        for (View candidate : CollectionsKt.toList(CollectionsKt.toMutableSet(ArraysKt.filterNotNull(new View[]{decorView, hostView.getRootView(), hostView})))) {
            int insetsFlag = ViewInsetsSupport.INIT_FLAG;
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(candidate);
            if (windowInsets != null) {
                WindowInsetsCompat insets = windowInsets;
                Insets systemBars = insets.getInsetsIgnoringVisibility(647);
                Insets ime = insets.getInsets(8);
                // Each edge keeps the largest of the running value, systemBars and ime: a top of
                // 0, 63 and 0 gives 63, whichever view reported it.
                coreInsets = Insets.of(
                        Math.max(coreInsets.left, Math.max(systemBars.left, ime.left)),
                        Math.max(coreInsets.top, Math.max(systemBars.top, ime.top)),
                        Math.max(coreInsets.right, Math.max(systemBars.right, ime.right)),
                        Math.max(coreInsets.bottom, Math.max(systemBars.bottom, ime.bottom))
                );
            }
        }

        int safeLeft = coreInsets.left;
        int safeTop = coreInsets.top;
        // Window bounds shrunk by the insets; window (0,0,1080,2400) with top 100 and bottom 150
        // gives (0,100,1080,2250).
        Rect safeBounds = new Rect(
                windowBounds.left + safeLeft,
                windowBounds.top + safeTop,
                windowBounds.right - coreInsets.right,
                windowBounds.bottom - coreInsets.bottom
        );

        Rect displayFrame = new Rect();
        hostView.getWindowVisibleDisplayFrame(displayFrame);
        // The visible display frame can narrow the safe bounds further; an empty frame, or one
        // that misses the window, is ignored.
        if (displayFrame.width() > 0 && displayFrame.height() > 0 && Rect.intersects(displayFrame, windowBounds)) {
            safeBounds.intersect(displayFrame);
        }

        int[] hostLocation = new int[2];
        hostView.getLocationOnScreen(hostLocation);
        Rect hostBounds = new Rect(
                hostLocation[0], hostLocation[1],
                hostLocation[0] + hostView.getWidth(),
                hostLocation[1] + hostView.getHeight()
        );

        // Both rectangles are in screen coordinates, so the insets are measured from the host's
        // own edges.
        Insets padding = dialogInsetsForBounds(safeBounds, hostBounds);
        // With structuralEqualityPolicy, writing equal Insets causes no recomposition.
        writeSafePadding(state, padding);
    }

    /**
     * Null until applySafePadding has succeeded once for this state.
     */
    private static final Insets readSafePadding(MutableState state) {
        return (Insets) state.getValue();
    }

    private static final void writeSafePadding(MutableState state, Insets padding) {
        state.setValue(padding);
    }
}
