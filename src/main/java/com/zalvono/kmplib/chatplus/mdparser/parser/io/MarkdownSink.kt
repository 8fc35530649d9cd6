package com.zalvono.kmplib.chatplus.mdparser.parser.io

/**
 * A destination output bytes are written to, chunk by chunk.
 *
 * [write] takes an explicit `offset`/`length` window into the given array.
 */
interface MarkdownSink : AutoCloseable {
    fun write(
        bytes: ByteArray,
        offset: Int,
        length: Int,
    )

    /**
     * Pushes any buffered bytes through to the destination.
     */
    fun flush()

    /**
     * A file sink does not open its file until the first write.
     */
    companion object {
        /**
         * A [MarkdownSink] that writes to the file at [path].
         */
        fun toFile(path: String): MarkdownSink = PlatformMarkdownSink.file(path)
    }
}
