/*
 * Declares one property, symbol, which MarkdownType implements per node type.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.model

interface INodeType {
    val symbol: String
}
