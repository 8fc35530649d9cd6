/*
 * Maps an EMPH node to ItalicText by cutting one delimiter character from each end of the node's
 * text. For example, *hi* becomes hi.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** `*text*` → ItalicText. Strips single-char delimiters. */
internal object EmphRule : AstNodeParseRule {
    override val astNodeType = MarkdownElementTypes.EMPH.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.ItalicText)) return null
        // innerContent returns null for a node under two characters long, and the rule then maps
        // nothing.
        val inner = node.innerContent(input, 1) ?: return null
        return ParseTreeNode(type = MarkdownType.ItalicText, content = inner)
    }
}
