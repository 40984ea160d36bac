package com.example.calls

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.update
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.EglBase14
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.VideoCodecInfo
import livekit.org.webrtc.VideoEncoder
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import org.json.JSONObject

/** Moteur d'appel LiveKit (LK). */
class BloomCallEngine(
    private val context: Context,
    private val blePeerMacProvider: (String) -> String?
) {
    fun unbindVideoSink(track: VideoTrack?, sink: VideoSink) {
        synchronized(uiSinkLock) {
            // Sinks are matched by identity. A recorded binding wins over the passed track, and
            // the passed track is used only when none was recorded.
            val boundTrack = activeUiSinkBindings.remove(sink) ?: track
            boundTrack?.let {
                // Any exception from `removeSink` is swallowed, so unbinding never throws.
                runCatching { it.removeSink(sink) }
            }
        }
    }

    fun updateFloatingWindowPosition(x: Float, y: Float) {
        val cx = x.coerceIn(0f, 1f)
        val cy = y.coerceIn(0f, 1f)
        // In IDLE the state is left unchanged, and the clamped position is dropped.
        _callState.update { s ->
            if (s.phase == CallConnectionPhase.IDLE) s
            else s.copy(pipFloatX = cx, pipFloatY = cy, hasCustomPipPosition = true)
        }
    }

    companion object {
        internal data class FloatingPipBounds(
            val minX: Float,
            val maxX: Float,
            val minY: Float,
            val maxY: Float
        )

        internal fun computeFloatingPipBounds(
            frameWidth: Float,
            frameHeight: Float,
            previewWidth: Float,
            previewHeight: Float,
            edgeMargin: Float,
            safeTopInset: Float,
            bottomControlsInset: Float
        ): FloatingPipBounds {
            val minX = edgeMargin.coerceAtLeast(0f)
            /**
             * Clamping max to at least min keeps the range non-empty when the preview is wider
             * than the frame. For example, frame 300, preview 280 and margin 16 give 300-280-16=4,
             * so maxX becomes 16.
             */
            val maxX = (frameWidth - previewWidth - edgeMargin).coerceAtLeast(minX)
            val minY = maxOf(edgeMargin, safeTopInset).coerceAtLeast(0f)
            val maxY = (frameHeight - bottomControlsInset - previewHeight).coerceAtLeast(minY)
            return FloatingPipBounds(minX = minX, maxX = maxX, minY = minY, maxY = maxY)
        }

        private val HARDWARE_AVC_CODEC_PREFIXES = listOf(
            "omx.qcom.",
            "omx.mtk.",
            "omx.exynos.",
            "omx.sec.",
            "omx.s.",
            "omx.hisi.",
            "omx.rk.",
            "omx.bcm.",
            "omx.intel."
        )

        internal fun computeTargetVideoProfile(
            stats: CallMediaStats,
            current: VideoQualityProfile
        ): VideoQualityProfile {
            // Order matters: thermal throttling wins first, then the SAVER limits, then the
            // BALANCED limits. For example, 6% loss with 100 ms RTT gives BALANCED.
            if (stats.isThermalThrottling) {
                return VideoQualityProfile.BALANCED
            }
            if (stats.packetLossPercent > 12f || stats.rttMs > 350 || stats.jitterMs > 95 ||
                (stats.availableOutgoingBitrateKbps in 1..280)
            ) {
                return VideoQualityProfile.SAVER
            }
            if (stats.packetLossPercent > 5f || stats.rttMs > 180 || stats.jitterMs > 50 ||
                stats.qualityLimitationReason == "cpu" || (stats.availableOutgoingBitrateKbps in 281..620)
            ) {
                return VideoQualityProfile.BALANCED
            }
            // Either boost condition returns HD_720P; only when neither holds does the result
            // become HD_P2P. An outgoing bitrate of 0 counts as "no estimate" and does not block a
            // boost.
            val wantsBoostFromBalanced = current == VideoQualityProfile.HD_720P &&
                stats.rttMs <= 165 && stats.packetLossPercent < 4f && stats.jitterMs < 45 &&
                (stats.availableOutgoingBitrateKbps == 0 || stats.availableOutgoingBitrateKbps >= 750)
            // An RTT of 0 is outside 1..120, so this condition needs a measured round trip.
            val wantsBoostFromHdP2p = stats.rttMs in 1..120 && stats.packetLossPercent < 2f &&
                stats.jitterMs < 30 &&
                (stats.encodeAndEncryptTimeMs == 0f || stats.encodeAndEncryptTimeMs < 25f) &&
                (stats.availableOutgoingBitrateKbps == 0 || stats.availableOutgoingBitrateKbps >= 1200)
            if (wantsBoostFromBalanced || wantsBoostFromHdP2p) {
                return VideoQualityProfile.HD_720P
            }
            return VideoQualityProfile.HD_P2P
        }

        internal fun isSupportedAvcHardwareMediaCodec(name: String, isHardwareAccelerated: Boolean? = null): Boolean {
            val codecName = name.trim().lowercase()
            // These exclusions run before the accelerated flag, so a ".secure", Google or FFmpeg
            // codec is rejected even if it reports hardware acceleration. A null or false flag
            // falls back to the vendor prefix list.
            if (codecName.isBlank() ||
                codecName.endsWith(".secure") ||
                codecName.startsWith("omx.google.") ||
                codecName.startsWith("c2.android.") ||
                codecName.contains("ffmpeg")
            ) {
                return false
            }
            if (isHardwareAccelerated == true) return true
            return HARDWARE_AVC_CODEC_PREFIXES.any { codecName.startsWith(it) }
        }

        internal fun findBestAvcEncoderInfo(): MediaCodecInfo? {
            return runCatching {
                val avcEncoders = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { info ->
                    info.isEncoder && info.supportedTypes.any { it.equals(MediaFormat.MIMETYPE_VIDEO_AVC, ignoreCase = true) }
                }
                avcEncoders.firstOrNull { info ->
                    val isHwAccelerated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        info.isHardwareAccelerated
                    } else null
                    isSupportedAvcHardwareMediaCodec(info.name, isHwAccelerated)
                } ?: avcEncoders.firstOrNull { !it.name.lowercase().endsWith(".secure") }
            }.getOrNull()
        }

        internal fun decodeIceCandidateJson(raw: String): IceCandidate? {
            val text = raw.trim()
            if (text.isBlank()) return null
            return runCatching {
                // In the JSON form, a blank or missing sdpMid becomes "0", and a missing index
                // becomes 0. In the raw form the line must start with "candidate:", with an
                // optional "a=" prefix.
                if (text.startsWith("{")) {
                    val obj = JSONObject(text)
                    val sdp = obj.optString("sdp").trim()
                    if (sdp.isBlank()) null
                    else IceCandidate(
                        obj.optString("sdpMid", "0").ifBlank { "0" },
                        obj.optInt("sdpMLineIndex", 0),
                        sdp
                    )
                } else {
                    val candidateLine = text.removePrefix("a=").takeIf { it.startsWith("candidate:") } ?: return@runCatching null
                    IceCandidate("0", 0, candidateLine)
                }
            }.getOrNull()
        }

        internal fun encodeIceCandidateJson(candidate: IceCandidate): String {
            val obj = JSONObject()
            // Null fields are written as "". On decode a blank sdpMid turns back into "0", and a
            // blank sdp gives null.
            obj.put("sdpMid", candidate.sdpMid ?: "")
            obj.put("sdpMLineIndex", candidate.sdpMLineIndex)
            obj.put("sdp", candidate.sdp ?: "")
            return obj.toString()
        }

        var audioProcessingEnabled = true
        var onIceServersEnriched: ((org.json.JSONObject) -> Unit)? = null

        internal fun createCustomMediaCodecH264Encoder(codecInfo: VideoCodecInfo, sharedContext: EglBase.Context): VideoEncoder? {
            val avcInfo = findBestAvcEncoderInfo() ?: return null
            return runCatching {
                val hwColorFormats = avcInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).colorFormats.toSet()

                // Formats d'entrée par ordre de préférence
                val colorFormat = listOf(
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                    2141391872,
                    2141391876
                ).firstOrNull { it in hwColorFormats } 
                    ?: MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar

                // Instanciation de HardwareVideoEncoder par réflexion
                val wrapperFactoryClass = Class.forName("livekit.org.webrtc.MediaCodecWrapperFactoryImpl")
                val wrapperFactory = wrapperFactoryClass.getDeclaredConstructor().newInstance()
                val videoCodecMimeType = Class.forName("livekit.org.webrtc.VideoCodecMimeType")
                    .enumConstants.first { (it as Enum<*>).name == "H264" }
                val bitrateAdjustmentClass = Class.forName("livekit.org.webrtc.BaseBitrateAdjuster")
                val bitrateAdjusterObj = bitrateAdjustmentClass.getDeclaredConstructor().newInstance()
                val hardwareEncoderClass = Class.forName("livekit.org.webrtc.HardwareVideoEncoder")
                
                // The constructor is picked only by its count of ten parameters, and the arguments
                // below are passed by position, so they must follow that constructor's parameter
                // order. The `return null` here leaves the whole function, because `runCatching`
                // is inline.
                val hardwareEncoderConstructor = hardwareEncoderClass.declaredConstructors.find { it.parameterTypes.size == 10 }
                    ?: return null
                hardwareEncoderConstructor.isAccessible = true
                
                hardwareEncoderConstructor.newInstance(
                    wrapperFactory,
                    avcInfo.name,
                    videoCodecMimeType,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                    colorFormat,
                    codecInfo.params,
                    6 * 600,
                    20000,
                    bitrateAdjusterObj,
                    sharedContext as? EglBase14.Context
                ) as? VideoEncoder
            }.getOrNull()
        }

        internal fun isPrivateLanIpv4(ip: String): Boolean {
            val parts = ip.split(".")
            if (parts.size != 4) return false
            val a = parts[0].toIntOrNull() ?: return false
            val b = parts[1].toIntOrNull() ?: return false
            return when {
                a == 10 -> true
                a == 192 && b == 168 -> true
                a == 172 && b in 16..31 -> true
                a == 169 && b == 254 -> true
                else -> false
            }
        }

        internal fun preferH264AndOptimizeOpusInSdp(
            originalSdp: String,
            maxBitrate: Int = 1800,
            minBitrate: Int = 150,
            startBitrate: Int = 800
        ): String {
            if (originalSdp.isBlank()) return originalSdp
            // The output keeps the input's line ending, while the split below accepts both kinds.
            val lineBreak = if (originalSdp.contains("\r\n")) {
                "\r\n"
            } else {
                "\n"
            }
            val lines = originalSdp.split("\r?\n".toRegex()).toMutableList()
            val h264PayloadTypes = mutableListOf<String>()
            val pt2fmtp = mutableMapOf<String, String>()
            var opusPt: String? = null
            
            val rtpmapRegex = Regex("""^a=rtpmap:(\d+)\s+([A-Za-z0-9\-]+/\d+.*)$""")
            // Only RTX-style "apt=" lines match. The map goes from the RTX payload type to the
            // payload type it repairs.
            val fmtpRegex = Regex("""^a=fmtp:(\d+)\s+apt=(\d+).*$""")
            
            for (line in lines) {
                val trim = line.trim()
                rtpmapRegex.matchEntire(trim)?.let { match ->
                    val pt = match.groupValues[1]
                    val codecInfo = match.groupValues[2]
                    if (codecInfo.startsWith("H264/90000", ignoreCase = true)) {
                        h264PayloadTypes.add(pt)
                    } else if (codecInfo.startsWith("opus/48000", ignoreCase = true)) {
                        // If several Opus rtpmaps exist, the last one wins.
                        opusPt = pt
                    }
                }
                fmtpRegex.matchEntire(line.trim())?.let { match ->
                    pt2fmtp[match.groupValues[1]] = match.groupValues[2]
                }
            }
            
            val preferredPts = mutableListOf<String>()
            h264PayloadTypes.forEach { pt ->
                preferredPts.add(pt)
                // Each H264 type is followed by at most one RTX type, the first found.
                pt2fmtp.entries.find { it.value == pt }?.key?.let { rtxPt ->
                    preferredPts.add(rtxPt)
                }
            }
            
            if (preferredPts.isNotEmpty()) {
                for (i in lines.indices) {
                    val trim = lines[i].trim()
                    if (trim.startsWith("m=video ")) {
                        val parts = trim.split(" ").filter { it.isNotBlank() }
                        if (parts.size > 3) {
                            val mLinePrefix = parts.take(3)
                            val originalCodecs = parts.drop(3)
                            // For example, "m=video 9 UDP/TLS/RTP/SAVPF 96 97 102 103", with H264
                            // 102 and RTX 103, becomes "... 102 103 96 97".
                            val reordered = preferredPts.filter { it in originalCodecs }
                            val others = originalCodecs.filter { it !in reordered }
                            lines[i] = (mLinePrefix + reordered + others).joinToString(" ")
                        }
                    }
                }
            }
            
            // Only the first H264 payload type gets bitrate limits, and never when a max bitrate
            // is already present.
            val targetH264Pt = h264PayloadTypes.firstOrNull()
            for (index in lines.indices) {
                val line = lines[index].trim()
                // The trailing space keeps "a=fmtp:10" from matching "a=fmtp:102". Fmtp lines are
                // only extended, never added, and rewritten lines are stored trimmed.
                if (targetH264Pt != null && line.startsWith("a=fmtp:$targetH264Pt ")) {
                    if (!line.contains("x-google-max-bitrate")) {
                        lines[index] = "$line;x-google-max-bitrate=$maxBitrate;x-google-min-bitrate=$minBitrate;x-google-start-bitrate=$startBitrate"
                    }
                } else if (opusPt != null && line.startsWith("a=fmtp:$opusPt ")) {
                    var optimizedLine = line
                    if (!optimizedLine.contains("useinbandfec=1")) optimizedLine += ";useinbandfec=1"
                    if (!optimizedLine.contains("usedtx=1")) optimizedLine += ";usedtx=1"
                    if (!optimizedLine.contains("maxaveragebitrate=")) optimizedLine += ";maxaveragebitrate=40000"
                    lines[index] = optimizedLine
                }
            }

            return lines.joinToString(lineBreak)
        }

    }
    val codeBySignalKey = ConcurrentHashMap<String, Long>()

    private val _callState = kotlinx.coroutines.flow.MutableStateFlow(ActiveCallUiState())

    val verifiedCodePushDebounceMutex = kotlinx.coroutines.sync.Mutex()
    val fallbackRetryPlanByKey = ConcurrentHashMap<String, List<String>>()
    val fallbackRetryIndexByKey = ConcurrentHashMap<String, Int>()
    /**
     * Keyed by sink instance rather than by equals, and accessed only under `uiSinkLock`.
     */
    private val activeUiSinkBindings = IdentityHashMap<VideoSink, VideoTrack?>()
    private val uiSinkLock = Any()
}
