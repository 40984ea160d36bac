/*
 * Pairs a success flag with a config and an update, each defaulting to a newly constructed
 * instance.
 */
package com.example.network

data class RemoteConfigAndUpdateResponse(
    val ok: Boolean,
    val config: RemoteAppConfig = RemoteAppConfig(),
    val update: RemoteOtaRelease = RemoteOtaRelease()
)
