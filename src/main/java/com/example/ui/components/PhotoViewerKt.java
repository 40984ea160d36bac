/*
 * Shows one photo full screen through PhotoGalleryViewer and computes pinch-zoom state.
 * FullScreenPhotoViewer wraps model and currentPath in a one-item list and skips when all three
 * arguments are unchanged. It registers a restart lambda that re-enters with the same arguments.
 * transformPhoto_zGUZ84U turns the previous PhotoZoom plus one gesture step into a zoom whose
 * scale and offset are clamped to the container.
 */
package com.example.ui.components;

import unnamed.OffsetValue;
import unnamed.SizeValue;
import unnamed.ViewerRestart;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.geometry.OffsetKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class PhotoViewerKt
{
    /**
     * All three arguments must not be null. onDismiss is compared by instance, the two strings by
     * value.
     */
    public static final void FullScreenPhotoViewer(final String model, final String currentPath, final Function0 onDismiss, final Composer composer, final int $changed) {
        model.getClass();
        currentPath.getClass();
        onDismiss.getClass();
        final Composer composerImpl = (Composer)composer;
        composerImpl.startRestartGroup(-1955563194);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composerImpl.changed(model) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0x0) {
            dirty |= (composerImpl.changed(currentPath) ? 32 : 16);
        }
        if (($changed & 0x180) == 0x0) {
            dirty |= (composerImpl.changedInstance(onDismiss) ? 256 : 128);
        }
        if ((dirty & 0x93) == 0x92 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // model becomes the gallery's second parameter, so dirty << 3 & 0x70 moves its slot up
            // and a changed model's 4 becomes 0x20. onDismiss stays third, so 0x380 keeps its
            // bits. 0x38 marks the three trailing nulls as defaulted.
            PhotoGalleryViewerKt.PhotoGalleryViewer(CollectionsKt.listOf(new ViewerPhoto(model, currentPath)), model, onDismiss, null, null, null, composerImpl,
                    dirty << 3 & 0x70 | dirty & 0x380, 0x38);
        }
        final ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ViewerRestart(model, currentPath, onDismiss, $changed));
        }
    }

    private static final Unit FullScreenPhotoViewer$lambda$0(final String model, final String currentPath, final Function0 onDismiss, final int $changed, final Composer composer, final int force) {
        FullScreenPhotoViewer(model, currentPath, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 0x1));
        return Unit.INSTANCE;
    }

    public static Unit restartViewer(final String model, final String currentPath, final Function0 onDismiss, final int $changed, final Composer composer, final int force) {
        return FullScreenPhotoViewer$lambda$0(model, currentPath, onDismiss, $changed, composer, force);
    }

    /**
     * Returns zoom unchanged when the container has a non-positive side or zoomChange is not a
     * finite positive number. NaN and infinities fail the Math.abs check.
     */
    public static final PhotoZoom transformPhoto_zGUZ84U(PhotoZoom zoom, final long containerSize, long contentSize, final long centroid, final long pan, final float zoomChange) {
        zoom.getClass();
        float containerWidth = SizeValue.getWidth(containerSize);
        float maxOffsetY = 0.0f;
        // Only finite, positive zoom changes on a laid-out container are applied
        if (!(containerWidth <= 0.0f) && !(SizeValue.getHeight(containerSize) <= 0.0f) && Math.abs(zoomChange) <= Float.MAX_VALUE && !(zoomChange <= 0.0f)) {
            float scale = RangesKt.coerceIn(zoom.getScale() * zoomChange, 1.0f, 6.0f);
            // Zooming back to scale 1 drops any offset by returning a PhotoZoom from the
            // no-argument constructor.
            if (scale == 1.0f) {
                return new PhotoZoom();
            }
            float ratio = scale / zoom.getScale();
            long centroidShift = OffsetValue.minus(centroid, OffsetKt.Offset(SizeValue.getWidth(containerSize) / 2.0f, SizeValue.getHeight(containerSize) / 2.0f));
            // offset = ratio * (old - c) + c + pan, where c is the centroid relative to the
            // container center. Example: container 1000 by 800, centroid (700, 400), old scale 1,
            // offset 0 and zoomChange 2 give c = (200, 0), ratio 2 and an x offset of -200.
            long offset = OffsetValue.plus(OffsetValue.plus(OffsetValue.times(ratio, OffsetValue.minus(zoom.getOffset_F1C5BW0(), centroidShift)), centroidShift), pan);
            if (!(SizeValue.getWidth(contentSize) > 0.0f) || !(SizeValue.getHeight(contentSize) > 0.0f) || !(Math.abs(SizeValue.getWidth(contentSize)) <= Float.MAX_VALUE)
                    || !(Math.abs(SizeValue.getHeight(contentSize)) <= Float.MAX_VALUE)) {
                // A missing or non-finite content size falls back to the container size, which
                // makes min 1.
                contentSize = containerSize;
            }
            // min is the factor that fits the content inside the container, and panning is limited
            // to half the scaled overflow. Example: 2000 by 1000 content in a 1000 by 800
            // container gives min 0.5. At scale 2, maxOffsetX is 500 and maxOffsetY is 100. At
            // scale 1.5, maxOffsetY is 0.
            float min = Math.min(SizeValue.getWidth(containerSize) / SizeValue.getWidth(contentSize), SizeValue.getHeight(containerSize) / SizeValue.getHeight(contentSize));
            float maxOffsetX = (SizeValue.getWidth(contentSize) * min * scale - SizeValue.getWidth(containerSize)) / 2.0f;
            if (maxOffsetX < 0.0f) {
                maxOffsetX = 0.0f;
            }
            float overflowY = (SizeValue.getHeight(contentSize) * min * scale - SizeValue.getHeight(containerSize)) / 2.0f;
            if (!(overflowY < 0.0f)) {
                maxOffsetY = overflowY;
            }
            zoom = PhotoZoom.ofPacked(scale, OffsetKt.Offset(RangesKt.coerceIn(OffsetValue.getX(offset), -maxOffsetX, maxOffsetX), RangesKt.coerceIn(OffsetValue.getY(offset), -maxOffsetY, maxOffsetY)));
        }
        return zoom;
    }
}
