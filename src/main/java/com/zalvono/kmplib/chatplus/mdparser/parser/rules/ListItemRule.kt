/*
 * Converts a list-item AST node into an ordered or unordered list-item node. The kind comes from
 * the parent list's type, and the content is either the trimmed text after the marker or the
 * extracted item content. The offset work is done by the helpers listDepth, isSameLineNestedList,
 * sequentialItemNumber, maxOrderedListNumber and extractItemContent, while this rule picks the
 * branch and checks the config.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Maps list-item AST nodes to [MarkdownType.OrderedListItem] or [MarkdownType.UnorderedListItem].
 *
 * The [level] field encodes the nesting depth. The [number] field for ordered items comes from
 * [sequentialItemNumber].
 */
internal object ListItemRule : AstNodeParseRule {
    override val astNodeType: String = MarkdownElementTypes.LIST_ITEM.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        // A depth of 5 is still mapped, but 6 or more makes the rule return null before any config
        // check.
        val level = node.listDepth()
        // Items nested deeper than five levels are not mapped
        if (level > 5) return null

        val parentListType = node.parent?.type?.toString()
        // A missing parent gives a null type, which falls through to the unordered branches.
        val isOrdered = parentListType == MarkdownElementTypes.ORDERED_LIST.toString()

        return if (node.isSameLineNestedList(input)) {
            // Content starts after the first child, the list marker; with no children it falls
            // back to the item's own start, so remaining becomes the whole item text trimmed.
            val markerEnd = node.children.firstOrNull()?.endOffset ?: node.startOffset
            val remaining = input.substring(markerEnd, node.endOffset).trim()
            if (isOrdered) {
                // Each branch checks only its own type, so disabling one list kind still lets the
                // other map.
                if (!config.isEnabled(MarkdownType.OrderedListItem)) return null
                ParseTreeNode(
                    type = MarkdownType.OrderedListItem,
                    content = remaining,
                    depth = level,
                    number = node.sequentialItemNumber(input),
                    maxNumber = node.maxOrderedListNumber(input),
                )
            } else {
                if (!config.isEnabled(MarkdownType.UnorderedListItem)) return null
                ParseTreeNode(type = MarkdownType.UnorderedListItem, content = remaining, depth = level)
            }
        } else if (isOrdered) {
            if (!config.isEnabled(MarkdownType.OrderedListItem)) return null
            ParseTreeNode(
                type = MarkdownType.OrderedListItem,
                content = node.extractItemContent(input),
                depth = level,
                number = node.sequentialItemNumber(input),
                maxNumber = node.maxOrderedListNumber(input),
            )
        } else {
            if (!config.isEnabled(MarkdownType.UnorderedListItem)) return null
            ParseTreeNode(
                type = MarkdownType.UnorderedListItem,
                content = node.extractItemContent(input),
                depth = level,
            )
        }
    }
}
