/*
 * Maps an EMAIL_AUTOLINK token to HyperlinkText whose content is the node's text and whose link
 * prefixes that text with mailto:. It returns null only when hyperlinks are disabled.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

/** `<user@example.com>` → HyperlinkText with link = "mailto:email". */
internal object EmailAutolinkRule : AstNodeParseRule {
    override val astNodeType = MarkdownTokenTypes.EMAIL_AUTOLINK.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.HyperlinkText)) return null
        val email = input.substring(node.startOffset, node.endOffset)
        return ParseTreeNode(
            type = MarkdownType.HyperlinkText, content = email,
            link = "mailto:$email", verbatimContent = true,
        )
    }
}
