/*
 * Derives display data for a file attachment from its name and byte size. attachmentExtension
 * reduces a path to a normalized lowercase extension, or "" when there is none. attachmentKind and
 * attachmentDetails both build on that result, and attachmentDetails adds the Russian-unit size
 * text from formatAttachmentSize. Every method is static and keeps no state.
 */
package com.example.media;

import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import unnamed.CollectionExtensions;
import kotlin.ranges.RangesKt;
import unnamed.TextExtensions;
import kotlin.text.StringsKt;

public final class AttachmentPresentationKt {

    /**
     * Produces "EXT · size", e.g. ("report.PDF", 1536) gives "PDF · 1,5 КБ"; a name without a
     * usable extension shows "ФАЙЛ" instead.
     */
    public static final String attachmentDetails(String str, long size) {
        String attachmentExtension = attachmentExtension(str);
        String upperCase = attachmentExtension.toUpperCase(Locale.ROOT);
        return CollectionExtensions.joinToString(CollectionsKt.listOf(new String[]{StringsKt.isBlank(upperCase) ? "ФАЙЛ" : upperCase, formatAttachmentSize(size)}), " · ", null, null, null, 62);
    }

    public static final String attachmentExtension(String str) {
        // Both '/' and '\\' separators are dropped, so Unix and Windows paths each reduce to a
        // bare, trimmed file name before the dot checks.
        String afterSlash = TextExtensions.substringAfterLast('/', str, str);
        String fileName = StringsKt.trim(TextExtensions.substringAfterLast('\\', afterSlash, afterSlash)).toString();
        if (!TextExtensions.contains(fileName, '.')) {
            return "";
        }
        // A hidden file such as ".profile" has no extension
        if (TextExtensions.startsWith(fileName, '.')) {
            int dots = 0;
            for (int i = 0; i < fileName.length(); i++) {
                if (fileName.charAt(i) == '.') {
                    dots++;
                }
            }
            if (dots == 1) {
                return "";
            }
        }
        // The extension is lowercased here, so "Photo.JPG" and "photo.jpg" match the same case in
        // attachmentKind.
        String lowerCase = TextExtensions.substringAfterLast('.', fileName, fileName).toLowerCase(Locale.ROOT);
        // An empty tail ("name.") or a tail longer than 12 characters counts as no extension.
        if (lowerCase.length() == 0 || lowerCase.length() > 12) {
            return "";
        }
        int length2 = lowerCase.length();
        for (int i2 = 0; i2 < length2; i2++) {
            // Any non-alphanumeric character, such as a space or '-', rejects the whole extension
            // instead of trimming it.
            if (!Character.isLetterOrDigit(lowerCase.charAt(i2))) {
                return "";
            }
        }
        // Compression suffixes stay joined to a preceding ".tar", e.g. "Backup.TAR.GZ" gives
        // "tar.gz"; a plain "log.gz" gives "gz".
        if (ArraysKt.toSet(new String[]{"gz", "bz2", "xz", "zst"}).contains(lowerCase)) {
            Locale locale = Locale.ROOT;
            String lowerCase2 = fileName.toLowerCase(locale);
            if (StringsKt.endsWith(lowerCase2, ".tar." + lowerCase, false)) {
                return "tar." + lowerCase;
            }
        }
        return lowerCase;
    }

    /**
     * An empty or unlisted extension falls to the default and yields FILE; compound archive values
     * like "tar.zst" work only because attachmentExtension keeps them joined.
     */
    public static final AttachmentKind attachmentKind(String str) {

        switch (attachmentExtension(str)) {
            case "pdf":
                return AttachmentKind.PDF;
            case "xls":
            case "xlt":
            case "xlsx":
            case "xlsm":
            case "xlsb":
            case "xltx":
            case "csv":
            case "tsv":
            case "numbers":
            case "ods":
                return AttachmentKind.SPREADSHEET;
            case "doc":
            case "docx":
            case "docm":
            case "dot":
            case "dotx":
            case "odt":
            case "rtf":
            case "pages":
                return AttachmentKind.DOCUMENT;
            case "ppt":
            case "pptx":
            case "pptm":
            case "pps":
            case "ppsx":
            case "odp":
            case "key":
                return AttachmentKind.PRESENTATION;
            case "txt":
            case "md":
            case "log":
            case "ini":
            case "cfg":
                return AttachmentKind.TEXT;
            case "rs":
            case "kt":
            case "kts":
            case "ts":
            case "tsx":
            case "js":
            case "jsx":
            case "cs":
            case "go":
            case "h":
            case "c":
            case "cpp":
            case "java":
            case "py":
            case "html":
            case "css":
            case "sql":
            case "xml":
            case "json":
            case "yaml":
            case "yml":
            case "sh":
                return AttachmentKind.CODE;
            case "zip":
            case "rar":
            case "7z":
            case "tar":
            case "gz":
            case "tar.gz":
            case "bz2":
            case "tar.bz2":
            case "xz":
            case "tar.xz":
            case "zst":
            case "tar.zst":
                return AttachmentKind.ARCHIVE;
            case "mp4":
            case "m4v":
            case "mov":
            case "avi":
            case "mkv":
            case "webm":
            case "wmv":
            case "flv":
            case "3gp":
            case "mpeg":
            case "mpg":
            case "mts":
            case "m2ts":
                return AttachmentKind.VIDEO;
            case "mp3":
            case "wav":
            case "m4a":
            case "aac":
            case "ogg":
            case "flac":
            case "aiff":
            case "opus":
            case "wma":
            case "amr":
                return AttachmentKind.AUDIO;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "webp":
            case "avif":
            case "heic":
            case "heif":
            case "tif":
            case "tiff":
            case "bmp":
            case "svg":
                return AttachmentKind.IMAGE;
            case "apk":
            case "aab":
            case "exe":
            case "msi":
            case "dmg":
            case "deb":
            case "rpm":
                return AttachmentKind.APPLICATION;
            default:
                return AttachmentKind.FILE;
        }
    }

    /**
     * Values are scaled by 1024, given one decimal in ru-RU format (comma separator), and a
     * trailing ",0" is dropped, e.g. 1536 gives "1,5 КБ" and 2048 gives "2 КБ".
     */
    public static final String formatAttachmentSize(long size) {
        if (size < 0) {
            return "Размер неизвестен";
        }
        // Sizes under 1024 are whole bytes, so they skip the logarithm and the decimal formatting.
        if (size < 1024L) {
            return size + " Б";
        }
        List units = CollectionsKt.listOf(new String[]{"Б", "КБ", "МБ", "ГБ", "ТБ", "ПБ", "ЭБ"});
        // The log-based exponent is clamped to 1..6, so a rounding dip just under 1 still picks КБ
        // and the largest long values stop at ЭБ.
        int exponent = RangesKt.coerceIn((int) (Math.log(size) / Math.log(1024.0)), 1, units.size() - 1);
        double d = size / Math.pow(1024.0, exponent);
        // Values that would round to 1024 move to the next unit, e.g. 1048575 bytes gives
        // d≈1023.999 and becomes "1 МБ" rather than "1024 КБ"; the bump is skipped at the last
        // unit.
        if (d >= 1023.95d && exponent < units.size() - 1) {
            exponent++;
            d /= 1024.0;
        }
        long whole = (long) d;
        // A whole value such as exactly 3.0 prints as "3" without going through String.format.
        String valueOf = d == ((double) whole) ? String.valueOf(whole) : String.format(Locale.forLanguageTag("ru-RU"), "%.1f", d);
        if (TextExtensions.endsWith(valueOf, ",0")) {
            valueOf = valueOf.substring(0, valueOf.length() - 2);
        }
        return valueOf + " " + units.get(exponent);
    }
}
