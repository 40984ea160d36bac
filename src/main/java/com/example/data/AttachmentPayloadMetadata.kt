package com.example.data

/**
 * Метаданные голосовой/медиа-записи. Сам аудио-файл здесь не хранится.
 */
data class AttachmentPayloadMetadata(
    val mediaId: String,
    val mediaIvBase64: String,
    val durationSec: Int,
    val waveformCsv: String,
    val fileSizeBytes: Long = -1L,
    val fileName: String = "",
    val forwardedFrom: String = "",
    val forwardOrigin: ForwardOrigin? = null,
    val replyTo: MessageReply? = null
)
