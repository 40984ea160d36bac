package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.a
import androidx.compose.foundation.layout.d
import com.example.calls.ActiveCallUiState
import com.example.calls.CallAudioRoute
import com.example.calls.FloatingPipBounds
import com.example.ui.components.PackIcon_w0dp6WY
import com.example.ui.theme.bloomBlue
import com.example.ui.theme.bloomCyan
import com.example.ui.theme.bloomEncryptedEmerald
import com.example.ui.theme.bloomTextMuted
import com.example.ui.theme.bloomTextPrimary
import com.example.ui.theme.bloomTextSecondary
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import unnamed.ad
import unnamed.bi0
import unnamed.c42
import unnamed.cd3
import unnamed.cz2
import unnamed.d11
import unnamed.dd3
import unnamed.dg4
import unnamed.di0
import unnamed.dj0
import unnamed.dx3
import unnamed.e11
import unnamed.eu1
import unnamed.ex3
import unnamed.f32
import unnamed.fz2
import unnamed.g13
import unnamed.hk
import unnamed.i00
import unnamed.i05
import unnamed.je0
import unnamed.jp3
import unnamed.js
import unnamed.ki0
import unnamed.l00
import unnamed.l13
import unnamed.l23
import unnamed.le0
import unnamed.ln1
import unnamed.mn1
import unnamed.mq4
import unnamed.nt2
import unnamed.qn1
import unnamed.qv
import unnamed.r10
import unnamed.r22
import unnamed.r31
import unnamed.rq3
import unnamed.sg
import unnamed.sr3
import unnamed.t94
import unnamed.tb4
import unnamed.td0
import unnamed.te3
import unnamed.u15
import unnamed.ub5
import unnamed.v00
import unnamed.vk1
import unnamed.vl1
import unnamed.xh0
import unnamed.xs0
import unnamed.xt2

object CallScreenKt {

    private fun `ActiveCallScreen$lambda$157`(state: ActiveCallUiState, track: VideoTrack?, track1: VideoTrack?,
            context: EglBase.Context?, ln: ln1, ln2: ln1, ln3: ln1, ln4: ln1, mn: mn1, ln5: ln1, ln6: ln1, ln7: ln1, qn: qn1,
            qn2: qn1, qn3: qn1, mn2: mn1, i: Int, i1: Int, i2: Int, di: di0, i3: Int): i05 {
        // Re-invokes the screen with the same arguments. Bit 0 of the first flags word is forced
        // on before r22.G0.
        ActiveCallScreen(state, track, track1, context, ln, ln2, ln3, ln4, mn, ln5, ln6, ln7, qn, qn2, qn3, mn2, di,
                r22.G0(i or 1), r22.G0(i1), i2)
        return i05.a
    }

    /**
     * The holder must contain a Boolean. The cast throws for any other value, including null.
     */
    private fun `ActiveCallScreen$lambda$16`(l: l23): Boolean {
        return l.value as Boolean
    }

    private fun `ActiveCallScreen$lambda$17`(l: l23, z: Boolean) {
        l.value = z
    }

    private fun `ActiveCallScreen$lambda$19`(l: l23): Boolean {
        return l.value as Boolean
    }

    private fun `ActiveCallScreen$lambda$20`(l: l23, z: Boolean) {
        l.value = z
    }

    private fun `ActiveCallScreen$lambda$22`(l: l23): Boolean {
        return l.value as Boolean
    }

    private fun `ActiveCallScreen$lambda$23`(l: l23, z: Boolean) {
        l.value = z
    }

    // Reports the larger of the locally counted duration and the state's duration.
    private fun `ActiveCallScreen$lambda$29$lambda$28`(mn: mn1, state: ActiveCallUiState, l: l13): i05 {
        mn.invoke(Math.max(`ActiveCallScreen$lambda$13`(l), state.durationSeconds))
        return i05.a
    }

    private fun `ActiveCallScreen$lambda$3$lambda$2`(): i05 {
        return i05.a
    }

    private fun `ActiveCallScreen$lambda$31`(l: l23): Boolean {
        return l.value as Boolean
    }

    private fun `ActiveCallScreen$lambda$32`(l: l23, z: Boolean) {
        l.value = z
    }

    private fun `ActiveCallScreen$lambda$34`(l: l23): Boolean {
        return l.value as Boolean
    }

    private fun `ActiveCallScreen$lambda$35`(l: l23, z: Boolean) {
        l.value = z
    }

    // Permission results; a permission missing from the result keeps its previous value.
    private fun `ActiveCallScreen$lambda$37$lambda$36`(l: l23, l1: l23, map: Map<String, Boolean>): i05 {
        val b1: Boolean? = map["android.permission.CAMERA"]
        `ActiveCallScreen$lambda$32`(l, b1 ?: `ActiveCallScreen$lambda$31`(l))
        val b2: Boolean? = map["android.permission.RECORD_AUDIO"]
        `ActiveCallScreen$lambda$35`(l1, b2 ?: `ActiveCallScreen$lambda$34`(l1))
        return i05.a
    }

    private fun `ActiveCallScreen$lambda$39`(dg: dg4): Float {
        return (dg.value as Number).toFloat()
    }

    private fun `ActiveCallScreen$lambda$42`(l: l13): Int {
        // The l13 passed in must be a dd3 at runtime, or the cast throws.
        return (l as dd3).g()
    }

    private fun `ActiveCallScreen$lambda$43`(l: l13, i: Int) {
        (l as dd3).i(i)
    }

    private fun `ActiveCallScreen$lambda$45`(l: l13): Int {
        return (l as dd3).g()
    }

    private fun `ActiveCallScreen$lambda$46`(l: l13, i: Int) {
        (l as dd3).i(i)
    }

    private fun `ActiveCallScreen$lambda$48`(l: l13): Int {
        return (l as dd3).g()
    }

    private fun `ActiveCallScreen$lambda$49`(l: l13, i: Int) {
        (l as dd3).i(i)
    }

    private fun `ActiveCallScreen$lambda$5$lambda$4`(): i05 {
        return i05.a
    }

    internal fun `ActiveCallScreen$lambda$59`(g: g13): Float {
        // The g13 passed in must be a cd3 at runtime, or the cast throws.
        return (g as cd3).g()
    }

    internal fun `ActiveCallScreen$lambda$60`(g: g13, f: Float) {
        (g as cd3).i(f)
    }

    internal fun `ActiveCallScreen$lambda$62`(g: g13): Float {
        return (g as cd3).g()
    }

    internal fun `ActiveCallScreen$lambda$63`(g: g13, f: Float) {
        (g as cd3).i(f)
    }

    internal fun `ActiveCallScreen$lambda$65`(l: l23): Boolean {
        return l.value as Boolean
    }

    internal fun `ActiveCallScreen$lambda$66`(l: l23, z: Boolean) {
        l.value = z
    }

    internal fun `ActiveCallScreen$lambda$68`(l: l23): Boolean {
        return l.value as Boolean
    }

    internal fun `ActiveCallScreen$lambda$69`(l: l23, z: Boolean) {
        l.value = z
    }

    /**
     * Both floats are ignored.
     */
    private fun `ActiveCallScreen$lambda$7$lambda$6`(f: Float, f1: Float): i05 {
        return i05.a
    }

    internal fun `ActiveCallScreen$lambda$71`(dg: dg4): FloatingPipBounds {
        return dg.value as FloatingPipBounds
    }

    internal fun `ActiveCallScreen$lambda$72`(dg: dg4): ln1 {
        return dg.value as ln1
    }

    internal fun `ActiveCallScreen$lambda$73`(dg: dg4): qn1 {
        return dg.value as qn1
    }

    // Splits the packed value into its high (x) and low (y) 32 bits.
    private fun `ActiveCallScreen$lambda$75$lambda$74`(l: l13, l1: l13, f: f32): i05 {
        `ActiveCallScreen$lambda$43`(l, (f.a shr 32).toInt())
        // Example: with a packed value of 0x0000000A00000014, x is 10 and y is 20. A low word of
        // 0xFFFFFFFF becomes -1 after toInt.
        `ActiveCallScreen$lambda$46`(l1, (f.a and 0xffffffffL).toInt())
        return i05.a
    }

    private fun `ActiveCallScreen$lambda$9$lambda$8`(track: VideoTrack?, sink: VideoSink): i05 {
        // With a null track no sink is attached, and unit is still returned.
        if (track != null) {
            track.addSink(sink)
        }
        return i05.a
    }

    private fun AudioWaveformBar(z: Boolean, f: Float, di: di0, i: Int) {
        val ki: ki0 = di as ki0
        ki.Y(-1393710484)
        var i1: Int
        // Each parameter owns a bit slot in i (0x6 for z, 0x30 for f). A zero slot means the
        // caller gave no change info, so it is filled here: 4 if changed, 2 if unchanged.
        if (i and 6 == 0) {
            i1 = (if (ki.g(z)) 4 else 2) or i
        } else {
            i1 = i
        }
        if (i and 0x30 == 0) {
            i1 = i1 or if (ki.c(f)) 32 else 16
        }
        // 0x13 covers bit 0 and the "unchanged" bits of both parameter slots; 18 means z and f are
        // both marked unchanged and bit 0 is clear, so drawing is skipped.
        if (i1 and 0x13 == 18 && ki.D()) {
            ki.Q()
        } else {
            val fz: fz2 = d.f(d.p(cz2.X, 180.0f), 28.0f)
            // The draw block is rebuilt when z or f was marked changed (4 or 32), or when the slot
            // still holds bi0.a; otherwise the stored block is reused.
            val i2: Int = (if (i1 and 0xe == 4) 1 else 0) or (if (i1 and 0x70 == 32) 1 else 0)
            var o: Any? = ki.M()
            if (i2 != 0 || o === bi0.a) {
                o = i00(f, z)
                ki.g0(o)
            }
            hk.a(fz, o as mn1, ki, 6)
        }
        val rq: rq3? = ki.u()
        if (rq != null) {
            // Registers a restart that re-runs this bar with the same z, f and flags.
            rq.d = { given0: Any?, given1: Any? -> audioWaveformBarRestart(z, f, i, given0 as di0, given1 as Int) }
        }
    }

    // Draws 15 vertical bars; their heights pulse with the phase unless muted.
    private fun `AudioWaveformBar$lambda$181$lambda$180`(z: Boolean, f: Float, r: r31): i05 {
        // f1 is one fifteenth of tb4.d(r.g()); for 180 that is 12, which puts bar i's centre at 6
        // + 12*i.
        val f1: Float = tb4.d(r.g()) / 15.0f
        for (i in 0 until 15) {
            // Since |sin| lies in [0, 1], the raw term lies in 0.25..0.95 before xs0.n. For f = 0
            // and i = 0 it is 0.25. Muted bars all get a flat 0.15.
            val f2: Float = if (z) 0.15f else xs0.n(Math.abs(Math.sin((4.0f * f + i * 0.7f).toDouble()).toFloat()) * 0.7f + 0.25f, 0.2f, 1.0f)
            val f3: Float = tb4.b(r.g()) * f2
            // Each bar is centred on half of tb4.b(r.g()). For 28 and f2 = 0.5, f3 is 14, so the
            // bar runs from 7 to 21.
            val f4: Float = f1 / 2.0f + i * f1
            // Muted bars use one fixed colour instead of bloomCyan.
            r31.m0(r, if (z) hk.d(4284773515L) else bloomCyan, ub5.c(f4, (tb4.b(r.g()) - f3) / 2.0f),
                    ub5.c(f4, (tb4.b(r.g()) + f3) / 2.0f), 5.0f, 1, 480)
        }
        return i05.a
    }

    private fun `AudioWaveformBar$lambda$182`(z: Boolean, f: Float, i: Int, di: di0, i1: Int): i05 {
        AudioWaveformBar(z, f, di, r22.G0(i or 1))
        return i05.a
    }

    /**
     * Exposes the private body as a public static entry point.
     */
    @JvmStatic
    fun attachSinkBody(track: VideoTrack?, sink: VideoSink): i05 {
        return `ActiveCallScreen$lambda$9$lambda$8`(track, sink)
    }

    @JvmStatic
    fun bindSecondaryVideoSink(track: VideoTrack?, sink: VideoSink): i05 {
        return `ActiveCallScreen$lambda$11$lambda$10`(track, sink)
    }

    private fun CallControlCircle(i: Int, s: String, z: Boolean, ln: ln1, s1: String, di: di0, i1: Int) {
        val ki: ki0 = di as ki0
        ki.Y(-349951510)
        var i2: Int
        if (i1 and 6 == 0) {
            i2 = (if (ki.d(i)) 4 else 2) or i1
        } else {
            i2 = i1
        }
        if (i1 and 0x30 == 0) {
            i2 = i2 or if (ki.f(s)) 32 else 16
        }
        if (i1 and 0x180 == 0) {
            i2 = i2 or if (ki.g(z)) 256 else 128
        }
        if (i1 and 0xc00 == 0) {
            i2 = i2 or if (ki.h(ln)) 2048 else 1024
        }
        if (i1 and 0x6000 == 0) {
            i2 = i2 or if (ki.f(s1)) 16384 else 8192
        }
        // 0x2493 holds bit 0 plus the "unchanged" bit of all five parameter slots; 9362 means none
        // of them changed.
        if (i2 and 0x2493 == 9362 && ki.D()) {
            ki.Q()
        } else {
            val m0: js = eu1.m0
            val le: le0 = je0.a(sg.c, m0, ki, 48)
            val i3: Int = ki.P
            val te: te3 = ki.m()
            val cz: cz2 = cz2.X
            val fz: fz2 = nt2.R(ki, cz)
            val b1: dj0 = xh0.b
            ki.a0()
            if (ki.O) {
                ki.l(b1)
            } else {
                ki.j0()
            }
            val e: ad = xh0.e
            u15.a(ki, e, le)
            val d1: ad = xh0.d
            u15.a(ki, d1, te)
            val f: ad = xh0.f
            // Runs when the node is newly inserted (ki.O) or when the remembered value no longer
            // equals i3.
            if (ki.O || !c42.h(ki.M(), i3)) {
                r10.s(i3, ki, i3, f)
            }
            val c1: ad = xh0.c
            u15.a(ki, c1, fz)
            val fz1: fz2 = d.l(cz, 50.0f)
            val a1: dx3 = ex3.a
            val fz3: fz2 = jp3.p(fz1, a1)
            val c2: Long
            // z selects the tinted bloomBlue background and the cyan border; otherwise fixed
            // colour values are used.
            if (z) {
                c2 = td0.c(bloomBlue, 0.25f, 0.0f, 14)
            } else {
                c2 = hk.d(4280166715L)
            }
            val fz4: fz2 = androidx.compose.ui.platform.a.a(a.f(ub5.i(a.b(fz3, c2, sr3.a), 1.0f,
                    if (z) bloomCyan else hk.d(4281549141L), a1), false, null, null, ln, 7), s1)
            val xt: xt2 = qv.e(eu1.d0, false)
            val i4: Int = ki.P
            val te1: te3 = ki.m()
            val fz5: fz2 = nt2.R(ki, fz4)
            ki.a0()
            if (ki.O) {
                ki.l(b1)
            } else {
                ki.j0()
            }
            u15.a(ki, e, xt)
            u15.a(ki, d1, te1)
            if (ki.O || !c42.h(ki.M(), i4)) {
                r10.s(i4, ki, i4, f)
            }
            u15.a(ki, c1, fz5)
            // The flags are re-packed for PackIcon's argument order. i and s keep their slots, and
            // z moves from its third slot to the fifth by shifting 6 bits (0x180 becomes 0x6000).
            PackIcon_w0dp6WY(i, s, null, 21.0f, z, bloomTextPrimary, ki,
                    (i2 and 0xe) or 0x30c00 or (i2 and 0x70) or (0xe000 and (i2 shl 6)), 4)
            ki.q(true)
            t94.d(ki, d.f(cz, 4.0f))
            mq4.b(s, null, bloomTextSecondary, r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    ki, ((i2 shr 3) and 0xe) or 0xd80, 0, 131058)
            ki.q(true)
        }
        val rq: rq3? = ki.u()
        if (rq != null) {
            // The restart is given the original i1, not the flags computed here.
            rq.d = l00(i, s, z, ln, s1, i1)
        }
    }

    private fun `CallControlCircle$lambda$179`(i: Int, s: String, z: Boolean, ln: ln1, s1: String, i1: Int, di: di0,
            i2: Int): i05 {
        CallControlCircle(i, s, z, ln, s1, di, r22.G0(i1 or 1))
        return i05.a
    }

    @JvmStatic
    fun noOpAction(): i05 {
        return `ActiveCallScreen$lambda$5$lambda$4`()
    }

    @JvmStatic
    fun audioRouteItemContent(route: CallAudioRoute, z: Boolean, di: di0, i: Int): i05 {
        return `ActiveCallScreen$lambda$136$lambda$135$lambda$134$lambda$133`(route, z, di, i)
    }

    @JvmStatic
    fun videoSlotSurfaceEffect(track: VideoTrack?, renderer1: SurfaceViewRenderer, z: Boolean, qn: qn1, qn2: qn1, e: e11): d11 {
        return `WebRtcVideoSlotSurface$lambda$165$lambda$164`(track, renderer1, z, qn, qn2, e)
    }

    @JvmStatic
    fun resetToggleBody(l: l23): i05 {
        return `ActiveCallScreen$lambda$127$lambda$126`(l)
    }

    @JvmStatic
    fun invokeBooleanCallbackBody(ln: ln1, z: Boolean): i05 {
        return `ActiveCallScreen$lambda$149$lambda$148$lambda$147$lambda$146$lambda$145`(ln, z)
    }

    @JvmStatic
    fun updateIntSlotBody(l: l13, f: f32): i05 {
        return `ActiveCallScreen$lambda$125$lambda$110$lambda$92$lambda$91`(l, f)
    }

    @JvmStatic
    fun storePackedXY(l: l13, l1: l13, f: f32): i05 {
        return `ActiveCallScreen$lambda$75$lambda$74`(l, l1, f)
    }

    @JvmStatic
    fun showStatsMetricRow(s: String, s1: String, z: Boolean, i: Int, i1: Int, di: di0, i2: Int): i05 {
        return `StatsMetricRow$lambda$176`(s, s1, z, i, i1, di, i2)
    }

    @JvmStatic
    fun activeWaveformBarBody(z: Boolean, di: di0, i: Int): i05 {
        return `ActiveCallScreen$lambda$143`(z, di, i)
    }

    @JvmStatic
    fun showEndCallControl(l: l23, di: di0, i: Int): i05 {
        return `ActiveCallScreen$lambda$130`(l, di, i)
    }

    @JvmStatic
    fun clearFlagBody(l: l23): i05 {
        return `ActiveCallScreen$lambda$125$lambda$110$lambda$84$lambda$82$lambda$81`(l)
    }

    @JvmStatic
    fun noOpFloatsAction(f: Float, f1: Float): i05 {
        return `ActiveCallScreen$lambda$7$lambda$6`(f, f1)
    }

    @JvmStatic
    fun drawCallBackgroundBody(f: Float, r: r31): i05 {
        return `ActiveCallScreen$lambda$125$lambda$77$lambda$76`(f, r)
    }

    @JvmStatic
    fun createVideoSlotEffectBody(qn: qn1, renderer1: SurfaceViewRenderer, e: e11): d11 {
        return `WebRtcVideoSlotSurface$lambda$168$lambda$167`(qn, renderer1, e)
    }

    @JvmStatic
    fun audioWaveformBarRestart(z: Boolean, f: Float, i: Int, di: di0, i1: Int): i05 {
        return `AudioWaveformBar$lambda$182`(z, f, i, di, i1)
    }

    @JvmStatic
    fun reportDurationUpdate(mn: mn1, state: ActiveCallUiState, l: l13): i05 {
        return `ActiveCallScreen$lambda$29$lambda$28`(mn, state, l)
    }

    private fun StatsMetricRow(s: String, s1: String, z: Boolean, di: di0, i: Int, i1: Int) {
        var z: Boolean = z
        val ki: ki0 = di as ki0
        ki.Y(1629917233)
        var i2: Int
        if (i and 6 == 0) {
            i2 = (if (ki.f(s)) 4 else 2) or i
        } else {
            i2 = i
        }
        if (i and 0x30 == 0) {
            i2 = i2 or if (ki.f(s1)) 32 else 16
        }
        // Bit value 4 of i1 marks z as defaulted.
        val i3: Int = i1 and 4
        if (i3 != 0) {
            // A defaulted z fills its whole slot (0x180) rather than being compared.
            i2 = i2 or 0x180
        } else if (i and 0x180 == 0) {
            i2 = i2 or if (ki.g(z)) 256 else 128
        }
        // 0x93 holds bit 0 plus the "unchanged" bits of the three slots; 146 means s, s1 and z all
        // count as unchanged.
        if (i2 and 0x93 == 146 && ki.D()) {
            ki.Q()
        } else {
            // Bit 4 of the defaults mask: the highlight flag was not passed.
            if (i3 != 0) {
                z = false
            }
            val fz: fz2 = d.d(cz2.X, 1.0f)
            val le: le0 = je0.a(sg.c, eu1.l0, ki, 0)
            val i4: Int = ki.P
            val te: te3 = ki.m()
            val fz1: fz2 = nt2.R(ki, fz)
            val b1: dj0 = xh0.b
            ki.a0()
            if (ki.O) {
                ki.l(b1)
            } else {
                ki.j0()
            }
            u15.a(ki, xh0.e, le)
            u15.a(ki, xh0.d, te)
            val f: ad = xh0.f
            if (ki.O || !c42.h(ki.M(), i4)) {
                r10.s(i4, ki, i4, f)
            }
            u15.a(ki, xh0.c, fz1)
            mq4.b(s, null, bloomTextMuted, r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, ki,
                    (i2 and 0xe) or 0xd80, 0, 131058)
            // A highlighted value is shown in the emerald colour, otherwise in the primary text
            // colour.
            mq4.b(s1, null, if (z) bloomEncryptedEmerald else bloomTextPrimary, r22.f0(12), vl1.e0,
                    vk1.Z, 0L, null, 0L, 0, false, 0, 0, null, ki, ((i2 shr 3) and 0xe) or 0x30c00, 0, 130962)
            ki.q(true)
        }
        val rq: rq3? = ki.u()
        if (rq != null) {
            // The restart keeps the original i and i1, so a defaulted z is still treated as
            // defaulted on the next pass.
            rq.d = v00(s, s1, z, i, i1, 0)
        }
    }

    private fun `StatsMetricRow$lambda$176`(s: String, s1: String, z: Boolean, i: Int, i1: Int, di: di0, i2: Int): i05 {
        StatsMetricRow(s, s1, z, di, r22.G0(i or 1), i1)
        return i05.a
    }

    @JvmStatic
    fun initRendererBody(renderer1: SurfaceViewRenderer, context: Context): SurfaceViewRenderer {
        return `WebRtcVideoSlotSurface$lambda$173$lambda$170$lambda$169`(renderer1, context)
    }

    @JvmStatic
    fun audioRouteSelectedBody(route: CallAudioRoute): i05 {
        return `ActiveCallScreen$lambda$1$lambda$0`(route)
    }
}
