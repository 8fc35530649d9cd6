/*
 * Recognises <href|label> links at the given index and produces an OldHyperlinkText node with the
 * label as content and the href as link.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.custom

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

object OldHyperlinkScanner : CustomTokenScanner {

    /**
     * The href must be non-empty and cannot contain > or |. The label may be empty and may contain
     * |.
     */
    private val PATTERN = Regex("""<([^>|]+)\|([^>]*)>""")

    override fun tryMatch(
        text: String,
        startIndex: Int,
        config: MarkdownParserConfig,
    ): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.OldHyperlinkText)) return null
        if (startIndex >= text.length || text[startIndex] != '<') return null

        if (config.isAnyGfmTypeEnabled() && text.isEscapedAt(startIndex)) return null

        val match = PATTERN.find(text, startIndex) ?: return null
        // find scans forward from startIndex, so a match that begins later in the text is rejected
        // here.
        if (match.range.first != startIndex) return null

        val href = match.groupValues[1]
        val label = match.groupValues[2]

        return ParseTreeNode(
            type = MarkdownType.OldHyperlinkText,
            content = label,
            link = href,
        )
    }

    /**
     * Descent is refused only inside a HyperlinkText wrapper, and every other wrapper type allows
     * it.
     */
    override fun descendInto(wrapperType: MarkdownType): Boolean {
        return wrapperType != MarkdownType.HyperlinkText
    }
}
