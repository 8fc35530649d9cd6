package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Fallback rule for [MarkdownElementTypes.UNORDERED_LIST] nodes.
 * When [MarkdownType.UnorderedListItem] is disabled, each list block is emitted as a flat
 * [MarkdownType.Text] node holding its source text.
 */
internal object UnorderedListRule : AstNodeParseRule {
    override val astNodeType: String = MarkdownElementTypes.UNORDERED_LIST.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        // With items disabled, the whole list, including markers and nested lists, becomes one
        // Text node. Otherwise null leaves the list to other rules.
        if (!config.isEnabled(MarkdownType.UnorderedListItem)) {
            return ParseTreeNode(type = MarkdownType.Text, content = input.substring(node.startOffset, node.endOffset))
        }
        return null
    }
}
