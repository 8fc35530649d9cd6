/*
 * Contract for scanners that examine text at one index and return a ParseTreeNode on a match or
 * null. By default, descendInto permits every wrapper type.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.custom

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType

interface CustomTokenScanner {

    fun tryMatch(
        text: String,
        startIndex: Int,
        config: MarkdownParserConfig,
    ): ParseTreeNode?

    fun descendInto(wrapperType: MarkdownType): Boolean = true
}
