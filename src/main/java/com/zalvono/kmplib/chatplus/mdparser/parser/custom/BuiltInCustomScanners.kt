/*
 * Supplies the default scanner list and a backslash-escape check used by the emoji and
 * old-hyperlink scanners.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.custom

fun builtInCustomScanners(): List<CustomTokenScanner> {
    return listOf(OldHyperlinkScanner, HashTagScanner, MentionScanner, EmojiScanner)
}

internal fun String.isEscapedAt(index: Int): Boolean {
    var count = 0
    var i = index - 1
    while (i >= 0 && this[i] == '\\') {
        count++
        i--
    }
    // An odd run of backslashes means escaped, because two backslashes escape each other.
    return count % 2 == 1
}
