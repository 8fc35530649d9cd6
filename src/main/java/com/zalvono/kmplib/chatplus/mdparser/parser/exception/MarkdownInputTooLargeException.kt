package com.zalvono.kmplib.chatplus.mdparser.parser.exception

/**
 * Thrown when the markdown input exceeds the maximum allowed size.
 */
class MarkdownInputTooLargeException : MarkdownIoException("Markdown input exceeds the maximum allowed size", null)
