/*
 * Checks BloomCallEngine's pure helpers with fixed inputs: SDP rewriting, ICE candidate decoding,
 * the video profile choice and the floating preview's bounds. Only the adaptive step needs an
 * engine instance, since it keeps a streak between reports.
 */
package com.example.calls

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the call jobs rest on: SDP rewriting, ICE candidate JSON, video quality steps, PiP bounds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallRulesTest {
    @Test
    fun sdpPutsH264AndItsRtxFirstAndCapsBitrates() {
        val sdp = listOf(
            "v=0", "m=audio 9 UDP/TLS/RTP/SAVPF 111", "a=rtpmap:111 opus/48000/2", "a=fmtp:111 minptime=10",
            "m=video 9 UDP/TLS/RTP/SAVPF 96 97 102 103", "a=rtpmap:96 VP8/90000", "a=rtpmap:97 rtx/90000",
            "a=fmtp:97 apt=96", "a=rtpmap:102 H264/90000", "a=rtpmap:103 rtx/90000", "a=fmtp:103 apt=102",
            "a=fmtp:102 packetization-mode=1",
        ).joinToString("\r\n")
        // The three numbers come back as the H.264 fmtp's max, min and start bitrate. Payload 102
        // and its rtx 103 (apt=102) move ahead of VP8's 96 and 97, which keep their order, and
        // Opus gets FEC, DTX and a 40000 average bitrate appended.
        val lines = BloomCallEngine.preferH264AndOptimizeOpusInSdp(sdp, 1500, 350, 800).split("\r\n")
        assertEquals("m=video 9 UDP/TLS/RTP/SAVPF 102 103 96 97", lines[4])
        assertEquals("a=fmtp:102 packetization-mode=1;x-google-max-bitrate=1500;x-google-min-bitrate=350;x-google-start-bitrate=800", lines[11])
        assertEquals("a=fmtp:111 minptime=10;useinbandfec=1;usedtx=1;maxaveragebitrate=40000", lines[3])
        // Without H.264 the codec order stays; a blank SDP stays blank.
        val vp8Only = "m=video 9 UDP/TLS/RTP/SAVPF 96\na=rtpmap:96 VP8/90000"
        // This input is LF-separated and has no H.264, and it comes back unchanged with the
        // default bitrates.
        assertEquals(vp8Only, BloomCallEngine.preferH264AndOptimizeOpusInSdp(vp8Only))
        assertEquals("", BloomCallEngine.preferH264AndOptimizeOpusInSdp(""))
    }

    @Test
    fun iceCandidatesRoundTripAndRawLinesAreAccepted() {
        val raw = "candidate:1 1 udp 2122260223 192.168.1.5 50000 typ host"
        val decoded = BloomCallEngine.decodeIceCandidateJson("""{"sdpMid":"","sdpMLineIndex":1,"sdp":"$raw"}""")!!
        assertEquals("0", decoded.sdpMid)
        assertEquals(1, decoded.sdpMLineIndex)
        val again = BloomCallEngine.decodeIceCandidateJson(BloomCallEngine.encodeIceCandidateJson(decoded))!!
        assertEquals(raw, again.sdp)
        // A raw SDP attribute line is accepted with its a= prefix dropped; text that isn't a
        // candidate, or a blank sdp, gives null.
        assertEquals(raw, BloomCallEngine.decodeIceCandidateJson("a=$raw")!!.sdp)
        assertNull(BloomCallEngine.decodeIceCandidateJson("typ host"))
        assertNull(BloomCallEngine.decodeIceCandidateJson("""{"sdp":" "}"""))
        assertTrue(BloomCallEngine.isPrivateLanIpv4("172.20.0.1"))
        assertTrue(!BloomCallEngine.isPrivateLanIpv4("172.32.0.1"))
    }

    @Test
    fun videoQualityFollowsTheLinkWithStreaks() {
        val good = CallMediaStats(rttMs = 60, packetLossPercent = 0.5f, jitterMs = 10)
        val lossy = CallMediaStats(rttMs = 100, packetLossPercent = 6f, jitterMs = 10)
        val bad = CallMediaStats(rttMs = 400, packetLossPercent = 1f, jitterMs = 10)
        // From HD_P2P, a good link goes to HD_720P, 6% loss goes to BALANCED and 400 ms RTT goes
        // to SAVER; thermal throttling holds even a good link at BALANCED.
        assertEquals(VideoQualityProfile.HD_720P, BloomCallEngine.computeTargetVideoProfile(good, VideoQualityProfile.HD_P2P))
        assertEquals(VideoQualityProfile.BALANCED, BloomCallEngine.computeTargetVideoProfile(lossy, VideoQualityProfile.HD_P2P))
        assertEquals(VideoQualityProfile.SAVER, BloomCallEngine.computeTargetVideoProfile(bad, VideoQualityProfile.HD_P2P))
        assertEquals(VideoQualityProfile.BALANCED, BloomCallEngine.computeTargetVideoProfile(good.copy(isThermalThrottling = true), VideoQualityProfile.HD_720P))

        // A fresh engine starts at HD_P2P. The first lossy report only counts toward a streak, and
        // the second drops to BALANCED. On the way up, only the third good report in a row lifts
        // it to HD_720P.
        val engine = BloomCallEngine(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        // A mild downgrade needs two reports in a row; an upgrade needs three.
        assertEquals(VideoQualityProfile.HD_P2P, engine.stepAdaptiveVideoProfile(lossy))
        assertEquals(VideoQualityProfile.BALANCED, engine.stepAdaptiveVideoProfile(lossy))
        assertEquals(VideoQualityProfile.BALANCED, engine.stepAdaptiveVideoProfile(good))
        assertEquals(VideoQualityProfile.BALANCED, engine.stepAdaptiveVideoProfile(good))
        assertEquals(VideoQualityProfile.HD_720P, engine.stepAdaptiveVideoProfile(good))
        // A badly degraded link drops at once.
        assertEquals(VideoQualityProfile.SAVER, engine.stepAdaptiveVideoProfile(bad))
    }

    @Test
    fun floatingPreviewStaysInsideTheFrame() {
        // A 280-wide preview in a 300-wide frame leaves no sideways room, so both x limits are 16;
        // y runs from 40 to 480.
        val bounds = BloomCallEngine.computeFloatingPipBounds(300f, 800f, 280f, 200f, 16f, 40f, 120f)
        assertEquals(FloatingPipBounds(16f, 16f, 40f, 480f), bounds)
        assertEquals(16f to 40f, bounds.fromNormalized(-1f, 0f))
        assertEquals(16f to 480f, bounds.alignNearEdges(16f, 470f, 12f))
        // y 260 sits halfway between 40 and 480, since (260 − 40) / 440 = 0.5; with a zero-width x
        // range the expected value is 1.
        assertEquals(1f to 0.5f, bounds.toNormalized(16f, 260f))
    }
}
