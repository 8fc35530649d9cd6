/*
 * Turns a parsed markdown node into a ParseTreeNode by slicing its span out of the source text.
 * Code-fence and block-quote spans have their markup stripped first, and every other type keeps
 * the raw slice.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.ast

import com.zalvono.kmplib.chatplus.mdparser.parser.ParseTreeNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.intellij.markdown.ast.ASTNode

fun ASTNode.flatten(input: String, type: MarkdownType): ParseTreeNode {
    val raw = input.substring(startOffset, endOffset)
    val content = when (type) {
        MarkdownType.CodeBlockText -> extractCodeFenceContent(raw)
        MarkdownType.BlockQuoteText -> extractBlockQuoteContent(raw)
        else -> raw
    }
    return ParseTreeNode(type = type, content = content)
}

private fun extractCodeFenceContent(rawSpan: String): String {
    val lines = rawSpan.split("\n")
    // A span with no line break has no body lines, so it is returned unchanged.
    if (lines.size < 2) return rawSpan
    var fenceBody = lines[0].trimStart()
    val fenceChar = if (fenceBody.startsWith("~")) '~' else '`'
    fenceBody = fenceBody.takeWhile { it == fenceChar }
    // Only the opening marker run is kept: "~~~~kotlin" gives fenceLen 4 and a closing fence of
    // "~~~~". Runs shorter than three are raised to three.
    val fenceLen = fenceBody.length.coerceAtLeast(3)
    val closeFence = fenceChar.toString().repeat(fenceLen)
    val bodyLines = lines.drop(1)
    // The last matching line is taken as the close. If none is found, everything after the opening
    // line is kept.
    val closeIndex = bodyLines.indexOfLast { it.trimStart().startsWith(closeFence) }
    val content = if (closeIndex >= 0) bodyLines.subList(0, closeIndex) else bodyLines

    // Strip leading and trailing blank lines.
    val trimmed = content
        .dropWhile { it.isBlank() }
        .let { trimmedLeft ->
            val lastNonBlank = trimmedLeft.indexOfLast { it.isNotBlank() }
            if (lastNonBlank < 0) emptyList() else trimmedLeft.subList(0, lastNonBlank + 1)
        }
    return trimmed.joinToString("\n")
}

private fun extractBlockQuoteContent(rawSpan: String): String {
    val lines = rawSpan.split("\n")
    val stripped = lines.joinToString("\n") { line ->
        if (line.startsWith(">")) {
            val rest = line.removePrefix(">")
            // Removes one ">" and at most one following space, so "> hi" becomes "hi" and ">> x"
            // becomes "> x".
            if (rest.startsWith(" ")) rest.drop(1) else rest
        } else {
            line
        }
    }
    return stripped.trimEnd('\n')
}
