/*
 * Recognises #tags that start the text or follow whitespace and end at the first stop character.
 * The node content keeps the leading # and is capped at MAX_LENGTH characters.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.custom

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

object HashTagScanner : CustomTokenScanner {

    private const val MAX_LENGTH = 34

    override fun tryMatch(
        text: String,
        startIndex: Int,
        config: MarkdownParserConfig,
    ): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.HashTag)) return null
        if (startIndex >= text.length || text[startIndex] != '#') return null

        if (startIndex > 0) {
            val preceding = text[startIndex - 1]
            if (preceding != ' ' && preceding != '\n' && preceding != '\t' && preceding != '\r') return null
        }

        var end = startIndex + 1
        while (end < text.length && !isStopChar(text[end])) {
            end++
        }

        // A # followed directly by a stop character or by the end of the text is not a tag.
        if (end == startIndex + 1) return null

        val content = text.substring(startIndex, end)
        // The length includes the #, so at most 33 characters may follow it.
        if (content.length > MAX_LENGTH) return null

        return ParseTreeNode(type = MarkdownType.HashTag, content = content)
    }

    /**
     * Whitespace and ASCII punctuation end a tag, except for hyphen, dot and underscore. Letters,
     * digits and all non-ASCII characters continue it, so "#dev-ops!" yields "#dev-ops".
     */
    private fun isStopChar(c: Char) = when {
        c.isWhitespace() -> true
        c == '-' || c == '.' || c == '_' -> false
        c.code < 128 && c.code in 33..47 || c.code in 58..64 ||
            c.code in 91..96 || c.code in 123..126 -> true
        else -> false
    }
}
