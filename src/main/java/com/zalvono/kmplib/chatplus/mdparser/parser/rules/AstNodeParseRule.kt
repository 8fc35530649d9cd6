package com.zalvono.kmplib.chatplus.mdparser.parser.rules

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import org.intellij.markdown.ast.ASTNode

/** A rule that maps a specific AST node type to a [ParseTreeNode]. */
interface AstNodeParseRule {
    val astNodeType: String
    /**
     * Returns null when the rule declines the node, for example when its type is disabled in
     * config.
     */
    fun tryMap(node: ASTNode, input: String, config: MarkdownParserConfig): ParseTreeNode?
}
