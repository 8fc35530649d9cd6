package com.zalvono.kmplib.chatplus.mdparser.parser.exception

/**
 * The exception type I/O failures are reported as.
 *
 * The underlying platform cause, if any, is kept in the `Exception` cause chain.
 */
open class MarkdownIoException internal constructor(
    message: String,
    cause: Throwable?,
) : Exception(message, cause) {
    /**
     * Wraps a platform failure under a generic message; the original stays as cause.
     */
    internal constructor(cause: Throwable) : this("Markdown rendering failed due to an I/O error", cause)
}
