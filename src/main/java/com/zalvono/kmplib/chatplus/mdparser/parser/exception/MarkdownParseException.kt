package com.zalvono.kmplib.chatplus.mdparser.parser.exception

/**
 * The markdown input could not be parsed or rendered.
 *
 * The offending [cause] is preserved in the `Exception` cause chain.
 */
class MarkdownParseException internal constructor(
    cause: Throwable,
) : MarkdownIoException("Markdown could not be parsed or rendered", cause)
