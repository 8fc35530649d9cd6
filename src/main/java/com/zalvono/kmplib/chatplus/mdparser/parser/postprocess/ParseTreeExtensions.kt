package com.zalvono.kmplib.chatplus.mdparser.parser.postprocess

import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeSyntheticType
import com.zalvono.kmplib.chatplus.mdparser.parser.model.INodeType
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

/**
 * Content of these types is kept as written, so backslashes in code, tags, emoji and old links
 * stay undecoded.
 */
private val DECODE_EXEMPT_TYPES: Set<INodeType> = setOf(
    MarkdownType.FixedWidthText,
    MarkdownType.CodeBlockText,
    MarkdownType.HashTag,
    MarkdownType.AtTag,
    MarkdownType.Emoji,
    MarkdownType.OldHyperlinkText,
    MarkdownType.LargeEmoji
)

/**
 * Recursively replaces every pass-through node by its flattened children.
 */
fun ParseTreeNode.flattenParseTree(): List<ParseTreeNode> =
    if (this.type == ParseTreeSyntheticType.PassThrough) {
        // A pass-through node yields only its flattened children, so a call may return several
        // nodes, or none.
        children.flatMap { child -> child.flattenParseTree() }
    } else {
        listOf(copy(children = children.flatMap { child -> child.flattenParseTree() }.toMutableList()))
    }

/**
 * Normalizes the line breaks between the children of this node.
 *
 * Runs of text children consisting only of '\n' are dropped and counted; depending
 * on that count and on the types of the previous and next child, the breaks are
 * appended to a preceding text, prepended to a following text, or replaced by a
 * single "\n" text node.
 */
fun ParseTreeNode.normalizeEolNodes(): ParseTreeNode {
    val postTokenChildren = mutableListOf<ParseTreeNode>()
    var eolCount = 0
    for (child in children) {
        // Only non-empty text made solely of '\n' counts as a break. Text like "a\n" stays
        // ordinary text.
        val isEOL = child.type == MarkdownType.Text && child.content.isNotEmpty() && child.content.all { it == '\n' }
        if (isEOL) {
            eolCount += child.content.length
            continue
        }
        // With no pending breaks the child is kept unchanged. Breaks after the last child are
        // dropped, since no later child flushes them.
        if (eolCount == 0) {
            postTokenChildren.add(child)
            continue
        }
        val prevChild = postTokenChildren.lastOrNull()
        val lastType = prevChild?.type
        val isLastPureTextType = lastType == MarkdownType.Text
        val isLastQuoteType = prevChild?.type == MarkdownType.BlockQuoteText
        val isLastSeparator = prevChild?.type == MarkdownType.Separator
        val isLastListType = (prevChild?.type == MarkdownType.OrderedListItem) || (prevChild?.type == MarkdownType.UnorderedListItem)
        val isCurrPureTextType = child.type == MarkdownType.Text
        val isCurrSeparator = child.type == MarkdownType.Separator
        val isCurrListType = (child.type == MarkdownType.OrderedListItem) || (child.type == MarkdownType.UnorderedListItem)

        // Two or more breaks count as a gap, whether from one "\n\n" node or two "\n" nodes.
        val largeSeperation = eolCount >= 2
        when {
            // Previous text keeps up to two breaks, or one before a separator
            isLastPureTextType -> {
                // For example, three breaks after "a" give "a\n\n", or "a\n" when a separator
                // follows.
                val singleBreak = if (isCurrSeparator) 1 else 2
                val content = prevChild!!.content + "\n".repeat(minOf(eolCount, singleBreak))
                postTokenChildren[postTokenChildren.lastIndex] = prevChild.copy(content = content)
            }

            // Several breaks between two non-text blocks become one break node
            (largeSeperation && !(isLastQuoteType || isLastSeparator || isCurrSeparator || isCurrPureTextType)) -> {
                postTokenChildren.add(ParseTreeNode(MarkdownType.Text, "\n"))
            }

            // Following text gets a leading break instead of a separate node
            largeSeperation && !(isLastQuoteType || isLastSeparator) && isCurrPureTextType -> {
                postTokenChildren.add(child.copy(content = "\n" + child.content))
                eolCount = 0
                // The child was already added with its leading break, so skip the shared add
                // below.
                continue
            }

            // A single break before text becomes one leading '\n' on that text.
            !isLastQuoteType && !isLastSeparator && !isCurrSeparator && isCurrPureTextType -> {
                postTokenChildren.add(child.copy(content = "\n" + child.content))
                eolCount = 0
                continue
            }

            else -> {
                // Blocks other than quotes, separators and lists keep one break between them
                if (!isLastQuoteType && !isLastSeparator && !isLastListType &&
                    !isCurrSeparator && !isCurrPureTextType && !isCurrListType
                ) {
                    postTokenChildren.add(ParseTreeNode(MarkdownType.Text, "\n"))
                }
            }
        }
        // The reset comes before the add, so breaks are counted per gap between children.
        eolCount = 0
        postTokenChildren.add(child)
    }
    return this.copy(children = postTokenChildren)
}

/**
 * Merges adjacent child nodes of type MarkdownType.Text into a single node,
 * after doing the same for every child.
 *
 * @return A new ParseTreeNode where adjacent text children are merged.
 */
fun ParseTreeNode.mergeAdjacentTextChildren(): ParseTreeNode {
    // Children are merged first, so merging runs bottom-up through the whole tree.
    val childrenMerged = children.map { it.mergeAdjacentTextChildren() }
    val mergedChildren = mutableListOf<ParseTreeNode>()
    for (child in childrenMerged) {
        val lastChild = mergedChildren.lastOrNull()
        val isTextType = child.type == MarkdownType.Text
        val isLastTextType = lastChild?.type == MarkdownType.Text
        // "a" followed by "b" becomes one "ab" node. Any non-text child ends the run.
        if (isTextType && lastChild != null && isLastTextType) {
            mergedChildren[mergedChildren.lastIndex] = lastChild.copy(
                content = lastChild.content + child.content
            )
        } else {
            mergedChildren.add(child)
        }
    }
    return this.copy(children = mergedChildren)
}

/**
 * # Backslash-escape decoding
 *
 * Replaces every backslash followed by an ASCII punctuation character with
 * that character. Other backslashes are kept.
 */
private fun decodeBackslashEscapes(text: String): String {
    // Text without a backslash is returned unchanged and uncopied.
    if ('\\' !in text) return text
    val result = StringBuilder(text.length)
    var i = 0
    while (i < text.length) {
        val c = text[i]
        // A trailing backslash, or one before a non-punctuation character, is copied as is.
        // Backslash-asterisk becomes an asterisk, while backslash-n stays.
        if (c == '\\' && i + 1 < text.length && isEscapablePunctuation(text[i + 1])) {
            result.append(text[i + 1])
            // Both characters are consumed, so a doubled backslash yields one backslash that does
            // not escape the next character.
            i += 2
        } else {
            result.append(c)
            i++
        }
    }
    return result.toString()
}

/**
 * Walks the parse tree depth-first and decodes backslash escapes in all node
 * contents, except for nodes marked as verbatim content and node types listed
 * in [DECODE_EXEMPT_TYPES].
 */
fun ParseTreeNode.decodeBackslashEscapesRecursively(): ParseTreeNode {
    // The exemption covers only this node's own content. Its children are still decoded by their
    // own types.
    val newContent = if (verbatimContent || type in DECODE_EXEMPT_TYPES) {
        content
    } else {
        decodeBackslashEscapes(content)
    }
    return copy(
        content = newContent,
        children = children.map { it.decodeBackslashEscapesRecursively() }.toMutableList()
    )
}

/**
 * These four ranges cover exactly the 32 ASCII punctuation characters. Letters, digits, space and
 * non-ASCII characters are never escapable.
 */
private fun isEscapablePunctuation(c: Char): Boolean =
    c in '!'..'/' || c in ':'..'@' || c in '['..'`' || c in '{'..'~'
