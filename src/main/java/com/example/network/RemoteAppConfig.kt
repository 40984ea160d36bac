/*
 * Holds size limits, feature switches, and maintenance and announcement settings as one immutable
 * value.
 */
package com.example.network

/**
 * Every field has a default, so a no-argument instance turns the four feature flags on and leaves
 * maintenance and announcement off.
 */
data class RemoteAppConfig(
    val maxFileSizeMb: Int = 512,
    val maxPhotoSourceMb: Int = 64,
    val voiceTranscriptionEnabled: Boolean = true,
    val videoNotesEnabled: Boolean = true,
    val groupCallsEnabled: Boolean = true,
    val gifsEnabled: Boolean = true,
    val maintenanceMode: Boolean = false,
    val maintenanceMessage: String = "",
    val announcementEnabled: Boolean = false,
    val announcementText: String = "",
    val announcementType: String = "info",
    val updatedAt: Long = 0L
)
