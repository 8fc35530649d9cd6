/*
 * Maps an AUTOLINK node to a HyperlinkText node whose content and link are both the text inside
 * the angle brackets. It returns null when the node has no children, when hyperlinks are disabled,
 * or when that text contains a pipe.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** `<https://example.com>` → HyperlinkText with link = URL. */
internal object AutolinkRule : AstNodeParseRule {
    /**
     * Key under which builtInAstNodeRules registers this rule.
     */
    override val astNodeType = MarkdownElementTypes.AUTOLINK.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        // A childless node yields null before any offsets are read.
        if (node.children.isEmpty()) return null
        if (!config.isEnabled(MarkdownType.HyperlinkText)) return null
        // Strip angle brackets: "<https://example.com>" → "https://example.com"
        val url = input.substring(node.startOffset + 1, node.endOffset - 1)
        if (url.contains('|')) return null
        return ParseTreeNode(
            type = MarkdownType.HyperlinkText, content = url,
            link = url, verbatimContent = true,
        )
    }
}
