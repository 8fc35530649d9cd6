/*
 * Recognises :name: emoji shortcodes at the given index and yields an Emoji node whose content is
 * the name without its colons.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.custom

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

object EmojiScanner : CustomTokenScanner {

    override fun tryMatch(
        text: String,
        startIndex: Int,
        config: MarkdownParserConfig,
    ): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.Emoji)) return null
        if (startIndex >= text.length || text[startIndex] != ':') return null

        // A colon preceded by an odd number of backslashes is treated as literal, but only while
        // some GFM type is enabled.
        if (config.isAnyGfmTypeEnabled() && text.isEscapedAt(startIndex)) return null

        val nameStart = startIndex + 1
        var i = nameStart
        while (i < text.length && text[i] != ':') {
            val c = text[i]
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '_') {
                i++
            } else {
                // Any character other than an ASCII letter, digit or underscore ends the attempt,
                // so ":a b:" fails.
                return null
            }
        }

        if (i >= text.length || text[i] != ':') return null
        // Rejects "::" because its name is empty.
        if (i == nameStart) return null

        val content = text.substring(nameStart, i)
        return ParseTreeNode(type = MarkdownType.Emoji, content = content)
    }
}
