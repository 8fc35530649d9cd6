/*
 * Supplies an extra node type, PassThrough, whose symbol equals its name.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser

import com.zalvono.kmplib.chatplus.mdparser.parser.model.INodeType

internal enum class ParseTreeSyntheticType(override val symbol: String) : INodeType {
    PassThrough("PassThrough"),
}
