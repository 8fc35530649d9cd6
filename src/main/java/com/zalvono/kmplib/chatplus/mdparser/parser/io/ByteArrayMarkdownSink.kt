package com.zalvono.kmplib.chatplus.mdparser.parser.io

import kotlin.math.max

/**
 * In-memory [MarkdownSink] accumulating writes in a single growable [ByteArray].
 *
 * [write] grows the backing array (doubling, or straight to the required size when that is
 * larger) before copying the bytes in.
 */
class ByteArrayMarkdownSink : MarkdownSink {
    private var data = ByteArray(DEFAULT_CAPACITY)
    private var written = 0

    override fun write(
        bytes: ByteArray,
        offset: Int,
        length: Int,
    ) {
        // Bad windows are rejected before anything is copied, so the buffer stays unchanged.
        require(offset >= 0 && length >= 0 && offset + length <= bytes.size) {
            "offset=$offset length=$length out of bounds for array of size ${bytes.size}"
        }
        if (length == 0) return
        ensureCapacity(written + length)
        bytes.copyInto(data, destinationOffset = written, startIndex = offset, endIndex = offset + length)
        written += length
    }

    /**
     * There is nothing to release, so the data stays readable after close.
     */
    override fun flush() = Unit

    override fun close() = Unit

    /** The bytes written so far, as an exactly-sized array. */
    fun toByteArray(): ByteArray = data.copyOf(written)

    /** The bytes written so far, decoded as UTF-8. */
    @Throws(CharacterCodingException::class)
    fun toUtf8String(): String = data.decodeToString(0, written)

    private fun ensureCapacity(minCapacity: Int) {
        if (minCapacity <= data.size) return
        // For example, 8192 bytes growing to 20000 jumps straight to 20000, while 9000 doubles to
        // 16384.
        data = data.copyOf(max(data.size * 2, minCapacity))
    }

    private companion object {
        const val DEFAULT_CAPACITY = 8 * 1024
    }
}
