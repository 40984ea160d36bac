package com.example.start

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ApplicationProvider
import com.example.MainActivity
import com.example.device.AndroidKeyStoreStandIn
import com.example.server.BloomStandInServer
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part of the app start under Robolectric: the stand-in server on loopback (started before anything
 * touches the app's HTTP clients, so the JVM trusts its certificate), the app's server setting pointed at it, the
 * AndroidKeyStore stand-in, WorkManager's initializer (App Startup's part), dialog windows sized as a device's window
 * manager sizes them, then MainActivity through Robolectric's activity controller (the runner has created
 * BloomApplication from the manifest). The app does the rest.
 */
class AppStart(val server: BloomStandInServer = BloomStandInServer.start()) {
    val app: Application = ApplicationProvider.getApplicationContext()
    lateinit var controller: ActivityController<MainActivity>

    init {
        listOf("bloom_auth_prefs", "bloom_e2ee_prefs").forEach {
            app.getSharedPreferences(it, Context.MODE_PRIVATE).edit()
                .putString("vds_rest_url", server.restBaseUrl()).putString("vds_ws_url", server.wsUrl()).commit()
        }
        AndroidKeyStoreStandIn.install()
        // The device is online: Robolectric's default network lacks the internet capability that WorkManager's
        // network constraint looks for.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // On a device App Startup's provider (in the merged manifest) initializes WorkManager as the app starts;
        // Robolectric's package manager doesn't list that provider, so the host runs its WorkManager initializer.
        if (!WorkManager.isInitialized()) WorkManagerInitializer().create(app)
        // A device's window manager sizes a wrap-content window (a dialog's) to the size it asks for; Robolectric's
        // gives it the whole display unless told otherwise, and the dialog then re-measures on every pass, never idle.
        System.setProperty("robolectric.windowManager.useRequestedSize", "true")
    }

    /** Starts MainActivity with the given intent (the launcher's by default) and lets its first screen render. */
    fun launch(rule: ComposeTestRule, intent: Intent? = null): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        rule.waitForIdle()
        return controller.get()
    }

    // The app's coroutines resume on the main looper, which Robolectric runs only when it is idled.
    fun awaitScreen(rule: ComposeTestRule, model: BloomViewModel, screen: BloomScreen) = try {
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); model.currentScreen.value == screen }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("still on ${model.currentScreen.value} (error: ${model.authError.value}) waiting for $screen", e)
    }

    /** Signs a new user up through the app's own view model on the stand-in server, to the main tabs. */
    fun signUp(rule: ComposeTestRule, model: BloomViewModel, email: String, handle: String, name: String = handle) {
        model.requestRegistrationOtp(email, "secret-pass-1", "secret-pass-1")
        awaitScreen(rule, model, BloomScreen.OTP_VERIFY)
        model.verifyOtpCode(server.latestOtp(email))
        awaitScreen(rule, model, BloomScreen.ONBOARDING_PROFILE)
        model.submitOnboardingProfile(handle, name)
        awaitScreen(rule, model, BloomScreen.ONBOARDING_AVATAR)
        model.completeOnboardingWithDefaultAvatar()
        awaitScreen(rule, model, BloomScreen.MAIN_TABS)
    }

    /** The texts on the screen, in drawing order (the semantics tree, unmerged). */
    fun texts(rule: ComposeTestRule): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach(::walk)
        }
        // The activity's window, then any window over it (a dialog).
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out
    }

    /** Draws the app's windows (the activity's and any dialog over it) into a PNG (needs Robolectric's native graphics). */
    fun screenshot(activity: MainActivity, file: File): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Every window in the order it was added (the activity's, then a dialog over it), each where it stands.
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        for (window in windows.javaClass.getMethod("getWindowViews").invoke(windows) as List<*>) {
            val at = IntArray(2).also { (window as View).getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            (window as View).draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun stop() {
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.pause().stop().destroy()
        server.stop()
    }
}
