package com.example

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.example.media.IncomingShareStore
import com.example.ui.BloomViewModel
import com.example.ui.theme.MyApplicationTheme
import java.util.UUID

class MainActivity : ComponentActivity() {
    private val appViewModel by viewModels<BloomViewModel>()
    /**
     * Token of the share handed to the coordinator and not yet confirmed as consumed; null
     * otherwise.
     */
    private var activeShareId: String? = null

    // Notification deep-link targets. Backed by Compose state so that a value set
    // from `onNewIntent` re-runs the effect that forwards it to the view model.
    private var pendingChatId by mutableStateOf<String?>(null)
    private var pendingIncomingCallId by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A share intent goes to the share coordinator unless a previous instance
        // already consumed it; any other intent is checked for notification extras.
        if (IncomingShareStore.isShare(intent) &&
            (savedInstanceState == null || !savedInstanceState.getBoolean(KEY_SHARE_CONSUMED, false))
        ) {
            // Restore the token for a re-creation mid-handoff (see `onSaveInstanceState`),
            // otherwise mint a fresh one for a brand-new share.
            val token = savedInstanceState?.getString(KEY_INCOMING_SHARE_ID) ?: UUID.randomUUID().toString()
            activeShareId = token
            appViewModel.incomingShares.receive(intent, token)
        } else {
            extractNotificationDeepLink(intent)
        }

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
        )
        // Keep the system from drawing a contrast scrim behind the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        setContent {
            val consumedShare by appViewModel.incomingShares.consumed.collectAsState()
            LaunchedEffect(consumedShare) {
                // Only clear this activity's own consumed token.
                if (activeShareId != null && consumedShare == activeShareId) {
                    activeShareId = null
                    // Replaces the share intent so later reads of `intent` no longer see the
                    // share.
                    setIntent(Intent(Intent.ACTION_MAIN).setClass(this@MainActivity, MainActivity::class.java))
                }
            }
            val amoledMode by appViewModel.amoledMode.collectAsState()
            val screenshotProtection by appViewModel.screenshotProtection.collectAsState()
            val lifecycleOwner = LocalLifecycleOwner.current
            LaunchedEffect(screenshotProtection) {
                if (screenshotProtection) {
                    // The mask limits the change to the FLAG_SECURE bit, leaving other window
                    // flags untouched.
                    window.setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_SECURE,
                        android.view.WindowManager.LayoutParams.FLAG_SECURE,
                    )
                } else {
                    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            DisposableEffect(lifecycleOwner) {
                registerLifecycleObserver(lifecycleOwner, appViewModel, this)
            }
            LaunchedEffect(pendingChatId, pendingIncomingCallId) {
                if (pendingChatId != null || pendingIncomingCallId != null) {
                    appViewModel.handleNotificationIntent(pendingChatId, pendingIncomingCallId)
                    // Resetting to null lets the same chat or call id arriving again change the
                    // keys and fire this effect anew.
                    pendingChatId = null
                    pendingIncomingCallId = null
                }
            }
            MyApplicationTheme(amoledMode) {
                BloomMessengerApp(appViewModel)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps `intent` pointing at the newest delivery, not the launch intent.
        setIntent(intent)
        // Only a share goes to the coordinator; any other intent is checked for
        // notification extras.
        if (IncomingShareStore.isShare(intent)) {
            // A new share supersedes any previous in-flight token.
            val token = UUID.randomUUID().toString()
            // Overwrites the earlier token, so a late consumption of the older share no longer
            // matches.
            activeShareId = token
            appViewModel.incomingShares.receive(intent, token)
        } else {
            // Handle notification intent from onNewIntent when app is already running
            extractNotificationDeepLink(intent)
        }
    }

    /**
     * Persist the share-handoff token, and whether the share was already consumed,
     * so a re-created activity neither loses nor replays the share.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_INCOMING_SHARE_ID, activeShareId)
        // Null means no share is pending, either because none arrived or because its token was
        // consumed. A re-created activity receiving true skips the share branch, so a consumed
        // share is not replayed.
        outState.putBoolean(KEY_SHARE_CONSUMED, activeShareId == null)
        super.onSaveInstanceState(outState)
    }

    private fun extractNotificationDeepLink(intent: Intent?) {
        if (intent == null) return
        // Check for group call deep link
        if (intent.getBooleanExtra("open_group_call", false)) {
            appViewModel.groupCallEngine.show()
            // Removing handled extras keeps a later pass over this same intent object from
            // repeating the navigation.
            intent.removeExtra("open_group_call")
        }
        val openChatId = intent.getStringExtra("extra_open_chat_id")
        val incomingCallId = intent.getStringExtra("extra_incoming_call_id")
        // A blank id is ignored and its extra left in place.
        if (!openChatId.isNullOrBlank()) {
            pendingChatId = openChatId
            intent.removeExtra("extra_open_chat_id")
        }
        if (!incomingCallId.isNullOrBlank()) {
            pendingIncomingCallId = incomingCallId
            intent.removeExtra("extra_incoming_call_id")
        }
    }

    companion object {
        private const val KEY_INCOMING_SHARE_ID = "incoming_share_id"
        private const val KEY_SHARE_CONSUMED = "share_consumed"

        /** The activity lifecycle's start and stop, handed to the view model as app foreground changes. */
        @JvmStatic
        fun registerLifecycleObserver(
            lifecycleOwner: LifecycleOwner,
            appViewModel: BloomViewModel,
            scope: DisposableEffectScope,
        ): DisposableEffectResult {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> appViewModel.onAppForegroundChanged(true)
                    Lifecycle.Event.ON_STOP -> appViewModel.onAppForegroundChanged(false)
                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Unregistering on dispose avoids a second observer and duplicate foreground
            // callbacks when the owner changes.
            return scope.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }
}
