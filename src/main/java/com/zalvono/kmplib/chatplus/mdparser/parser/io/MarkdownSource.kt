package com.zalvono.kmplib.chatplus.mdparser.parser.io

import java.io.IOException

/**
 * A source of UTF-8 markdown bytes.
 *
 * [read] fills [destination] starting at offset 0 and returns the number of bytes
 * actually read (which may be less than `destination.size`), or `-1` at end of input.
 */
interface MarkdownSource {
    /**
     * A return of 0 does not mean end of input; only -1 does.
     */
    @Throws(IOException::class)
    fun read(destination: ByteArray): Int
}
