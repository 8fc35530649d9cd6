package com.zalvono.kmplib.chatplus.mdparser.parser.io

/**
 * In-memory [MarkdownSource] over a byte array; each requested slice is copied directly
 * out of that array into the destination.
 */
internal class ByteArrayMarkdownSource(
    private val data: ByteArray,
) : MarkdownSource {
    private var position = 0

    override fun read(destination: ByteArray): Int {
        // Once every byte is consumed, each later read returns -1.
        if (position >= data.size) return -1
        // An empty destination reads 0 bytes and does not advance.
        val toRead = minOf(destination.size, data.size - position)
        data.copyInto(destination, startIndex = position, endIndex = position + toRead)
        position += toRead
        return toRead
    }
}
