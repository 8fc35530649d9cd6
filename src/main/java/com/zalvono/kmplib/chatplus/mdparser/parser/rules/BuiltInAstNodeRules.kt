package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** All built-in AST node parse rules keyed by AST type string. */
fun builtInAstNodeRules(): Map<String, AstNodeParseRule> = buildMap {
    // Keys come from each rule's astNodeType. If two rules shared a type, the later one in this
    // list would replace the earlier one.
    for (rule in listOf(
        StrongRule, EmphRule, StrikethroughRule, CodeSpanRule, CodeFenceRule,
        InlineLinkRule, AutolinkRule, EmailAutolinkRule,
        BlockQuoteRule, ListItemRule,
        HorizontalRuleRule, SetextSeparatorRule,
        UnorderedListRule, OrderedListRule,
    )) {
        put(rule.astNodeType, rule)
    }
}

// ─── Shared helpers used by multiple rules ──────────────────────────────────

/** Extract inner content by stripping [delimLen] chars from both ends. */
internal fun ASTNode.innerContent(input: String, delimLen: Int): String? {
    val raw = input.substring(startOffset, endOffset)
    // A region too short for both delimiters gives null. With delimLen 1, "*a*" gives "a" and "**"
    // gives "".
    if (raw.length < delimLen * 2) return null
    return raw.substring(delimLen, raw.length - delimLen)
}

/**
 * Strip one space from each end if both present and content between is not all spaces.
 */
internal fun String.stripCodeSpanSpaces(): String =
    if (length >= 3 && startsWith(' ') && endsWith(' ') &&
        any { it != ' ' }) {
        substring(1, length - 1)
    } else this

/** Count list ancestors to determine nesting depth (0 = top-level). */
internal fun ASTNode.listDepth(): Int {
    var depth = 0
    // Starts at the parent, so the node's own type is never counted. Only list containers add
    // depth; items between them do not.
    var p: ASTNode? = parent
    while (p != null) {
        if (isListContainerType(p.type.toString())) depth++
        p = p.parent
    }
    return depth
}

/** Extract content after the list marker (first child = marker or checkbox). */
internal fun ASTNode.extractItemContent(input: String): String {
    // Without children, content starts at the node start. A nested list ends the item's own text,
    // so its lines are not repeated here.
    val contentStart = children.firstOrNull()?.endOffset ?: startOffset
    val nestedList = children.firstOrNull { isListContainerType(it.type.toString()) }
    val contentEnd = nestedList?.startOffset ?: endOffset
    return input.substring(contentStart, contentEnd).trim()
}

/** Whether [type] names an unordered or ordered list container. */
fun isListContainerType(type: String): Boolean =
    type == MarkdownElementTypes.UNORDERED_LIST.toString() ||
            type == MarkdownElementTypes.ORDERED_LIST.toString()

/**
 * Check if any nested list exceeds [maxAllowed] depth.
 * Nesting is list inside list-item (not sibling).
 */
fun ASTNode.hasDeepNestedList(maxAllowed: Int, currentDepth: Int = 0): Boolean {
    for (child in children) {
        if (isListContainerType(child.type.toString())) {
            val newDepth = currentDepth + 1
            // With maxAllowed 1, called from the root, a list inside an item of another list
            // reaches depth 2 and returns true.
            if (newDepth > maxAllowed) return true
            if (child.hasDeepNestedList(maxAllowed, newDepth)) return true
        } else {
            if (child.hasDeepNestedList(maxAllowed, currentDepth)) return true
        }
    }
    return false
}

/**
 * Check if a nested list appears on the same line as its parent item's content
 * (e.g. `- - item` or `1. - item`).
 */
fun ASTNode.isSameLineNestedList(input: String): Boolean {
    val contentStart = children.firstOrNull()?.endOffset ?: return false
    val nestedList = children.firstOrNull { isListContainerType(it.type.toString()) }
        ?: return false
    val between = input.substring(contentStart, nestedList.startOffset)
    // "- - item": the marker ends right where the nested list starts, so the gap has no newline
    // and this returns true.
    return !between.contains('\n')
}

private fun ASTNode.literalMarkerValue(input: String): Int {
    val markerText = children.firstOrNull()
        ?.let { input.substring(it.startOffset, it.endOffset).trim() }
        ?: return 0
    // A one-char bullet such as "-" gives 0. "3." gives 3, and a non-numeric body such as "a)"
    // also gives 0.
    if (markerText.length < 2) return 0 // need at least digit + delimiter
    return markerText.dropLast(1).toIntOrNull() ?: 0 // strip trailing delimiter
}

private fun ASTNode.firstItemMarker(input: String): Int {
    // Falls back to this item's own marker when there is no parent, or when the parent holds no
    // LIST_ITEM.
    val list = parent ?: return this.literalMarkerValue(input)
    val firstItem = list.children.firstOrNull {
        it.type.toString() == MarkdownElementTypes.LIST_ITEM.toString()
    } ?: return this.literalMarkerValue(input)
    return firstItem.literalMarkerValue(input)
}

private fun ASTNode.positionInList(): Int {
    val list = parent ?: return 0
    var index = 0
    // Only LIST_ITEM siblings before this node are counted, so other child types do not shift the
    // numbering. Returns 0 if the node is not found.
    for (child in list.children) {
        if (child === this) return index
        if (child.type.toString() == MarkdownElementTypes.LIST_ITEM.toString()) index++
    }
    return 0
}

/** Get the sequential number for an ordered list item (firstMarker + position). */
internal fun ASTNode.sequentialItemNumber(input: String): Int =
    firstItemMarker(input) + positionInList()

private fun ASTNode.siblingListItemCount(): Int {
    val list = parent ?: return 1
    return list.children.count {
        it.type.toString() == MarkdownElementTypes.LIST_ITEM.toString()
    }
}

/** Highest number in this ordered list (first marker + item count - 1). */
internal fun ASTNode.maxOrderedListNumber(input: String): Int =
    firstItemMarker(input) + siblingListItemCount() - 1

/** Count leading backtick characters to detect multi-backtick code spans. */
internal fun ASTNode.leadingBacktickCount(input: String): Int {
    var count = 0
    var pos = startOffset
    // Stops at the node end, so a region made only of backticks counts every one.
    while (pos < endOffset && input[pos] == '`') { count++; pos++ }
    return count
}

/** Check if the node region is delimited by `~~` on both sides. */
internal fun ASTNode.isDoubleTildeDelimited(input: String): Boolean {
    val len = endOffset - startOffset
    if (len < 4) return false // min: ~~~~
    return input[startOffset] == '~' && input[startOffset + 1] == '~' &&
            input[endOffset - 2] == '~' && input[endOffset - 1] == '~'
}

/** Strip outer `[` `]` from link text: "[label]" → "label". */
internal fun String.stripLinkTextBrackets(): String =
    if (startsWith("[") && endsWith("]")) substring(1, length - 1) else this

/** Take the label of nested link text: "[label](url)" → "label". */
internal fun String.extractNestedLinkLabel(): String {
    val urlSep = indexOf("](")
    // The label starts at index 1, which assumes a leading '['. Without "](" the string comes back
    // unchanged.
    return if (urlSep >= 0) substring(1, urlSep) else this
}

/**
 * Extract the text after the first `](`, without a trailing `)`: "[label](url)" → "url".
 * Returns "" if there is no `](`.
 */
internal fun String.extractNestedLinkUrl(): String {
    val urlSep = indexOf("](")
    if (urlSep < 0) return ""
    val afterSep = substring(urlSep + 2)
    return if (afterSep.endsWith(")")) afterSep.dropLast(1) else afterSep
}

/**
 * Extract URL from angle-bracket link destination `[text](<url>)`.
 * Returns "" if the node does not use angle-bracket form.
 */
internal fun ASTNode.extractAngleBracketUrl(input: String): String {
    val raw = input.substring(startOffset, endOffset)
    val linkSep = raw.lastIndexOf("](<")
    if (linkSep < 0) return ""
    val urlStart = linkSep + 3 // skip ](<
    val urlEnd = raw.indexOf('>', urlStart)
    return if (urlEnd < 0) "" else raw.substring(urlStart, urlEnd)
}
