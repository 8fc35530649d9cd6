package com.zalvono.kmplib.chatplus.mdparser.parser.exception

/**
 * Thrown when the markdown input is blank, so there is nothing to render.
 */
class MarkdownEmptyInputException : MarkdownIoException("Markdown input was blank — there is nothing to render", null)
