package com.example.calls

import com.example.network.BloomServerClient
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.MediaStreamTrack
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.RtpCapabilities
import livekit.org.webrtc.SessionDescription
import org.json.JSONObject

// Part of BloomCallEngine: the remote ICE-restart offer handling, the hardware audio route update,
// local ICE candidate relaying and H.264 codec prioritisation on video transceivers.
// Members used here but declared elsewhere in the class:
//   companion object Companion (encodeIceCandidateJson, preferH264AndOptimizeOpusInSdp)
//   private suspend fun createSessionDescriptionSuspend(connection: PeerConnection, z: Boolean, z1: Boolean, z2: Boolean): SessionDescription?
//   private fun flushPendingRemoteIceCandidates(connection: PeerConnection)
//   private fun sendSignalingWsEvent(obj: JSONObject)
//   private suspend fun setLocalDescriptionSuspend(connection: PeerConnection, description: SessionDescription)
//   private suspend fun setRemoteDescriptionSuspend(connection: PeerConnection, description: SessionDescription): Boolean
class BloomCallEngine {

    // ─── Observables ──────────────────────────────────────────────────────────

    private val _callState = MutableStateFlow(ActiveCallUiState())

    // ─── Internals ────────────────────────────────────────────────────────────

    @Volatile
    private var peerConnection: PeerConnection? = null

    private var peerConnectionFactory: PeerConnectionFactory? = null

    private val engineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var currentRestBaseUrl: String? = null
    private var currentMyPhone: String? = null

    // ─── Mutable tracking ────────────────────────────────────────────────────

    private val isRemoteDescriptionSet = AtomicBoolean(false)
    private val localGatheredIceJsonList = CopyOnWriteArrayList<String>()
    private var lastAppliedRemoteSdp: String? = null

    private suspend fun handleRemoteIceRestartOffer(callId: String, remoteOfferSdp: String) {
        // A blank offer or one identical to the last applied SDP is ignored, so repeated delivery
        // of the same offer does not renegotiate twice.
        if (remoteOfferSdp.isBlank() || remoteOfferSdp == lastAppliedRemoteSdp) return
        lastAppliedRemoteSdp = remoteOfferSdp
        val connection = peerConnection ?: return
        val bestSdp = preferH264AndOptimizeOpusInSdp(remoteOfferSdp)
        val remoteDesc = SessionDescription(SessionDescription.Type.OFFER, bestSdp)

        // If the remote offer is rejected, no answer is created and the remote-description flag
        // stays as it was.
        if (!setRemoteDescriptionSuspend(connection, remoteDesc)) return
        isRemoteDescriptionSet.set(true)
        // Queued remote candidates can only be added once a remote description exists, so they are
        // flushed right after it is set.
        flushPendingRemoteIceCandidates(connection)

        val answer = createSessionDescriptionSuspend(
            connection,
            false,
            _callState.value.isLocalVideoEnabled,
            false
        ) ?: return
        // The rewritten SDP is used for the local description, the server update and the socket
        // event, so all three carry identical text.
        val bestAnswerSdp = preferH264AndOptimizeOpusInSdp(answer.description)
        val bestAnswer = SessionDescription(SessionDescription.Type.ANSWER, bestAnswerSdp)
        setLocalDescriptionSuspend(connection, bestAnswer)

        BloomServerClient.updateCallState(
            bloomUrl = currentRestBaseUrl,
            callId = callId,
            phone = currentMyPhone,
            sdpAnswer = bestAnswerSdp
        )

        val response = JSONObject().apply {
            put("type", "CALL_ANSWER")
            put("callId", callId)
            put("phone", currentMyPhone)
            put("sdpAnswer", bestAnswerSdp)
        }
        sendSignalingWsEvent(response)
    }

    private fun handleHardwareRoute(
        route: CallAudioRoute,
        availableRoutes: List<CallAudioRoute>,
        isHardwareReady: Boolean
    ) {
        // Route changes that arrive while the phase is IDLE leave the state untouched, so hardware
        // callbacks outside a call do not alter it.
        _callState.update { st ->
            if (st.phase != CallConnectionPhase.IDLE) {
                st.copy(
                    isSpeakerphoneOn = route == CallAudioRoute.SPEAKERPHONE,
                    currentAudioRoute = route,
                    availableAudioRoutes = availableRoutes,
                    isHardwareRouteReady = isHardwareReady
                )
            } else {
                st
            }
        }
    }

    private fun onLocalIceCandidateGathered(callId: String, candidate: IceCandidate) {
        val jsonStr = encodeIceCandidateJson(candidate)
        // Each encoded candidate is kept once in the list, but every gathered candidate is still
        // relayed.
        if (!localGatheredIceJsonList.contains(jsonStr)) localGatheredIceJsonList.add(jsonStr)

        // Relay the candidate over the signaling socket
        sendSignalingWsEvent(JSONObject().apply {
            put("type", "ICE_CANDIDATE")
            put("callId", callId)
            put("phone", currentMyPhone)
            put("iceCandidate", jsonStr)
        })

        // Also store the candidate on the server
        engineScope.launch {
            BloomServerClient.updateCallState(
                bloomUrl = currentRestBaseUrl,
                callId = callId,
                phone = currentMyPhone,
                iceCandidateJson = jsonStr
            )
        }
    }






    // ─── Advanced Codec & Connection Helpers ─────────────────────────────────

    /**
     * Reorders video transceiver codec preferences to put H264 first, followed by
     * retransmission/FEC codecs and then all remaining codecs.
     */
    private fun prioritizeH264OnVideoTransceivers(connection: PeerConnection) {
        try {
            val factory = peerConnectionFactory ?: return
            val senderCaps = factory.getRtpSenderCapabilities(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)
            val receiverCaps = factory.getRtpReceiverCapabilities(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)
            
            val senderCodecs = senderCaps?.codecs ?: emptyList()
            val receiverCodecs = receiverCaps?.codecs ?: emptyList()
            
            var allCodecs = senderCodecs + receiverCodecs
            // Sender and receiver lists overlap. Including the parameters in the key keeps H.264
            // entries that differ only by profile parameters.
            allCodecs = allCodecs.distinctBy { "${it.mimeType}_${it.clockRate}_${it.parameters}" }
            if (allCodecs.isEmpty()) return
            
            fun getPriority(codec: RtpCapabilities.CodecCapability): Int = when {
                codec.mimeType.equals("video/H264", ignoreCase = true) -> 1
                codec.mimeType.equals("video/rtx", ignoreCase = true) ||
                codec.mimeType.equals("video/red", ignoreCase = true) ||
                codec.mimeType.equals("video/ulpfec", ignoreCase = true) ||
                codec.mimeType.equals("video/flexfec-03", ignoreCase = true) -> 3
                else -> 2
            }
            
            val h264 = allCodecs.filter { getPriority(it) == 1 }
            // When no H.264 codec is available, the existing codec preferences are left unchanged.
            if (h264.isEmpty()) return
            
            val rtx = allCodecs.filter { getPriority(it) == 3 }
            val others = allCodecs.filter { getPriority(it) == 2 }
            
            // filter keeps the original order within each group. For example, with [VP8, rtx,
            // H264], the result is [H264, rtx, VP8].
            val ordered = h264 + rtx + others
            
            // Only video transceivers receive this list, since it holds video codecs only.
            connection.transceivers.forEach { transceiver ->
                if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                    transceiver.setCodecPreferences(ordered)
                }
            }
        } catch (_: Throwable) {
            // Codec preferences are best-effort; failures are ignored.
        }
    }

}
