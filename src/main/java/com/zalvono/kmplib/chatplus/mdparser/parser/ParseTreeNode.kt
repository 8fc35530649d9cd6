/*
 * Describes one parse tree node by type and text, with child nodes and optional depth, numbering
 * and link fields.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser

import com.zalvono.kmplib.chatplus.mdparser.parser.model.INodeType

data class ParseTreeNode(
    val type: INodeType,
    val content: String,
    val children: List<ParseTreeNode> = mutableListOf(),
    val depth: Int = 0,
    val number: Int = 0,
    val maxNumber: Int = 0,
    val link: String = "",
    val verbatimContent: Boolean = false,
)
