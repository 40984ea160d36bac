/*
 * Keeps a call's audio output in step with the attached devices. Device changes rebuild the route
 * list and, while a session is active, reapply either the route the user picked or a default
 * chosen by priority. Applying a route sets the AudioManager speaker and Bluetooth SCO flags,
 * publishes the route and rechecks the proximity sensor. startCallHardwareSession must run first
 * for device changes or video switches to move the route, and stopCallHardwareSession returns
 * audio to normal mode.
 */
package com.example.calls

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Audio side of a one-to-one call: which outputs exist (earpiece or wired headset, speaker,
 * Bluetooth), which one plays, and whether the phone is held to the ear. Every change of route,
 * route list or session goes to onStateChanged(route, routes, sessionActive).
 */
class BloomCallHardwareManager(
    context: Context,
    private val onStateChanged: (CallAudioRoute, List<CallAudioRoute>, Boolean) -> Unit = { _, _, _ -> },
) {
    private val appContext = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // This is a nullable cast. With no SensorManager, no proximity listener is ever registered and
    // isNearEar stays false.
    private val sensorManager = appContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    // Starts as the idle call state shows it: speaker on, earpiece and speaker listed.
    private val _activeRoute = MutableStateFlow(CallAudioRoute.SPEAKERPHONE)
    val activeRoute: StateFlow<CallAudioRoute> = _activeRoute.asStateFlow()

    private val _availableRoutes = MutableStateFlow(listOf(CallAudioRoute.EARPIECE, CallAudioRoute.SPEAKERPHONE))
    val availableRoutes: StateFlow<List<CallAudioRoute>> = _availableRoutes.asStateFlow()

    private val _isNearEar = MutableStateFlow(false)
    val isNearEar: StateFlow<Boolean> = _isNearEar.asStateFlow()

    private var sessionActive = false
    // Read by defaultRoute and updateProximity. startCallHardwareSession overwrites it, so a value
    // set between sessions is not kept.
    private var videoMode = false
    // A route the user picked; it holds until that output goes away or the session ends.
    private var userRoute: CallAudioRoute? = null

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = refreshRoutes()
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = refreshRoutes()
    }

    private val proximityListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val range = event.sensor.maximumRange
            // A reading counts as near when it is below the smaller of the sensor's maximum range
            // and 5. With a maximum of 5, a reading of 0 is near and 5 is far; with a maximum of
            // 1, a reading of 1 is already far. An event with no values reads as far.
            _isNearEar.value = event.values.isNotEmpty() && event.values[0] < minOf(range, 5f)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    fun startCallHardwareSession(isVideo: Boolean) {
        sessionActive = true
        videoMode = isVideo
        userRoute = null
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.registerAudioDeviceCallback(deviceCallback, Handler(Looper.getMainLooper()))
        // sessionActive and userRoute are set before this call, so it applies the default route
        // and fires the first onStateChanged.
        refreshRoutes()
    }

    fun stopCallHardwareSession() {
        val wasActive = sessionActive
        sessionActive = false
        userRoute = null
        // The fields are cleared even when no session ran. The early return keeps a second stop
        // from unregistering or reporting again.
        if (!wasActive) return
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
        sensorManager?.unregisterListener(proximityListener)
        _isNearEar.value = false
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
        onStateChanged(_activeRoute.value, _availableRoutes.value, false)
    }

    /** A route that is not available now is ignored. */
    fun selectAudioRoute(route: CallAudioRoute) {
        // For example, BLUETOOTH is ignored while no SCO output is attached. An accepted route
        // becomes userRoute and outranks the default on later device or video changes.
        if (route !in _availableRoutes.value) return
        userRoute = route
        applyRoute(route)
    }

    /** Speaker off goes back to the private output: Bluetooth, a wired headset or the earpiece. */
    fun toggleSpeakerphone() {
        // With BLUETOOTH listed and the speaker active, this selects BLUETOOTH. From any other
        // route it selects the speaker, and either result becomes the user's choice.
        if (_activeRoute.value == CallAudioRoute.SPEAKERPHONE) {
            selectAudioRoute(privateRoute(_availableRoutes.value))
        } else {
            selectAudioRoute(CallAudioRoute.SPEAKERPHONE)
        }
    }

    /** Video calls play on the speaker and audio calls on the earpiece unless the user chose. */
    fun onVideoModeChanged(isVideo: Boolean) {
        videoMode = isVideo
        if (!sessionActive) return
        // This runs even when a user route stays: a picked EARPIECE survives a switch to video,
        // but the proximity listener is dropped.
        updateProximity()
        if (userRoute == null) applyRoute(defaultRoute(_availableRoutes.value))
    }

    private fun refreshRoutes() {
        val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { it.type }
        val wired = outputs.any {
            it == AudioDeviceInfo.TYPE_WIRED_HEADSET || it == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it == AudioDeviceInfo.TYPE_USB_HEADSET
        }
        val bluetooth = outputs.any { it == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
        // A plugged headset takes the earpiece's place.
        val routes = buildList {
            add(if (wired) CallAudioRoute.WIRED_HEADSET else CallAudioRoute.EARPIECE)
            add(CallAudioRoute.SPEAKERPHONE)
            if (bluetooth) add(CallAudioRoute.BLUETOOTH)
        }
        _availableRoutes.value = routes
        if (!sessionActive) return
        // If a picked Bluetooth route loses its device, the routes become EARPIECE and
        // SPEAKERPHONE and userRoute is cleared. The default then gives EARPIECE for an audio call
        // or SPEAKERPHONE for video. Every device change reapplies and reports the route, even
        // when it is unchanged.
        val chosen = userRoute?.takeIf { it in routes }
        if (chosen == null) userRoute = null
        applyRoute(chosen ?: defaultRoute(routes))
    }

    private fun defaultRoute(routes: List<CallAudioRoute>): CallAudioRoute = when {
        CallAudioRoute.BLUETOOTH in routes -> CallAudioRoute.BLUETOOTH
        CallAudioRoute.WIRED_HEADSET in routes -> CallAudioRoute.WIRED_HEADSET
        videoMode -> CallAudioRoute.SPEAKERPHONE
        else -> CallAudioRoute.EARPIECE
    }

    private fun privateRoute(routes: List<CallAudioRoute>): CallAudioRoute = when {
        CallAudioRoute.BLUETOOTH in routes -> CallAudioRoute.BLUETOOTH
        CallAudioRoute.WIRED_HEADSET in routes -> CallAudioRoute.WIRED_HEADSET
        else -> CallAudioRoute.EARPIECE
    }

    private fun applyRoute(route: CallAudioRoute) {
        if (route == CallAudioRoute.BLUETOOTH) {
            audioManager.isSpeakerphoneOn = false
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        } else {
            if (audioManager.isBluetoothScoOn) {
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
            }
            // EARPIECE and WIRED_HEADSET both just turn the speaker off. The two never appear in
            // the list together, because a headset takes the earpiece's place.
            audioManager.isSpeakerphoneOn = route == CallAudioRoute.SPEAKERPHONE
        }
        // The route is stored before updateProximity, which reads _activeRoute to decide whether
        // the sensor is wanted.
        _activeRoute.value = route
        updateProximity()
        onStateChanged(route, _availableRoutes.value, sessionActive)
    }

    // The proximity sensor only matters while an audio call plays on the earpiece.
    private fun updateProximity() {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        val wanted = sessionActive && !videoMode && _activeRoute.value == CallAudioRoute.EARPIECE
        // Unregistering first keeps repeated calls from registering the listener twice. When the
        // sensor isn't wanted, isNearEar is reset so a stale near reading doesn't linger.
        sensorManager?.unregisterListener(proximityListener)
        if (wanted && sensor != null) {
            sensorManager.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            _isNearEar.value = false
        }
    }
}
