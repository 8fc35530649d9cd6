package com.zalvono.kmplib.chatplus.mdparser.parser.model

/**
 * # Markdown text
 *
 * The node types a markdown text is parsed into. Each type carries the markup
 * symbol it stands for and a single bit flag, which [MarkdownParseMode] combines
 * to select the enabled types.
 */
enum class MarkdownType(override val symbol: String, val value: Int) : INodeType {
    /**
     * Every value is a distinct power of two, so modes can OR them without overlap. A new type
     * needs an unused bit.
     */
    Root("Root", 0x01),
    Text("Text", 0x02),
    BoldText("** or __", 0x04),
    ItalicText("* or _", 0x08),
    FixedWidthText("`", 0x10),
    CodeBlockText("```", 0x20),
    HyperlinkText("[]()", 0x40),
    OldHyperlinkText("<|>", 0x80),
    BlockQuoteText(">", 0x100),
    UnorderedListItem("*-+", 0x200),
    Separator("--- or *** or ___", 0x400),
    Strikethrough("~~", 0x800),
    HashTag("#", 0x1000),
    AtTag("@", 0x2000),
    Emoji(":", 0x4000),
    LargeEmoji("", 0x8000),
    OrderedListItem("1.", 0x10000),
}
