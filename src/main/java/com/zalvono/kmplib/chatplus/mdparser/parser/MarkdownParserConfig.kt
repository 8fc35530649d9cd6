/*
 * Answers per-type enable checks by ANDing the parse mode's bit value with a type's value, so a
 * nonzero result means they share at least one set bit.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser

import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownParseMode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

data class MarkdownParserConfig(private val parseMode: MarkdownParseMode) {
    fun isEnabled(type: MarkdownType) = (parseMode.value and type.value) != 0

    internal fun isAnyGfmTypeEnabled(): Boolean = (parseMode.value and GFM_MASK) != 0

    companion object {
        internal val GFM_TYPES = setOf(
            MarkdownType.BoldText,
            MarkdownType.ItalicText,
            MarkdownType.Strikethrough,
            MarkdownType.FixedWidthText,
            MarkdownType.CodeBlockText,
            MarkdownType.HyperlinkText,
            MarkdownType.BlockQuoteText,
            MarkdownType.UnorderedListItem,
            MarkdownType.OrderedListItem,
            MarkdownType.Separator,
        )
        /**
         * ORs the ten GFM types' values into one mask, so the GFM check passes when the mode
         * shares any bit with them.
         */
        private val GFM_MASK = GFM_TYPES.fold(0) { acc, type -> acc or type.value }
    }
}
