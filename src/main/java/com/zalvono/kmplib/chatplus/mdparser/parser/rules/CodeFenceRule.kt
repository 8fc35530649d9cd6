/*
 * Maps a CODE_FENCE node to one CodeBlockText node by flattening it, or returns null when
 * CodeBlockText is disabled in the config.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.ast.flatten
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** ```` ```lang\ncode\n``` ```` → CodeBlockText. */
internal object CodeFenceRule : AstNodeParseRule {
    /**
     * Key under which builtInAstNodeRules registers this rule.
     */
    override val astNodeType = MarkdownElementTypes.CODE_FENCE.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.CodeBlockText)) return null
        // No offsets are checked here, and all text extraction is left to flatten.
        return node.flatten(input, MarkdownType.CodeBlockText)
    }
}
