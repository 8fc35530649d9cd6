package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes

/**
 * Maps [GFMElementTypes.STRIKETHROUGH] nodes delimited by `~~` to [MarkdownType.Strikethrough].
 *
 * [tryMap] returns null when the node is not delimited by `~~` or has no inner content.
 */
internal object StrikethroughRule : AstNodeParseRule {
    override val astNodeType: String = GFMElementTypes.STRIKETHROUGH.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.Strikethrough)) return null
        // Checked before content is taken, so a node with other delimiters is never trimmed by two
        // characters on each side.
        if (!node.isDoubleTildeDelimited(input)) return null
        // 2 is the `~~` width. Null, meaning no inner content, leaves the node unmapped.
        val content = node.innerContent(input, 2) ?: return null
        return ParseTreeNode(type = MarkdownType.Strikethrough, content = content)
    }
}
