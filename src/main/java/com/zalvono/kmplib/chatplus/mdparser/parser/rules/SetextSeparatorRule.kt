package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Maps [MarkdownElementTypes.SETEXT_2] nodes whose underline is plain `---` to [MarkdownType.Separator].
 *
 * Only nodes whose lines before the underline are all blank and whose underline consists of at
 * least three dashes are mapped; any other node is left to the remaining rules.
 */
internal object SetextSeparatorRule : AstNodeParseRule {
    override val astNodeType: String = MarkdownElementTypes.SETEXT_2.toString()

    override fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode? {
        if (!config.isEnabled(MarkdownType.Separator)) return null
        val raw = input.substring(node.startOffset, node.endOffset)
        // Trailing newlines are removed first, so a final '\n' cannot leave an empty last line to
        // be read as the underline.
        val lines = raw.trimEnd('\n').split('\n')
        // One line means there is no text line above an underline.
        if (lines.size < 2) return null
        // All lines before the underline must be blank
        if (lines.dropLast(1).any { it.isNotBlank() }) return null
        val underline = lines.last().trim()
        // `  ---  ` trims to `---` and maps. `--` and `-- -` do not, and the node is left to other
        // rules.
        if (underline.length < 3 || underline.any { it != '-' }) return null
        return ParseTreeNode(type = MarkdownType.Separator, content = "")
    }
}
