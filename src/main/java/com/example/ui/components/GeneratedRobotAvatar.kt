/*
 * Shows a round avatar drawn from SVG markup loaded for a URL, with a person icon until the loader
 * returns non-null markup. Avatars of at least 80dp, with system animators enabled, get a
 * RobotWebView; smaller ones, or cases where creating that view throws, get a static image that
 * Coil draws from the markup bytes. The web view is created in remember and handed unchanged to
 * AndroidView. attachWebViewLifecycle loads it with the page built by robotDocument, ties its
 * pause and resume to the lifecycle owner, and destroys it when the effect is disposed.
 */
package com.example.ui.components

import android.content.Context
import android.util.Base64
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.R
import com.example.media.GeneratedAvatarStore

/**
 * The default delegates to GeneratedAvatarStore.load, and a provider can replace it. Because the
 * local is static, providing a new loader recomposes everything under that provider.
 */
val LocalGeneratedAvatarLoader = staticCompositionLocalOf<suspend (Context, String) -> String?> {
    { context, url -> GeneratedAvatarStore.load(context, url) }
}

@Composable
fun GeneratedRobotAvatar(url: String, size: Dp) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val loadAvatar = LocalGeneratedAvatarLoader.current
    // The load restarts whenever url or the loader changes. A null result shows the same
    // placeholder as a pending load.
    val svg by produceState<String?>(initialValue = null, url, loadAvatar) {
        value = loadAvatar(context.applicationContext, url)
    }
    // The clip comes before the background in the chain, so the rectangular fill is cut to the
    // circle.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
            .testTag("generated_robot_avatar")
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RectangleShape
            )
            .semantics(mergeDescendants = false) {
                contentDescription = "Аватар пользователя"
            },
        contentAlignment = Alignment.Center
    ) {
        val markup = svg
        if (markup == null) {
            // The icon is scaled to 42% of the avatar, so a 48dp avatar gets an icon of about
            // 20.2dp.
            PackIcon(R.drawable.ic_pack_person, null, size = size * 0.42f)
        } else {
            // The bytes are computed once per markup string and are only read by the static image
            // path.
            val bytes = remember(markup) { markup.toByteArray() }
            // For example, a 64dp avatar always takes the static path, even with animators
            // enabled.
            val canRenderAnimatedAvatar = size >= 80.dp && android.animation.ValueAnimator.areAnimatorsEnabled()
            val webView = if (canRenderAnimatedAvatar) {
                // A change to any of these keys creates a fresh view. If the constructor throws,
                // the result is null and the static image is used instead.
                remember(context, url, markup, lifecycleOwner) { runCatching { RobotWebView(context) }.getOrNull() }
            } else {
                null
            }
            if (webView == null) {
                // The memory cache key depends only on url, with a prefix that keeps these entries
                // apart from other cached images.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(bytes)
                        .memoryCacheKey("robot-static:$url")
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // A new view instance discards the effect and view state tied to the old one.
                key(webView) {
                    // The effect uses the same keys as the view, so onDispose destroys the old
                    // view before a new one is used.
                    DisposableEffect(webView, lifecycleOwner, markup) { attachWebViewLifecycle(webView, lifecycleOwner, markup, this) }
                    // The factory runs once for each view instance; the update step runs on each
                    // recomposition and only requests a redraw.
                    AndroidView(factory = { resolveWebView(webView, it) }, update = { invalidateWebView(it) }, modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}

/** The AndroidView factory: hands over the remembered view; [context] is not needed. */
fun resolveWebView(webView: RobotWebView, context: Context): RobotWebView = webView

/** The AndroidView update step: redraws the view. */
fun invalidateWebView(webView: RobotWebView) {
    webView.invalidate()
}

/**
 * The effect that shows [markup] in [webView] once it is laid out and follows [lifecycleOwner]'s start/stop;
 * disposing it removes the observer and destroys the view.
 */
fun attachWebViewLifecycle(
    webView: RobotWebView,
    lifecycleOwner: LifecycleOwner,
    markup: String,
    scope: DisposableEffectScope
): DisposableEffectResult = with(scope) {
    webView.onResume()
    // The page is loaded only once the view has been laid out.
    if (webView.isLaidOut && !webView.isLayoutRequested) webView.post {
        // NO_WRAP keeps the base64 payload on one line. Posting defers the load to a later
        // main-thread pass.
        webView.loadData(Base64.encodeToString(robotDocument(markup).toByteArray(), Base64.NO_WRAP), "text/html", "base64")
    }
    else webView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener removes itself, so the page loads on the first layout only, not on
            // every later resize.
            view.removeOnLayoutChangeListener(this)
            webView.post {
                webView.loadData(Base64.encodeToString(robotDocument(markup).toByteArray(), Base64.NO_WRAP), "text/html", "base64")
            }
        }
    })
    // Only start and stop are mapped; every other lifecycle event is ignored.
    val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> webView.onResume()
            Lifecycle.Event.ON_STOP -> webView.onPause()
            else -> Unit
        }
    }
    // Adding the observer also delivers the events needed to reach the owner's current state, so
    // an owner that is already started sends ON_START right away.
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    // The observer is removed first, so no pause or resume call can reach the view after it has
    // been destroyed.
    onDispose {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        webView.stopLoading()
        webView.destroy()
    }
}

/** Wraps the SVG markup in a transparent page that scales it to a round image filling the view width. */
fun robotDocument(svg: String): String =
    "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\"></head><body style=\"margin:0;background:transparent\">" +
        svg.replaceFirst(
            "<svg ",
            "<svg width=\"128\" height=\"128\" style=\"width:100vw;height:100vw;display:block;border-radius:50%;overflow:hidden\" "
        ) +
        "</body></html>"
