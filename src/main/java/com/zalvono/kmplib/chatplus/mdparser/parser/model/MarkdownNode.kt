package com.zalvono.kmplib.chatplus.mdparser.parser.model

/**
 * # Data object hierarchy
 *
 * Markdown parsing generates a hierarchy of MarkDown text.
 * Every node in the hierarchy contains markdown type, and its children and associated text
 *
 * @property types A list of type for current node in the hierarchy
 * @property content Contains text of a markdown node
 * @property children Contains children of a markdown node
 */
data class MarkdownNode(
    val types: List<MarkdownType>,
    val content: String,
    val children: List<MarkdownNode> = emptyList(),
    val renderNode: List<MarkdownNode> = emptyList(),
    val depth: Int = 0,
    val number: Int = 0,
    val maxNumber: Int = 0,
    val link: String = ""
)
