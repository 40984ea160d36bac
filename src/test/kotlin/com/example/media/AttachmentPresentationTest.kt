/*
 * Checks how an attachment's name maps to a lowercased extension and a kind, and how a byte count
 * becomes a size label or a combined details line.
 */
package com.example.media

import com.example.media.AttachmentPresentationKt.attachmentDetails
import com.example.media.AttachmentPresentationKt.attachmentExtension
import com.example.media.AttachmentPresentationKt.attachmentKind
import com.example.media.AttachmentPresentationKt.formatAttachmentSize
import org.junit.Assert.assertEquals
import org.junit.Test

class AttachmentPresentationTest {
    @Test
    fun extensionRules() {
        assertEquals("pdf", attachmentExtension("C:\\docs\\Report.PDF"))
        assertEquals("tar.gz", attachmentExtension("/x/logs.tar.gz"))
        assertEquals("gz", attachmentExtension("x.gz"))
        // A name whose only dot leads, a trailing dot, a 16-character suffix and a suffix holding
        // a dash each give no extension.
        assertEquals("", attachmentExtension(".profile"))
        assertEquals("bak", attachmentExtension(".bashrc.bak"))
        assertEquals("", attachmentExtension("a."))
        assertEquals("", attachmentExtension("a.verylongsuffix1"))
        assertEquals("", attachmentExtension("a.b-c"))
        assertEquals(AttachmentKind.ARCHIVE, attachmentKind("logs.tar.zst"))
        assertEquals(AttachmentKind.VIDEO, attachmentKind("clip.MOV"))
        assertEquals(AttachmentKind.FILE, attachmentKind("README"))
    }

    @Test
    fun sizeLabels() {
        assertEquals("Размер неизвестен", formatAttachmentSize(-1))
        assertEquals("1023 Б", formatAttachmentSize(1023))
        assertEquals("1,5 КБ", formatAttachmentSize(1536))
        // 1536 / 1024 is exactly 1.5, while 2090 / 1024 ≈ 2.04 is shown as a whole 2.
        assertEquals("2 КБ", formatAttachmentSize(2090))
        // 1,048,575 bytes is 1023.999 KB, and rounding reaches 1024, so the label moves up to the
        // MB unit.
        assertEquals("1 МБ", formatAttachmentSize(1_048_575))
        assertEquals("PDF · 2 КБ", attachmentDetails("report.pdf", 2048))
        assertEquals("ФАЙЛ · 0 Б", attachmentDetails("noext", 0))
    }
}
