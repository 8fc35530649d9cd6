/*
 * Recognises mentions that start the text or follow whitespace: the literals @all and @here, and
 * @u: followed by a user id. Each produces an AtTag node whose content is the matched text.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.custom

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

object MentionScanner : CustomTokenScanner {

    override fun tryMatch(
        text: String,
        startIndex: Int,
        config: MarkdownParserConfig,
    ): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.AtTag)) return null
        if (startIndex >= text.length || text[startIndex] != '@') return null

        if (startIndex > 0) {
            val preceding = text[startIndex - 1]
            if (preceding != ' ' && preceding != '\n' && preceding != '\t' && preceding != '\r') return null
        }

        val remaining = text.substring(startIndex)

        // @all matches only when it is not followed by a letter or digit, so "@all," matches while
        // "@allen" does not.
        if (remaining.startsWith("@all") && (remaining.length == 4 || !remaining[4].isLetterOrDigit())) {
            return ParseTreeNode(type = MarkdownType.AtTag, content = "@all")
        }

        if (remaining.startsWith("@here") && (remaining.length == 5 || !remaining[5].isLetterOrDigit())) {
            return ParseTreeNode(type = MarkdownType.AtTag, content = "@here")
        }

        if (remaining.startsWith("@u:")) {
            val afterPrefix = remaining.substring(3)
            // At least one letter or digit must follow "@u:".
            if (afterPrefix.isEmpty() || !afterPrefix[0].isLetterOrDigit()) return null

            var end = 0
            // The id runs over letters and digits, including non-ASCII ones, so "@u:ab12-x" yields
            // "@u:ab12".
            while (end < afterPrefix.length && afterPrefix[end].isLetterOrDigit()) {
                end++
            }

            val userId = afterPrefix.substring(0, end)
            val content = "@u:$userId"
            return ParseTreeNode(type = MarkdownType.AtTag, content = content)
        }

        // Any other text after @, or a bare @, yields no token.
        return null
    }
}
