package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.calls.ActiveCallUiState
import com.example.calls.CallMediaStats
import com.example.ui.theme.bloomBorderSubtle
import com.example.ui.theme.bloomCyan
import com.example.ui.theme.bloomTextMuted
import com.example.ui.theme.bloomTextPrimary
import com.example.ui.theme.bloomTextSecondary

import java.util.Locale

/**
 * Scrollable list of WebRTC media statistics, followed by the forced TURN relay switch.
 */
@Composable
private fun CallStatsContent(stats: CallMediaStats, p2pOnly: Boolean, state: ActiveCallUiState, onForceTurnInvalidate: () -> Unit) {
    // Capping the height at 430.dp makes a long list scroll inside the column instead of growing
    // past that height.
    Column(
        modifier = Modifier.heightIn(max = 430.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        StatsMetricRow("Режим транспорта WebRTC", stats.transportMode.labelRu, p2pOnly)
        StatsMetricRow("Активная пара ICE", "${stats.detectedNatType} • ${stats.activeCandidatePair}")
        // When the WebSocket is down, the fallback label is shown instead of a status.
        StatsMetricRow("Кодеки и сигнализация", "Видео: ${stats.negotiatedVideoCodec} • Аудио: ${stats.negotiatedAudioCodec} • WSS: ${if (stats.wsSignalingConnected) "Активен" else "HTTPS REST"}")
        StatsMetricRow("Статус TURN (coturn api.calls.example)", if (stats.turnConfiguredOnServer) "Настроен и активен (UDP/TCP 3478, TLS 5349)" else "Не настроен на VDS (работает STUN P2P)")
        StatsMetricRow("Нагрузка на VDS (1 vCPU)", stats.vdsCpuImpactHint, p2pOnly)
        HorizontalDivider(color = bloomBorderSubtle.copy(alpha = 0.5f))
        StatsMetricRow("Профиль видео (WebRTC ABR + BWE)", stats.qualityProfile.labelRu)
        StatsMetricRow("Разрешение и ограничение качества", "TX ${stats.txResolution} • RX ${stats.rxResolution} • Лимит: ${stats.qualityLimitationReason}")
        StatsMetricRow("FPS (Камера / TX / RX / Экран)", "${stats.cameraFps} / ${stats.txFps} / ${stats.rxFps} / ${stats.renderFps} FPS")
        StatsMetricRow("Битрейт (Видео / Аудио / Доступно BWE)", "${stats.videoBitrateKbps} / ${stats.audioBitrateKbps} / ${stats.availableOutgoingBitrateKbps} кбит/с")
        // Locale.US keeps a decimal point on every device locale; for example, 12.345 ms becomes
        // "12.3 мс".
        StatsMetricRow("Аппаратный конвейер (Код H.264 / Декод H.264)", "%.1f мс / %.1f мс".format(Locale.US, stats.encodeAndEncryptTimeMs.toFloat(), stats.decryptAndDecodeTimeMs.toFloat()))
        // The literal "%%" yields a single percent sign, so losses of 1.25 and 0 print as "1.2% /
        // 0.0%".
        StatsMetricRow("Сеть (RTT / Jitter / Потери Видео/Аудио)", "${stats.rttMs} мс • ${stats.jitterMs} мс • " + "%.1f%% / %.1f%%".format(Locale.US, stats.packetLossPercent.toFloat(), stats.audioPacketLossPercent.toFloat()))
        StatsMetricRow("Восстановление потерь RTCP (NACK / PLI / FIR)", "NACK: ${stats.nackCount} • PLI: ${stats.pliCount} • FIR: ${stats.firCount}")
        StatsMetricRow("Пакеты SRTP (Direct P2P / TURN Relay)", "${stats.p2pPacketsExchanged} P2P / ${stats.relayPacketsExchanged} TURN • Вост.: ${stats.lastReconnectDurationMs} мс")
        // Temperature is printed only when above zero; a zero or negative reading shows the word
        // "Норма" instead. The throttling suffix is appended independently, so both the number and
        // the suffix can appear together.
        StatsMetricRow("Ресурсы устройства и аудиомаршрут", "RAM ${stats.processRamMb} МБ • ${if (stats.batteryTempCelsius > 0) "%.1f".format(Locale.US, stats.batteryTempCelsius) + "°C" else "Норма"}${if (stats.isThermalThrottling) " (Троттлинг)" else ""} • ${state.activeAudioRoute.labelRu}")
        HorizontalDivider(color = bloomBorderSubtle.copy(alpha = 0.5f))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1f gives the text the space left after the switch, so long hint text
            // wraps and the switch stays at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text("Принудительный TURN Relay", modifier = Modifier, color = bloomTextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Text("Скрывать WAN IP через coturn на api.calls.example (требует настроенного TURN)", modifier = Modifier, color = bloomTextMuted, fontSize = 12.sp)
            }
            Switch(
                checked = state.forceTurnRelay,
                onCheckedChange = { onForceTurnInvalidate() },
                modifier = Modifier.testTag("call_force_turn_switch"),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = bloomCyan
                )
            )
        }
    }
}

/**
 * Text button that hides the dialog controlled by [showDialog].
 */
@Composable
private fun DismissDialogButton(showDialog: MutableState<Boolean>) {
    // This button only closes the dialog. Reopening it is left to whoever owns showDialog.
    TextButton(onClick = { showDialog.value = false }) {
        Text("Закрыть")
    }
}

/**
 * Emoji fingerprint of the call's E2EE session with a hint for comparing it with the peer.
 */
@Composable
private fun E2EESection(state: ActiveCallUiState, peerName: String, e2eeHashKey: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(text = state.e2eeEmojis, fontSize = 30.sp)
        Text(text = "Если у $peerName на экране отображаются те же 4 символа, ваш аудио- и видеопоток H.264/Opus защищён сквозным шифрованием DTLS-SRTP и E2EE-ключами сессии.", fontSize = 13.sp, color = bloomTextSecondary)
        Text(text = "SHA-256 отпечаток сессии:\n$e2eeHashKey", fontSize = 12.sp, fontFamily = FontFamily.Monospace, color = bloomCyan)
    }
}
