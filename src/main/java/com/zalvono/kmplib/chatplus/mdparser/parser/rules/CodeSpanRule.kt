/*
 * Maps a CODE_SPAN node to FixedWidthText by counting the opening backticks and stripping that
 * many characters from both ends. It then drops one padding space per side.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** `` `code` `` → FixedWidthText with backtick delimiters stripped. */
internal object CodeSpanRule : AstNodeParseRule {
    override val astNodeType = MarkdownElementTypes.CODE_SPAN.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.FixedWidthText)) return null
        // The opening run sets the delimiter width. For example, ``a`b`` gives 2 and leaves a`b.
        val delimLen = node.leadingBacktickCount(input)
        // Null when the span is shorter than two delimiters.
        val inner = node.innerContent(input, delimLen) ?: return null
        return ParseTreeNode(type = MarkdownType.FixedWidthText,
            content = inner.stripCodeSpanSpaces())
    }
}
