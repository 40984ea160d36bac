package com.example.calls

import com.example.network.BloomServerClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livekit.org.webrtc.PeerConnection
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class BloomCallEngine(
    private val context: AppContext
) {
    /**
     * SupervisorJob keeps one failing launched job from cancelling the others in this scope.
     */
    private val engineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val hardwareManager = BloomCallHardwareManager(context) { isProximityNear ->
    }
    @Volatile
    private var lastReconnectDurationMs: Int = 0
    @Volatile
    private var reconnectStartedAtMs: Long = 0L

    private val _callState = MutableStateFlow(ActiveCallUiState())

    internal var currentMyPhone: String? = null

    private var lastDismissedCallId: String? = null

    @Volatile
    private var forceTurnRelayPref = false

    private val isPerformingIceRestart = AtomicBoolean(false)

    private fun handleIceConnectionChange(callId: String, state: PeerConnection.IceConnectionState?) {
        val s = _callState.value
        if (s.callId != callId || s.phase == CallConnectionPhase.IDLE) return
        when (state) {
            PeerConnection.IceConnectionState.CONNECTED,
            PeerConnection.IceConnectionState.COMPLETED -> {
                if (reconnectStartedAtMs > 0) {
                    val elapsed = (System.currentTimeMillis() - reconnectStartedAtMs).toInt()
                    // Clamped to at least 1 ms so a reconnect that completes within the same
                    // millisecond is still recorded as nonzero. For example, a start at 5000 and a
                    // connect at 5000 give 0, which is stored as 1.
                    lastReconnectDurationMs = if (elapsed >= 1) elapsed else 1
                    reconnectStartedAtMs = 0L
                }
                // Cleared on every successful connection so that a later failure can start a new
                // ICE restart.
                isPerformingIceRestart.set(false)
                // The call is re-checked inside update because the snapshot read above may be
                // stale by the time the update applies.
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current
                        .copy(
                            phase = CallConnectionPhase.CONNECTED,
                            stats = current.stats.copy(reconnectDurationMs = lastReconnectDurationMs)
                        )
                }
            }
            PeerConnection.IceConnectionState.CHECKING -> {
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current.copy(statusText = "Проверка кандидатов WebRTC ICE (STUN / TURN)...")
                }
            }
            PeerConnection.IceConnectionState.FAILED -> {
                // Only the first FAILED or DISCONNECTED sets the start time, so repeated drops
                // measure from the original loss rather than the latest one.
                if (reconnectStartedAtMs == 0L) {
                    reconnectStartedAtMs = System.currentTimeMillis()
                }
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current.copy(
                        phase = CallConnectionPhase.RECONNECTING,
                        statusText = "Перезапуск маршрута WebRTC (ICE Restart)..."
                    )
                }
                // FAILED does not recover on its own, so the restart is launched without the grace
                // delay used for DISCONNECTED.
                engineScope.launch {
                    triggerIceRestartIfNeeded(callId, "ice_failed")
                }
            }
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                if (reconnectStartedAtMs == 0L) {
                    reconnectStartedAtMs = System.currentTimeMillis()
                }
                _callState.update { current ->
                    if (current.callId != callId) return@update current
                    current.copy(
                        phase = CallConnectionPhase.RECONNECTING,
                        statusText = "Восстановление WebRTC соединения (ICE Restart)..."
                    )
                }
                engineScope.launch {
                    // DISCONNECTED can recover on its own, so the restart waits 1200 ms. It then
                    // fires only if the same call is still RECONNECTING.
                    kotlinx.coroutines.delay(1200)
                    val currentSnapshot = _callState.value
                    if (currentSnapshot.callId == callId && currentSnapshot.phase == CallConnectionPhase.RECONNECTING) {
                        triggerIceRestartIfNeeded(callId, "ice_disconnected")
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleIncomingSignalingWsEvent(callId: String, incoming: JSONObject) {
        val incomingCallId = incoming.optString("callId")
        // Events without a callId are accepted. Only a non-blank callId that differs from this
        // call's is dropped.
        if (incomingCallId.isNotBlank() && incomingCallId != callId) return

        val senderPhoneRaw = incoming.optString("phone")
        val senderPhone = BloomServerClient.normalizeKzRuPhone(senderPhoneRaw)
        // Drops echoes of this device's own messages. A blank sender is never treated as self.
        if (senderPhone.isNotBlank() && senderPhone == BloomServerClient.normalizeKzRuPhone(currentMyPhone)) {
            return
        }

        when (incoming.optString("type")) {
            "CALL_ANSWER" -> {
                val remoteSdp = incoming.optString("sdpAnswer")
                if (remoteSdp.isNotBlank()) {
                    engineScope.launch {
                        applyRemoteAnswerIfNeeded(callId, remoteSdp, emptyList())
                    }
                }
            }
            "ICE_CANDIDATE" -> {
                val candidate = incoming.optString("iceCandidate")
                if (candidate.isNotBlank()) {
                    enqueueOrAddRemoteIceCandidate(candidate)
                }
            }
            "PARTICIPANT_FLAGS" -> {
                val hasMuted = incoming.has("isMuted")
                val hasVideo = incoming.has("isVideoEnabled")
                // This returns from the whole handler, not just this branch.
                if (!hasMuted && !hasVideo) return@handleIncomingSignalingWsEvent
                _callState.update { current ->
                    if (current.callId != callId || current.phase == CallConnectionPhase.IDLE) {
                        return@update current
                    }
                    // optBoolean keeps the current value when the field is present but not a
                    // boolean.
                    current.copy(
                        remoteMuted = if (hasMuted) incoming.optBoolean("isMuted", current.remoteMuted) else current.remoteMuted,
                        remoteVideoEnabled = if (hasVideo) incoming.optBoolean("isVideoEnabled", current.remoteVideoEnabled) else current.remoteVideoEnabled
                    )
                }
            }
            "CALL_STATE" -> {
                val incomingCallJson = incoming.optJSONObject("call")
                // A full call object takes precedence, and any status or flag fields alongside it
                // are ignored.
                if (incomingCallJson != null) {
                    val remoteCallNode = BloomServerClient.parseRemoteCallState(incomingCallJson)
                    engineScope.launch {
                        // The state is read when the coroutine runs on Main, not when the event
                        // arrived.
                        val snapshot = _callState.value
                        applyRemoteCallState(callId, remoteCallNode, snapshot)
                    }
                    return@handleIncomingSignalingWsEvent
                }
                val rawStatus = incoming.optString("status")
                // These statuses are terminal and tear the call down. Any other status falls
                // through to the flag handling.
                if (rawStatus == "MISSED" || rawStatus == "ENDED" || rawStatus == "DECLINED") {
                    handleRemoteHangup(callId)
                    return@handleIncomingSignalingWsEvent
                }
                val hasMuted = incoming.has("isMuted")
                val hasVideo = incoming.has("isVideoEnabled")
                if (!hasMuted && !hasVideo) return@handleIncomingSignalingWsEvent
                _callState.update { current ->
                    if (current.callId != callId || current.phase == CallConnectionPhase.IDLE) {
                        return@update current
                    }
                    current.copy(
                        remoteMuted = if (hasMuted) incoming.optBoolean("isMuted", current.remoteMuted) else current.remoteMuted,
                        remoteVideoEnabled = if (hasVideo) incoming.optBoolean("isVideoEnabled", current.remoteVideoEnabled) else current.remoteVideoEnabled
                    )
                }
            }
            "CALL_ENDED" -> {
                handleRemoteHangup(callId)
            }
            "ICE_RESTART_OFFER" -> {
                val incomingSdpOffer = incoming.optString("sdpOffer")
                if (incomingSdpOffer.isNotBlank()) {
                    engineScope.launch {
                        handleRemoteIceRestartOffer(callId, incomingSdpOffer)
                    }
                }
            }
        }
    }

    private fun handleRemoteHangup(callId: String) {
        // The dismissed id is recorded before teardown.
        lastDismissedCallId = callId
        stopMediaAndJobs()
        hardwareManager.stopCallHardwareSession()
        // Reset to an idle state but keep the user's TURN relay preference.
        _callState.value = ActiveCallUiState(forceTurnRelay = forceTurnRelayPref)
    }

}
