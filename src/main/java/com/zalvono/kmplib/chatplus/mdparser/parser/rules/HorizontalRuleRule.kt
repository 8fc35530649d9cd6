/*
 * Turns a horizontal-rule token from the Markdown AST into a content-free Separator node, or
 * declines it by returning null when separators are disabled in the config.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Maps CommonMark horizontal rules (`---`, `***`, `___`) to [MarkdownType.Separator].
 */
internal object HorizontalRuleRule : AstNodeParseRule {
    override val astNodeType: String = MarkdownTokenTypes.HORIZONTAL_RULE.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.Separator)) return null
        // The rule's own characters are dropped, so the separator carries only its type and an
        // empty content string.
        return ParseTreeNode(type = MarkdownType.Separator, content = "")
    }
}
