/*
 * Maps a strong-emphasis AST node to a bold-text node that holds only the text between its
 * delimiters.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Maps [MarkdownElementTypes.STRONG] nodes to [MarkdownType.BoldText].
 *
 * [tryMap] returns null when the node has no inner content.
 */
internal object StrongRule : AstNodeParseRule {
    override val astNodeType: String = MarkdownElementTypes.STRONG.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.BoldText)) return null
        // innerContent is asked to strip two characters from each end, matching the width of ** or
        // __ delimiters; when it yields null the rule returns null.
        val content = node.innerContent(input, 2) ?: return null
        return ParseTreeNode(type = MarkdownType.BoldText, content = content)
    }
}
