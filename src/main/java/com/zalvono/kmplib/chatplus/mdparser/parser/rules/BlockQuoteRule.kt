/*
 * Maps a BLOCK_QUOTE node to one BlockQuoteText node by flattening it, or returns null when
 * BlockQuoteText is disabled in the config.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.ast.flatten
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** `> text` → BlockQuoteText, flattened. */
internal object BlockQuoteRule : AstNodeParseRule {
    override val astNodeType = MarkdownElementTypes.BLOCK_QUOTE.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        // The config check runs first, so a disabled type never reaches flatten.
        if (!config.isEnabled(MarkdownType.BlockQuoteText)) return null
        return node.flatten(input, MarkdownType.BlockQuoteText)
    }
}
