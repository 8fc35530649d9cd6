package com.zalvono.kmplib.chatplus.mdparser.parser.io

/**
 * Creates the platform [MarkdownSink] implementation.
 */
internal object PlatformMarkdownSink {
    /**
     * Each call returns a new sink; the file opens on its first write.
     */
    fun file(path: String): MarkdownSink = OutputStreamMarkdownSink(path)
}
