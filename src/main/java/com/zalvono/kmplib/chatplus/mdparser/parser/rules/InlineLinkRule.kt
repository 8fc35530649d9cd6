package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeSyntheticType
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Maps [MarkdownElementTypes.INLINE_LINK] in the AST to a [MarkdownType.HyperlinkText] node.
 *
 * Handles the degenerate **nested-link** case `[[label](url)](outer-url)` by emitting a
 * [ParseTreeSyntheticType.PassThrough] container node with three typed children:
 *   - A [MarkdownType.Text] node for the consumed `[` prefix.
 *   - A [MarkdownType.HyperlinkText] node for the inner `[label](url)` hyperlink.
 *   - A [MarkdownType.Text] node for the remaining `](outer-url)` suffix.
 */
internal object InlineLinkRule : AstNodeParseRule {
    override val astNodeType: String =  MarkdownElementTypes.INLINE_LINK.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.HyperlinkText)) return null

        val linkTextNode = node.children.firstOrNull { it.type == MarkdownElementTypes.LINK_TEXT }
        val destNode = node.children.firstOrNull { it.type == MarkdownElementTypes.LINK_DESTINATION }

        // Empty when there is no LINK_TEXT child or when stripping the brackets returns null, so
        // the nested-link check below never sees null.
        val linkText = linkTextNode?.let { input.substring(it.startOffset, it.endOffset).stripLinkTextBrackets() } ?: ""

        // Handle the degenerate nested-link case ([[label](url)](outer-url)).
        if (linkText.startsWith("[") && linkText.contains("](") && linkText.endsWith(")")) {
            val innerLabel = linkText.extractNestedLinkLabel()
            val innerUrl = linkText.extractNestedLinkUrl()
            // Without a LINK_DESTINATION child the suffix node becomes `]()`.
            val outerDest = if (destNode != null) {
                input.substring(destNode.startOffset, destNode.endOffset)
            } else {
                ""
            }

            val synthChildren = mutableListOf(
                ParseTreeNode(type = MarkdownType.Text, content = "["),
                ParseTreeNode(type = MarkdownType.HyperlinkText, content = innerLabel, link = innerUrl),
                ParseTreeNode(type = MarkdownType.Text, content = "](${outerDest})"),
            )
            // The container has no text of its own; its content is in the three children, in
            // source order.
            return ParseTreeNode(
                type = ParseTreeSyntheticType.PassThrough,
                content = "",
                children = synthChildren,
            )
        }

        // A LINK_DESTINATION child takes priority; only without one is the angle-bracket form
        // searched.
        var url = destNode?.let {
            input.substring(it.startOffset, it.endOffset)
        } ?: node.extractAngleBracketUrl(input)

        // Removes one pair of surrounding angle brackets, so `<a b>` becomes `a b`.
        if (url.startsWith("<") && url.endsWith(">")) {
            url = url.substring(1, url.length - 1)
        }
        return ParseTreeNode(
            type = MarkdownType.HyperlinkText,
            content = linkText,
            link = url,
        )
    }
}
