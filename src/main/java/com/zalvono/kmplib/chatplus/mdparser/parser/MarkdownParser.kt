/*
 * Turns a chat message string into a MarkdownNode tree under a single Root node. parse wraps the
 * whole pipeline, so any failure falls back to a Root holding the raw input as one Text child.
 * Otherwise the input goes through these stages in order: the JetBrains GFM parser and the rule
 * map produce a ParseTreeNode tree, which is flattened and merged; custom scanners split Text runs
 * into tokens; backslash escapes are decoded; and the result is converted to MarkdownNode with
 * emphasis wrappers pushed onto their leaves. Each stage reads config and is skipped when the
 * types it produces are disabled.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser

import com.zalvono.kmplib.chatplus.mdparser.parser.custom.CustomTokenScanner
import com.zalvono.kmplib.chatplus.mdparser.parser.custom.builtInCustomScanners
import com.zalvono.kmplib.chatplus.mdparser.parser.helper.LargeEmojiParserHelper
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownParseMode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import com.zalvono.kmplib.chatplus.mdparser.parser.postprocess.decodeBackslashEscapesRecursively
import com.zalvono.kmplib.chatplus.mdparser.parser.postprocess.flattenParseTree
import com.zalvono.kmplib.chatplus.mdparser.parser.postprocess.mergeAdjacentTextChildren
import com.zalvono.kmplib.chatplus.mdparser.parser.postprocess.normalizeEolNodes
import com.zalvono.kmplib.chatplus.mdparser.parser.rules.AstNodeParseRule
import com.zalvono.kmplib.chatplus.mdparser.parser.rules.builtInAstNodeRules
import com.zalvono.kmplib.chatplus.mdparser.parser.rules.hasDeepNestedList
import com.zalvono.kmplib.chatplus.mdparser.parser.rules.isListContainerType
import com.zalvono.kmplib.chatplus.mdparser.parser.rules.isSameLineNestedList

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor

/**
 * config is a mutable var and is read at every stage, so a change to it affects every later parse
 * call.
 */
class MarkdownParser(
    var config: MarkdownParserConfig = MarkdownParserConfig(MarkdownParseMode.ALL)
) {

    /**
     * Any exception thrown in parseInternal, whether by the library or by a rule, is caught here,
     * so callers always get a Root node and never an error.
     */
    fun parse(input: String): MarkdownNode =
        runCatching { parseInternal(input) }.getOrElse { defaultRoot(input) }

    private fun parseInternal(input: String): MarkdownNode {
        // Whitespace-only input such as "  \n" skips every stage and comes back as Root with a
        // single Text child holding "  \n".
        if (input.isBlank()) return defaultRoot(input)

        // The emoji-only check runs only when LargeEmoji is enabled, and a match bypasses both GFM
        // parsing and the custom scanners.
        if (config.isEnabled(MarkdownType.LargeEmoji) &&
            LargeEmojiParserHelper.isEmojiOnlyWithCount(input)
        ) {
            return MarkdownNode(
                listOf(MarkdownType.Root), "",
                listOf(MarkdownNode(listOf(MarkdownType.LargeEmoji), input))
            )
        }

        // ── GFM AST parsing (skipped in text-only mode) ────────────────
        val parseTree: ParseTreeNode = if (!hasAnyGfmTypeEnabled()) {
            // In text-only mode the whole input becomes one Text child, so the custom scanner
            // stage below can still split it into tokens.
            ParseTreeNode(MarkdownType.Root, "", mutableListOf(ParseTreeNode(MarkdownType.Text, input)))
        } else {
            val mdTree = org.intellij.markdown.parser.MarkdownParser(GFMFlavourDescriptor(), false)
                .buildMarkdownTreeFromString(input)

            // When any list item type is enabled and hasDeepNestedList(5) reports true,
            // walkAstNode ignores the rules for every list container and LIST_ITEM in the
            // document.
            val collapseAllLists = (config.isEnabled(MarkdownType.UnorderedListItem) ||
                config.isEnabled(MarkdownType.OrderedListItem)
            ) && mdTree.hasDeepNestedList(5)

            // The rules are keyed by the string form of the AST node type, which is the lookup
            // walkAstNode uses.
            val rules = builtInAstNodeRules()
            val children = mdTree.children.map { walkAstNode(it, input, rules, collapseAllLists) }
            // flattenParseTree returns a list, and its first element is taken as the new root
            // before EOL normalization and text merging run on it.
            val tree = ParseTreeNode(MarkdownType.Root, "", children.toMutableList()).flattenParseTree()
                .first()
                .normalizeEolNodes()
                .mergeAdjacentTextChildren()
            tree
        }

        // ── Custom scanner (skipped if all custom types disabled) ──────
        val withCustom = if (!hasAnyCustomTypeEnabled()) {
            parseTree
        } else {
            val scanners = builtInCustomScanners()
            val updated = ArrayList<ParseTreeNode>()
            // Only the root's direct children are scanned: Text runs directly, and wrapper or
            // hyperlink nodes through scanNode. Other children, such as list items, are passed
            // through untouched.
            for (child in parseTree.children) {
                when {
                    child.type == MarkdownType.Text -> updated += scanText(child.content, scanners)
                    child.type in SCANNER_DESCENT_TYPES -> updated += scanNode(child, scanners)
                    else -> updated += child
                }
            }
            // The merge is needed because scanText can emit Text pieces that sit next to existing
            // Text siblings.
            parseTree.copy(children = updated).mergeAdjacentTextChildren()
        }

        // ── Post-process: decode backslash escapes (GFM mode only) ─────
        val afterEscapes = if (!hasAnyGfmTypeEnabled() || !input.contains('\\')) withCustom
                           else withCustom.decodeBackslashEscapesRecursively()

        // ── Translate to MarkdownNode, then flatten rich content ───────
        val root = MarkdownNode(
            types = listOf(MarkdownType.Root),
            content = "",
            children = afterEscapes.children.map { it.toMarkdownNode() }
        )
        // flattenInline on a Root node always returns a one-element list, so first() is the whole
        // result.
        return root.flattenInline().first()
    }

    // ── Inline content flattening ───────────────────────────────────────────
    // Bold/italic/strikethrough wrappers are dissolved: their types are pushed
    // onto the descendant nodes. Hyperlinks keep their flattened content as richChildren.

    private fun MarkdownNode.flattenInline(
        currentRichTypes: List<MarkdownType> = emptyList(),
    ): List<MarkdownNode> {
        // Dispatch looks at the last type. Nodes built by toMarkdownNode carry exactly one type,
        // so at this point that is their own type.
        val type = this.types.last()
        return when (type) {
            // Container nodes are kept, and their children are flattened with an empty inherited
            // list, so emphasis never leaks into or out of a container.
            MarkdownType.Root, MarkdownType.BlockQuoteText,
            MarkdownType.UnorderedListItem, MarkdownType.OrderedListItem,
            MarkdownType.CodeBlockText -> listOf(
                this.copy(
                    children = this.children.flatMap { it.flattenInline(emptyList()) },
                    renderNode = emptyList()
                )
            )

            // Inherited emphasis goes into renderNode, not onto the link itself. For example, a
            // Bold node wrapping a link whose only child is Text "a" yields a HyperlinkText node
            // whose renderNode holds one node typed [BoldText] with content "a".
            MarkdownType.HyperlinkText -> {
                // Recurse into children with the inherited wrapper types
                val children = wrapContentAsTextChildIfEmpty(this.children, this.content)
                val richChildren = children.flatMap { child ->
                    child.flattenInline(currentRichTypes)
                }
                listOf(
                    this.copy(
                        types = listOf(MarkdownType.HyperlinkText),
                        children = emptyList(),
                        content = "",
                        renderNode = richChildren
                    )
                )
            }

            // For example, Strikethrough wrapping ItalicText wrapping Text "x" flattens to a
            // single leaf with types [Strikethrough, ItalicText], after tidyTypes drops the
            // trailing Text.
            MarkdownType.BoldText, MarkdownType.ItalicText, MarkdownType.Strikethrough -> {
                // Wrappers are dropped; their type is added to the types passed down to the children.
                val children = wrapContentAsTextChildIfEmpty(this.children, this.content)
                children.flatMap { child ->
                    child.flattenInline(currentRichTypes + type)
                }
            }

            else -> {
                // Leaf node: merge this type into the inherited wrapper types
                val types = (currentRichTypes + type).tidyTypes()
                listOf(this.copy(types = types))
            }
        }
    }

    /** Synthesize a Text child node from the content so the text is preserved
     *  when the node has no children.
     */
    private fun wrapContentAsTextChildIfEmpty(children: List<MarkdownNode>, content: String): List<MarkdownNode> =
        if (children.isEmpty() && content.isNotEmpty()) listOf(MarkdownNode(listOf(MarkdownType.Text), content))
        else children

    /** Deduplicate and normalize type lists:
     *  - drop a trailing Text when other types exist ({Bold, Text} → {Bold})
     *  - keep Text when it's the only type ({Text} stays {Text})
     *  - preserve order, drop duplicates
     */
    private fun List<MarkdownType>.tidyTypes(): List<MarkdownType> {
        // Duplicates from nested identical wrappers are removed first, so [BoldText, BoldText,
        // Text] becomes [BoldText, Text] and then [BoldText]. A Text that is not last after
        // deduplication, as in [Text, BoldText], is kept.
        val unique = distinct()
        return if (unique.size > 1 && unique.last() == MarkdownType.Text) unique.dropLast(1) else unique
    }

    // ── JetBrains AST → ParseTreeNode ────────────────────────────────────────

    private fun walkAstNode(
        node: ASTNode,
        input: String,
        rules: Map<String, AstNodeParseRule>,
        collapseAllLists: Boolean = false,
    ): ParseTreeNode {
        // A null rule sends list nodes to the generic path at the end, which turns them into
        // PassThrough nodes or raw Text slices.
        val rule = if (collapseAllLists && (isListContainerType(node.type.toString()) ||
                node.type.toString() == MarkdownElementTypes.LIST_ITEM.toString())
        ) {
            null
        } else {
            rules[node.type.toString()]
        }
        if (rule != null) {
            // tryMap may return null to decline a node, which then falls through to the generic
            // path as if no rule existed.
            val mapped = rule.tryMap(node, input, config)
            if (mapped != null) {
                // A list item with a nested list on a following line is split into sibling items;
                // a same-line nested list keeps the mapped node as is.
                if (mapped.type == MarkdownType.UnorderedListItem || mapped.type == MarkdownType.OrderedListItem) {
                    if (node.isSameLineNestedList(input)) {
                        return mapped
                    }
                    // Forward: find nested list start, then collect siblings including nested items
                    val nestedListStart = node.children.find { isListContainerType(it.type.toString()) }?.startOffset ?: node.endOffset
                    if (nestedListStart < node.endOffset) {
                        val siblings = mutableListOf(mapped)
                        // Children from the nested list's start onward are collected. Each
                        // LIST_ITEM of a nested container is walked recursively, so deeper items
                        // are split the same way, and leaf children whose source text is blank are
                        // dropped.
                        for (child in node.children.filter { it.startOffset >= nestedListStart }) {
                            if (isListContainerType(child.type.toString())) {
                                // Expand nested list into individual LIST_ITEM siblings
                                for (item in child.children.filter { it.type.toString() == MarkdownElementTypes.LIST_ITEM.toString() }) {
                                    siblings.add(walkAstNode(item, input, rules, collapseAllLists))
                                }
                            } else {
                                val text = input.substring(child.startOffset, child.endOffset)
                                if (child.children.isEmpty() && text.isBlank()) continue
                                siblings.add(walkAstNode(child, input, rules, collapseAllLists))
                            }
                        }
                        // All items are returned inside one PassThrough node so the caller still
                        // receives a single node.
                        return ParseTreeNode(ParseTreeSyntheticType.PassThrough, "", siblings)
                    }
                }
                // For wrapper types (bold/italic/strikethrough), walk the children
                // between the delimiters; delimiter children are skipped.
                if (mapped.type in WRAPPER_TYPES) {
                    // The cast holds because WRAPPER_TYPES contains only MarkdownType values. An
                    // empty walk result leaves the rule's own mapped node unchanged.
                    val content = walkWrapperChildren(node, input, rules, collapseAllLists, mapped.type as MarkdownType)
                    if (content.isNotEmpty()) return mapped.copy(content = "", children = content)
                }
                // For hyperlinks, walk the link text children (without brackets)
                // so Emoji/AtTag/etc. are scanned separately.
                if (mapped.type == MarkdownType.HyperlinkText) {
                    // Walking the link text gives inner tokens their own nodes, which the scanner
                    // stage later reaches because HyperlinkText is in SCANNER_DESCENT_TYPES.
                    val content = walkHyperlinkChildren(node, input, rules, collapseAllLists)
                    if (content.isNotEmpty()) return mapped.copy(content = "", children = content)
                }
                return mapped
            }
        }

        // With no rule, an inner node becomes a PassThrough of its walked children. A leaf becomes
        // the exact source slice, delimiters and punctuation included.
        return if (node.children.isNotEmpty()) {
            val mapped = node.children.map { child -> walkAstNode(child, input, rules, collapseAllLists) }
                .coalesceEmailAutolinks().toMutableList()
            ParseTreeNode(ParseTreeSyntheticType.PassThrough, "", mapped)
        } else {
            ParseTreeNode(MarkdownType.Text, input.substring(node.startOffset, node.endOffset))
        }
    }

    private fun walkWrapperChildren(
        node: ASTNode,
        input: String,
        rules: Map<String, AstNodeParseRule>,
        collapseAllLists: Boolean,
        wrapperType: MarkdownType,
    ): List<ParseTreeNode> {
        val delimLen = delimLenForWrapper(wrapperType)
        // There must be more than twice delimLen children. For example, with delimLen 2 and five
        // children, only index 2 is walked.
        if (delimLen == 0 || node.children.size <= delimLen * 2) return mutableListOf()

        return node.children.subList(delimLen, node.children.size - delimLen)
            .map { child ->
                walkAstNode(child, input, rules, collapseAllLists)
            }.toMutableList()
    }

    /** Number of delimiter nodes at each end for a wrapper type. */
    private fun delimLenForWrapper(type: MarkdownType): Int = when (type) {
        MarkdownType.BoldText -> 2
        MarkdownType.ItalicText -> 1
        MarkdownType.Strikethrough -> 2
        else -> 0
    }

    private fun walkHyperlinkChildren(
        node: ASTNode,
        input: String,
        rules: Map<String, AstNodeParseRule>,
        collapseAllLists: Boolean,
    ): List<ParseTreeNode> {
        val linkText = node.children.find { it.type == MarkdownElementTypes.LINK_TEXT } ?: return mutableListOf()
        // The first and last children of the link text are dropped. With exactly three children
        // only index 1 is walked, and with fewer there is nothing between them.
        if (linkText.children.size < 3) return mutableListOf()

        return linkText.children.subList(1, linkText.children.size - 1)
            .map { child ->
                walkAstNode(child, input, rules, collapseAllLists)
            }.toMutableList()
    }

    /**
     * Replaces each run of Text "<", a HyperlinkText whose link contains '@', and Text ">" with
     * the link alone. Every other node is copied in order.
     */
    private fun List<ParseTreeNode>.coalesceEmailAutolinks(): List<ParseTreeNode> {
        val result = ArrayList<ParseTreeNode>(size)
        var i = 0
        while (i < size) {
            val node = this[i]
            val maybeLink = getOrNull(i + 1)
            val close = getOrNull(i + 2)
            if (node.type == MarkdownType.Text &&
                node.content == "<" &&
                maybeLink?.type == MarkdownType.HyperlinkText &&
                '@' in maybeLink.link &&
                close?.type == MarkdownType.Text &&
                close.content == ">"
            ) {
                result += maybeLink
                i += 3
            } else {
                result += node
                i++
            }
        }
        return result
    }

    // ── Custom scanner ───────────────────────────────────────────────────────

    private fun scanText(text: String, scanners: List<CustomTokenScanner>): List<ParseTreeNode> {
        val result = mutableListOf<ParseTreeNode>()
        val sb = StringBuilder()
        var i = 0
        while (i < text.length) {
            // Scanners are tried in list order at each position, and the first non-null match
            // wins, so list order sets the priority between overlapping tokens.
            val token = scanners.firstNotNullOfOrNull { it.tryMatch(text, i, config) }
            if (token != null) {
                if (sb.isNotEmpty()) { result += ParseTreeNode(MarkdownType.Text, sb.toString()); sb.clear() }
                // The index skips exactly the source characters the token represents, so its text
                // is not appended again or rescanned.
                result += token; i += rawAdvanceLength(token)
            } else { sb.append(text[i]); i++ }
        }
        if (sb.isNotEmpty()) result += ParseTreeNode(MarkdownType.Text, sb.toString())
        return result
    }

    private fun rawAdvanceLength(node: ParseTreeNode) = when (node.type) {
        // For example, content "smile" advances 7 characters.
        MarkdownType.Emoji -> node.content.length + 2         // :name:
        MarkdownType.OldHyperlinkText -> {
            // For example, a link of length 10 and content of length 4 advance 17 characters.
            node.link.length + node.content.length + 3
        }
        else -> node.content.length
    }

    /** Runs the scanners that descend into this node's type over its Text children, recursively. */
    private fun scanNode(node: ParseTreeNode, scanners: List<CustomTokenScanner>): ParseTreeNode {
        // Nodes of any other type are returned unchanged.
        if (node.type in SCANNER_DESCENT_TYPES) {
            val nodeType = node.type as MarkdownType
            // The narrowed scanner list is passed down to nested nodes, so a scanner excluded at
            // an outer wrapper stays excluded at every deeper level.
            val descending = scanners.filter { it.descendInto(nodeType) }
            if (descending.isNotEmpty()) {
                val updated = ArrayList<ParseTreeNode>()
                for (child in node.children) {
                    when {
                        child.type == MarkdownType.Text -> updated += scanText(child.content, descending)
                        child.type in SCANNER_DESCENT_TYPES -> updated += scanNode(child, descending)
                        else -> updated += child
                    }
                }
                // Merging joins the Text pieces that scanText emitted next to each other or next
                // to untouched Text siblings.
                return node.copy(children = updated).mergeAdjacentTextChildren()
            }
        }
        return node
    }

    // ── ParseTreeNode → MarkdownNode ─────────────────────────────────────────

    private fun ParseTreeNode.toMarkdownNode(): MarkdownNode = MarkdownNode(
        types = listOf(this.type as MarkdownType),
        content = this.content,
        children = this.children.map { it.toMarkdownNode() },
        depth = this.depth, number = this.number, maxNumber = this.maxNumber, link = this.link,
    )

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun hasAnyGfmTypeEnabled(): Boolean = config.isAnyGfmTypeEnabled()
    /**
     * The scanner stage runs when at least one of the four CUSTOM_TYPES is enabled.
     */
    private fun hasAnyCustomTypeEnabled(): Boolean = CUSTOM_TYPES.any { config.isEnabled(it) }

    /**
     * Shared by blank input and by every failure caught in parse, so both give the same shape.
     */
    private fun defaultRoot(input: String) = MarkdownNode(
        listOf(MarkdownType.Root), "",
        listOf(MarkdownNode(listOf(MarkdownType.Text), input))
    )

    companion object {
        // These are the types whose enablement decides whether the custom scanner stage runs at
        // all.
        private val CUSTOM_TYPES = setOf(
            MarkdownType.OldHyperlinkText, MarkdownType.HashTag,
            MarkdownType.AtTag, MarkdownType.Emoji,
        )

        /** Emphasis wrapper types; their children are walked without the delimiters. */
        internal val WRAPPER_TYPES = setOf(
            MarkdownType.BoldText,
            MarkdownType.ItalicText,
            MarkdownType.Strikethrough,
        )

        /** Node types whose children we walk through the custom scanner. */
        internal val SCANNER_DESCENT_TYPES = WRAPPER_TYPES + MarkdownType.HyperlinkText
    }
}
