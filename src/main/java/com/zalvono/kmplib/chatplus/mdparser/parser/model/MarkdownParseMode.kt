/*
 * Wraps a bit mask of MarkdownType flags that selects which node types parsing enables. Plus
 * unions two masks and minus clears the other mask's bits, so the preset modes are built from one
 * another, with ALL joining GFM and CUSTOM.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.model

class MarkdownParseMode(val value: Int) {
    operator fun plus(other: MarkdownParseMode): MarkdownParseMode =
        MarkdownParseMode(this.value or other.value)

    /**
     * Clears every bit set in the other mode, e.g. 0x07 minus 0x02 gives 0x05; bits already clear
     * here stay clear.
     */
    operator fun minus(other: MarkdownParseMode): MarkdownParseMode =
        MarkdownParseMode(this.value and other.value.inv())

    companion object {
        val GFM = MarkdownParseMode(
            MarkdownType.Root.value or
                MarkdownType.Text.value or
                MarkdownType.BoldText.value or
                MarkdownType.ItalicText.value or
                MarkdownType.FixedWidthText.value or
                MarkdownType.CodeBlockText.value or
                MarkdownType.HyperlinkText.value or
                MarkdownType.BlockQuoteText.value or
                MarkdownType.UnorderedListItem.value or
                MarkdownType.OrderedListItem.value or
                MarkdownType.Separator.value or
                MarkdownType.Strikethrough.value,
        )
        val CUSTOM = MarkdownParseMode(
            MarkdownType.Root.value or
                MarkdownType.Text.value or
                MarkdownType.OldHyperlinkText.value or
                MarkdownType.HashTag.value or
                MarkdownType.AtTag.value or
                MarkdownType.Emoji.value or
                MarkdownType.LargeEmoji.value,
        )
        val ALL = GFM + CUSTOM
        // Only the Emoji and OldHyperlinkText bits are removed, so LargeEmoji stays enabled.
        val EXCEPT_EMOJI_AND_OLD_HYPERLINK =
            ALL - MarkdownParseMode(MarkdownType.OldHyperlinkText.value or MarkdownType.Emoji.value)
        // Keeps only the Root and Text bits, 0x03, so no markup type is enabled.
        val NONE = MarkdownParseMode(MarkdownType.Root.value or MarkdownType.Text.value)
    }
}
