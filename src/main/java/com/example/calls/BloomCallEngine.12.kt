package com.example.calls

import livekit.org.webrtc.DefaultVideoDecoderFactory
import livekit.org.webrtc.DefaultVideoEncoderFactory
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.PlatformSoftwareVideoDecoderFactory
import livekit.org.webrtc.SoftwareVideoDecoderFactory
import livekit.org.webrtc.SoftwareVideoEncoderFactory
import livekit.org.webrtc.VideoCodecInfo
import livekit.org.webrtc.VideoDecoder
import livekit.org.webrtc.VideoDecoderFactory
import livekit.org.webrtc.VideoEncoder
import livekit.org.webrtc.VideoEncoderFactory

// The two composite factories that prefer H.264 for video decoding and encoding,
// with fallbacks to platform and software codecs.
class BloomCallEngine {

    class CompositeH264PreferredVideoDecoderFactory(context: EglBase.Context) : VideoDecoderFactory {
        private val hardwareFactory = DefaultVideoDecoderFactory(context)
        /**
         * If construction throws, this stays null and every platform-software step is skipped,
         * leaving the plain software factory as the last resort.
         */
        private val platformSoftwareFactory =
            runCatching { PlatformSoftwareVideoDecoderFactory(context) }.getOrNull()
        private val softwareFactory = SoftwareVideoDecoderFactory()

        /**
         * Tries the exact request on hardware first; for H.264 it then retries hardware with a
         * fixed baseline profile, then platform software with the exact and baseline info, and
         * finally the plain software factory, which may still return null.
         */
        override fun createDecoder(info: VideoCodecInfo): VideoDecoder? {
            hardwareFactory.createDecoder(info)?.let { return it }
            if (info.name.startsWith("H264")) {
                // Used as a retry when a factory declines the H.264 params exactly as requested.
                val baselineInfo = VideoCodecInfo(
                    "H264",
                    mapOf(
                        "level-asymmetry-allowed" to "1",
                        "packetization-mode" to "1",
                        "profile-level-id" to "42e01f",
                    ),
                    emptyList()
                )

                hardwareFactory.createDecoder(baselineInfo)?.let { return it }

                platformSoftwareFactory?.createDecoder(info)?.let { return it }
                platformSoftwareFactory?.createDecoder(baselineInfo)?.let { return it }
            }
            platformSoftwareFactory?.createDecoder(info)?.let { return it }
            return softwareFactory.createDecoder(info)
        }

        override fun getSupportedCodecs(): Array<VideoCodecInfo> {
            val deduped = linkedMapOf<String, VideoCodecInfo>()
            // The sort is stable, so within each group insertion order holds and the three fixed
            // H.264 entries stay ahead of the factory-reported ones.
            val combined = buildList {
                val baseParams = mapOf(
                    "level-asymmetry-allowed" to "1",
                    "packetization-mode" to "1"
                )
                val customh264 = emptyList<String>()
                add(
                    VideoCodecInfo(
                        "H264",
                        baseParams + mapOf("profile-level-id" to "42e01f"),
                        customh264
                    )
                )
                add(
                    VideoCodecInfo(
                        "H264",
                        baseParams + mapOf("profile-level-id" to "42001f"),
                        customh264
                    )
                )
                add(
                    VideoCodecInfo(
                        "H264",
                        baseParams + mapOf("profile-level-id" to "640c1f"),
                        customh264
                    )
                )
                addAll(hardwareFactory.supportedCodecs)
                platformSoftwareFactory?.supportedCodecs?.let { addAll(it) }
                addAll(softwareFactory.supportedCodecs)
            }.sortedBy { if (it.name.equals("H264", ignoreCase = true)) 0 else 1 } // H.264 entries first
            // Keys join the upper-cased name with profile-level-id, or with the whole params map
            // when that key is absent, e.g. "H264_42e01f" or "VP8_{}". putIfAbsent keeps the first
            // entry per key, so the fixed H.264 entries hide any factory entry with the same
            // profile.
            combined.forEach { info ->
                val profile = info.params["profile-level-id"] ?: info.params.toString()
                deduped.putIfAbsent("${info.name.uppercase()}_$profile", info)
            }
            return deduped.values.toTypedArray()
        }
    }

    class CompositeH264PreferredVideoEncoderFactory(
        private val eglContext: EglBase.Context
    ) : VideoEncoderFactory {
        /**
         * In the WebRTC default factory the two flags enable the Intel VP8 encoder and H.264 High
         * profile.
         */
        private val hardwareFactory = DefaultVideoEncoderFactory(eglContext, true, true)
        private val softwareFactory = SoftwareVideoEncoderFactory()

        override fun createEncoder(info: VideoCodecInfo): VideoEncoder? {
            hardwareFactory.createEncoder(info)?.let { return it }
            if (info.name.startsWith("H264")) {
                val baselineInfo = VideoCodecInfo(
                    "H264",
                    mapOf(
                        "level-asymmetry-allowed" to "1",
                        "packetization-mode" to "1",
                        "profile-level-id" to "42e01f"
                    ),
                    emptyList()
                )

                hardwareFactory.createEncoder(baselineInfo)?.let { return it }
                // Reached only for H.264 after both hardware attempts return null; it gets the
                // original info, not the baseline one.
                createCustomMediaCodecH264Encoder(info, eglContext)?.let { return it }
            }
            return softwareFactory.createEncoder(info)
        }

        override fun getSupportedCodecs(): Array<VideoCodecInfo> {
            val deduped = linkedMapOf<String, VideoCodecInfo>()
            val combined = buildList {
                // The fixed H.264 entries are listed only when findBestAvcEncoderInfo() returns
                // non-null; otherwise only the wrapped factories' codecs appear.
                if (findBestAvcEncoderInfo() != null) {
                    addAll(listOf(
                        VideoCodecInfo(
                            "H264",
                            mapOf(
                                "level-asymmetry-allowed" to "1",
                                "packetization-mode" to "1",
                                "profile-level-id" to "42e01f"
                            ),
                            emptyList()
                        ),
                        VideoCodecInfo(
                            "H264",
                            mapOf(
                                "level-asymmetry-allowed" to "1",
                                "packetization-mode" to "1",
                                "profile-level-id" to "42001f"
                            ),
                            emptyList()
                        ),
                        VideoCodecInfo(
                            "H264",
                            mapOf(
                                "level-asymmetry-allowed" to "1",
                                "packetization-mode" to "1",
                                "profile-level-id" to "640c1f"
                            ),
                            emptyList()
                        )
                    ))
                }
                addAll(hardwareFactory.supportedCodecs)
                addAll(softwareFactory.supportedCodecs)
            }.sortedBy { if (it.name.equals("H264", ignoreCase = true)) 0 else 1 } // H.264 entries first
            // Same keying and first-wins deduplication as the decoder list.
            combined.forEach { info ->
                val profile = info.params["profile-level-id"] ?: info.params.toString()
                deduped.putIfAbsent("${info.name.uppercase()}_$profile", info)
            }
            return deduped.values.toTypedArray()
        }
    }

}
