package com.example.network

private val webLinkPattern = Regex("""(?i)\b(?:https?://|www\.)[^\s<>"«»]+""")

/**
 * The web links in a message, in order: http(s) URLs and "www." addresses (opened as https).
 * Trailing punctuation and a closing bracket without its opening one stay outside the link.
 */
fun messageWebLinks(text: String): List<MessageWebLink> =
    webLinkPattern.findAll(text).mapNotNull { match ->
        var end = match.range.last + 1
        while (end > match.range.first) {
            val last = text[end - 1]
            val candidate = text.substring(match.range.first, end)
            val unbalanced = (last == ')' && candidate.count { it == '(' } < candidate.count { it == ')' }) ||
                (last == ']' && candidate.count { it == '[' } < candidate.count { it == ']' })
            if (last in ".,!?;:'\u2026" || unbalanced) end-- else break
        }
        val raw = text.substring(match.range.first, end)
        val url = if (raw.startsWith("www.", ignoreCase = true)) "https://$raw" else raw
        // A bare scheme or "www." with nothing after it is not a link.
        val host = url.substringAfter("://").substringBefore('/')
        if (host.length < 3 || !host.contains('.')) null
        else MessageWebLink(match.range.first, end, url)
    }.toList()
