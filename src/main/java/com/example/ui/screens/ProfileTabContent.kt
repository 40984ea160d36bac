package com.example.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * The profile tab as Kotlin callers write it (MainActivity.2.kt): the composer-level
 * ProfileAndSettingsScreensKt.ProfileTabContent, called with this composable's composer.
 */
@Composable
fun ProfileTabContent(
    displayName: String,
    handle: String,
    avatarId: String,
    subtitle: String,
    statusText: String,
    isOnline: Boolean,
    onStatusClick: () -> Unit,
    onSaveProfile: (String, String, String) -> Unit,
    onAvatarPicked: (Uri) -> Unit,
    onOpenSettings: () -> Unit,
    onOpenSecurityCenter: () -> Unit,
    onOpenServerSetup: () -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit,
) {
    ProfileAndSettingsScreensKt.ProfileTabContent(
        displayName, handle, avatarId, subtitle, statusText, isOnline, onStatusClick, onSaveProfile, onAvatarPicked,
        onOpenSettings, onOpenSecurityCenter, onOpenServerSetup, onLogout, onDeleteAccount, currentComposer, 0, 0, 0,
    )
}

/** The full settings screen's Scaffold content: a column inside the Scaffold's padding that holds the settings list. */
@Composable
fun FullSettingsScaffoldContent(padding: PaddingValues, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(padding)) { content() }
}
