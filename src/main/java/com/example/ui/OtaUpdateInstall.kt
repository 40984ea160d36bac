/*
 * Downloads an OTA APK into the app cache with SHA-256 checking and reports progress through the
 * view model's OTA progress state. It then hands the file to the system package installer through
 * a FileProvider URI. Download and launch failures become status messages instead of exceptions.
 */
package com.example.ui

import android.app.Application
import android.content.Intent
import androidx.core.content.FileProvider
import com.example.network.BloomServerClient
import com.example.network.RemoteOtaRelease
import java.io.File

private fun BloomViewModel.setOtaProgress(progress: Float?) {
    _otaDownloadProgress.value = progress
}

internal suspend fun BloomViewModel.installOtaUpdate(ota: RemoteOtaRelease) {
    val context = getApplication<Application>()
    val otaDir = File(context.cacheDir, "ota_updates").apply { mkdirs() }
    // Strips every character other than letters, digits, dot, underscore and hyphen, so "2.1
    // beta/3" becomes "2.1beta3"; a name with nothing left falls back to the version code.
    val safeVersion = ota.versionName.replace(Regex("[^0-9a-zA-Z._-]"), "")
        .ifBlank { ota.versionCode.toString() }
    val apkFile = File(otaDir, "Bloom-$safeVersion.apk")
    val download = BloomServerClient.downloadOtaApkWithSha256(
        ota.apkUrl,
        ota.sha256,
        apkFile
    ) { setOtaProgress(it) }
    // Progress is reset to null before either outcome is handled.
    setOtaProgress(null)
    if (download.isFailure) {
        showStatus(
            download.exceptionOrNull()?.localizedMessage
                ?: "Ошибка загрузки обновления"
        )
        return
    }
    val installFile = download.getOrThrow()
    try {
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.attachments",
            installFile
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        showStatus(
            "Не удалось запустить установщик: " +
                (e.localizedMessage ?: "ошибка")
        )
    }
}
