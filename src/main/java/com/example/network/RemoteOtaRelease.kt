/*
 * Describes one remote release, and every field has a default, so a bare instance is disabled,
 * with versionCode 0 and minRequiredVersionCode 1.
 */
package com.example.network

data class RemoteOtaRelease(
    val enabled: Boolean = false,
    val versionCode: Int = 0,
    val versionName: String = "",
    val minRequiredVersionCode: Int = 1,
    val mandatory: Boolean = false,
    val apkUrl: String = "",
    val sha256: String = "",
    val fileSize: Long = 0L,
    val changelog: String = "",
    val publishedAt: Long = 0L
)
